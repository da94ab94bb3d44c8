/*
 * Runs HTTP requests on a thread pool and merges requests that share an identifier into one
 * network task. submitRequest records each request in pendingRequests, and only the first live
 * request under a key creates a RequestTask; later ones wait in the same list and get the shared
 * result. runningTasks maps each key to its job future so cancellation and TimeoutChecker can
 * reach it, and each map is locked by synchronizing on the map itself. RequestTaskCallback and
 * TaskCancelCallback route pool events back to the notify methods, while a 1.5 s timer checks for
 * timeouts.
 */
package com.tencent.component.net.http;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.component.net.http.cookie.PersistentCookieStore;
import com.tencent.component.net.http.request.AsyncHttpRequest;
import com.tencent.component.net.http.retry.ProxyConfig;
import com.tencent.component.utils.NetworkUtil;
import com.tencent.component.utils.StringUtils;
import com.tencent.component.utils.collections.MultiHashMap;
import com.tencent.component.utils.thread.JobContext;
import com.tencent.component.utils.thread.JobFuture;
import com.tencent.component.utils.thread.ThreadPool;
import com.tencent.component.utils.timer.PeriodicTimer;
import com.tencent.component.utils.timer.TimerCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.impl.client.DefaultHttpClient;

public abstract class AsyncHttpManager {
  /**
   * Application context, so the manager doesn't keep a shorter-lived context such as an activity.
   */
  private Context appContext;
  private TimerCallback timeoutFilter = new TimeoutChecker(this);
  /**
   * Replaced by scheduleCleanup only when null or stopped, so a running timer is never doubled.
   */
  private PeriodicTimer cleanupTimer;
  private ThreadPool threadPool;
  private boolean running = true;
  /**
   * Identifier to every request submitted under it; guarded by its own monitor, and a key's entry
   * is removed when its task finishes.
   */
  final MultiHashMap<String, AsyncHttpRequest> pendingRequests = new MultiHashMap();
  /**
   * Identifier to the future of the single task serving that key; entries leave on completion,
   * cancellation or timeout.
   */
  final ConcurrentHashMap<String, JobFuture<HttpResult>> runningTasks = new ConcurrentHashMap();
  /**
   * Shared instance that RequestTask sets as the error whenever no network is active.
   */
  static final NetworkUnavailableError unavailableError = new NetworkUnavailableError();
  /**
   * Starts at 1 because submitRequest treats a sequence number of 0 as unassigned.
   */
  private static AtomicInteger sequenceCounter = new AtomicInteger(1);

  protected abstract DefaultHttpClient createHttpClient();

  protected abstract void configureClient(DefaultHttpClient httpClient);

  protected abstract ThreadPool createThreadPool();

  /**
   * createThreadPool runs inside this constructor, before a subclass's own field initializers, so
   * an override must not depend on them.
   */
  public AsyncHttpManager(Context context) {
    this.appContext = context.getApplicationContext();
    NetworkUtil.init(context);
    this.threadPool = createThreadPool();
  }

  /**
   * Called by each RequestTask on its own fresh client, so every task gets a persistent cookie
   * store plus interceptors bound to this manager.
   */
  protected void addInterceptors(DefaultHttpClient httpClient) {
    httpClient.setCookieStore(new PersistentCookieStore(this.appContext));
    httpClient.addRequestInterceptor(new RequestInterceptor(this));
    httpClient.addResponseInterceptor(new ResponseInterceptor(this));
  }

  public ThreadPool getThreadPool() {
    return this.threadPool;
  }

  /**
   * Returns null for a null request, an empty or non-network URL, or a request that joined a key
   * already served. Example: two requests with identifier K submitted back to back; the first
   * starts a task and gets a future, the second gets null but still receives onRequestSucceed or
   * onRequestFailed with the same HttpResult.
   */
  protected RequestFuture submitRequest(AsyncHttpRequest request) {
    RequestFuture future = null;
    if ((request != null) && (isValidUrl(request.getUrl()))) {
      if (request.getSeqNo() == 0) {
        request.setSeqNo(sequenceCounter.getAndIncrement());
      }

      if (addRequest(request.getIdentifier(), request)) {
        ThreadPool.Priority priority = request.getPriority();
        if (priority == null) {
          priority = ThreadPool.Priority.NORMAL;
        }
        RequestTask task = new RequestTask(this, this.appContext, request, request.getUrl(), priority);
        // Only the request that starts a task gets an enqueue time; TimeoutChecker measures the
        // key's age from it.
        request.putExtra("statistics.enqueque.time", Long.valueOf(System.currentTimeMillis()));
        future = enqueueTask(task);
      }
    }
    return future;
  }

  private RequestFuture enqueueTask(RequestTask task) {
    RequestFuture future = null;
    if (task != null) {
      JobFuture f = this.threadPool.submit(task, new RequestTaskCallback(this, task), task.getPriority());

      // Tells the uncancelled requests under the key, normally just the one that started the task.
      notifyEnqueued(task.request.getIdentifier());
      synchronized (this.runningTasks) {
        this.runningTasks.put(task.request.getIdentifier(), f);
      }

      if (f != null) {
        // The listener's onCancel calls cancelTask, which cancels every request sharing the key.
        f.setCancelListener(new TaskCancelCallback(this, task));
        future = new RequestFuture(f);
      }

      // Keeps the timeout timer running whenever a task has been queued.
      scheduleCleanup();
    }
    return future;
  }

  /**
   * Runs when the task's future is cancelled. It cancels every pending request under the key and
   * reports them through notifyCanceled.
   */
  void cancelTask(RequestTask task) {
    if ((task != null) && (task.request != null)) {
      Collection canceledRequests = new ArrayList();
      // The runningTasks entry is dropped only when removeRequests returns true; listeners are
      // told either way.
      if (removeRequests(task.request.getIdentifier(), canceledRequests)) {
        synchronized (this.runningTasks) {
          this.runningTasks.remove(task.request.getIdentifier());
        }
      }
      notifyCanceled(canceledRequests);
    }
  }

  /**
   * Cancels every request sharing this request's key, not just this one, and cancels the shared
   * future only when removeRequests returns true.
   */
  protected void cancelRequest(AsyncHttpRequest request) {
    if (request != null) {
      String key = request.getIdentifier();
      Collection canceledRequests = new ArrayList();
      if (removeRequests(key, canceledRequests)) {
        JobFuture future = null;
        synchronized (this.runningTasks) {
          future = (JobFuture)this.runningTasks.remove(key);
        }

        if (future != null) {
          future.cancel();
        }
      }
      notifyCanceled(canceledRequests);
    }
  }

  /**
   * Hook run from RequestTaskCallback.onFutureDone with the requests just removed under the key,
   * before success or failure listeners; skipped when the result or future was cancelled.
   */
  protected void onRequestFinished(Collection<AsyncHttpRequest> requests, AsyncHttpRequest request, HttpResult result)
  {
  }

  /**
   * Reads the key's requests without removing them and informs only the uncancelled ones.
   */
  private void notifyEnqueued(String key) {
    Collection localRequests = new ArrayList();
    getRequests(key, false, localRequests);
    if (localRequests.size() == 0) {
      return;
    }
    Iterator iterator = localRequests.iterator();
    while (iterator.hasNext()) {
      AsyncHttpRequest request = (AsyncHttpRequest)iterator.next();
      if ((request != null) && (!request.isCanceled())) {
        RequestListener listener = request.getRequestListener();
        if (listener != null)
          listener.onRequestEnqueued(request);
      }
    }
  }

  void notifyStarted(String key)
  {
    Collection localRequests = new ArrayList();
    getRequests(key, false, localRequests);
    if (localRequests.size() == 0) {
      return;
    }
    Iterator iterator = localRequests.iterator();
    while (iterator.hasNext()) {
      AsyncHttpRequest request = (AsyncHttpRequest)iterator.next();
      if ((request != null) && (!request.isCanceled())) {
        RequestListener listener = request.getRequestListener();
        if (listener != null)
          listener.onRequestStarted(request);
      }
    }
  }

  /**
   * No isCanceled filter: removeRequests has cancelled them all, and its output holds only those
   * still live beforehand, so each listener hears once.
   */
  private void notifyCanceled(Collection<AsyncHttpRequest> requests)
  {
    if (requests != null) {
      Iterator iterator = requests.iterator();
      while (iterator.hasNext()) {
        AsyncHttpRequest request = (AsyncHttpRequest)iterator.next();
        if (request != null) {
          RequestListener listener = request.getRequestListener();
          if (listener != null)
            listener.onRequestCanceled(request);
        }
      }
    }
  }

  void notifyError(Collection<AsyncHttpRequest> requests, HttpResult result)
  {
    if (requests != null) {
      Iterator iterator = requests.iterator();
      while (iterator.hasNext()) {
        AsyncHttpRequest request = (AsyncHttpRequest)iterator.next();
        if ((request != null) && (!request.isCanceled())) {
          RequestListener listener = request.getRequestListener();
          if (listener != null)
            listener.onRequestFailed(request, result);
        }
      }
    }
  }

  /**
   * Gets the list RequestTaskCallback removed from pendingRequests, so every joiner of the key
   * sees the same HttpResult.
   */
  final void notifySuccess(Collection<AsyncHttpRequest> requests, HttpResult result)
  {
    if (requests != null) {
      Iterator iterator = requests.iterator();
      while (iterator.hasNext()) {
        AsyncHttpRequest request = (AsyncHttpRequest)iterator.next();
        if ((request != null) && (!request.isCanceled())) {
          RequestListener listener = request.getRequestListener();
          if (listener != null)
            listener.onRequestSucceed(request, result);
        }
      }
    }
  }

  // Returns true only when no live request with the same key was queued before.
  private boolean addRequest(String key, AsyncHttpRequest request)
  {
    boolean newTask = true;
    if (request == null) {
      newTask = false;
    }
    else {
      synchronized (this.pendingRequests) {
        this.pendingRequests.purge(key);

        int validRequestCount = 0;
        Collection<AsyncHttpRequest> candidateRequests = (Collection<AsyncHttpRequest>)this.pendingRequests.get(key);
        if (candidateRequests != null) {
          for (AsyncHttpRequest r : candidateRequests) {
            if ((r != null) && (!r.isCanceled()))
              validRequestCount++;
          }
        }
        // Stored even when a task already exists, so that task's completion reaches this request
        // too.
        this.pendingRequests.add(key, request);

        // Example: the list holds one uncancelled request, so the count is 1 and no task is
        // created; if it holds only cancelled ones, the count is 0 and a new task starts.
        if (validRequestCount != 0)
          newTask = false;
      }
    }
    return newTask;
  }

  /**
   * Cancels every request under the key and copies the ones not cancelled before into outRequests
   * after clearing it. The requests stay in the map. Returns true only if purge removed at least
   * one entry and no uncancelled request remains.
   */
  private boolean removeRequests(String key, Collection<AsyncHttpRequest> outRequests)
  {
    boolean taskWasRunning = false;
    synchronized (this.pendingRequests) {
      int removedCount = this.pendingRequests.purge(key);

      int validRequestCount = 0;
      if (outRequests != null) {
        outRequests.clear();
      }
      Iterator iterator;
      Collection currRequests = (Collection)this.pendingRequests.get(key);
      if (currRequests != null) {
        for (iterator = currRequests.iterator(); iterator.hasNext(); ) { AsyncHttpRequest r = (AsyncHttpRequest)iterator.next();
          // Checked before cancel() so requests cancelled earlier stay out of outRequests.
          if ((outRequests != null) && (!r.isCanceled())) {
            outRequests.add(r);
          }
          r.cancel();
          if ((r != null) && (!r.isCanceled()))
            validRequestCount++;
        }
      }
      if ((removedCount > 0) && (validRequestCount == 0)) {
        taskWasRunning = true;
      }
    }
    return taskWasRunning;
  }

  /**
   * needRemove takes the key's entry out of the map; a non-null outRequests is cleared and filled
   * with a copy, while a null one returns the map's own collection, or null when the key is
   * absent.
   */
  public Collection<AsyncHttpRequest> getRequests(String key, boolean needRemove, Collection<AsyncHttpRequest> outRequests) {
    synchronized (this.pendingRequests) {
      Collection requests = null;
      if (needRemove)
        requests = (Collection)this.pendingRequests.remove(key);
      else {
        requests = (Collection)this.pendingRequests.get(key);
      }
      if (outRequests != null) {
        outRequests.clear();
        if (requests != null) {
          outRequests.addAll(requests);
        }
      } else {
        outRequests = requests;
      }

      return outRequests;
    }
  }

  private static boolean isValidUrl(String url) {
    return (!TextUtils.isEmpty(url)) && (StringUtils.isNetworkUrl(url));
  }

  /**
   * Hook run on the worker thread after the last attempt, with that attempt's proxy configuration,
   * before the task returns its result.
   */
  protected void onRequestComplete(Context context, JobContext jobContext, ProxyConfig proxyConfig, AsyncHttpRequest request, HttpResult result)
  {
  }

  /**
   * Synchronized so two concurrent enqueues can't both see a stopped timer and start two; checks
   * begin 1.5 s after scheduling and repeat every 1.5 s.
   */
  private synchronized void scheduleCleanup() {
    if ((this.cleanupTimer == null) || (this.cleanupTimer.isStopped()))
      this.cleanupTimer = PeriodicTimer.schedule(1500L, 1500L, this.timeoutFilter);
  }
}
