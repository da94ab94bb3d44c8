/*
 * Timer callback that finds keys whose requests have waited past their timeout and warns their
 * listeners. It scans pendingRequests under that map's lock, then, outside the lock, removes each
 * timed-out key's future from runningTasks and calls onRequestTimeout only if that future is
 * neither cancelled nor done.
 */
package com.tencent.component.net.http;

import com.tencent.component.net.http.request.AsyncHttpRequest;
import com.tencent.component.utils.collections.MultiHashMap;
import com.tencent.component.utils.thread.JobFuture;
import com.tencent.component.utils.timer.Timer;
import com.tencent.component.utils.timer.TimerCallback;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

class TimeoutChecker
  implements TimerCallback
{
  final AsyncHttpManager manager;

  TimeoutChecker(AsyncHttpManager manager)
  {
    this.manager = manager;
  }

  // Reports a timeout for every pending key whose earliest enqueue time is older than the
  // request timeout while its task is still running; keeps ticking while requests are pending.
  @Override
  public boolean onTimer(Timer timer)
  {
    // Candidates are collected under the lock and notified after it, so listener code never runs
    // while pendingRequests is held.
    MultiHashMap timeoutTasks = new MultiHashMap();
    Object timeoutKey = null;
    HashSet timeoutRequests = null;
    synchronized (this.manager.pendingRequests) {
      for (Map.Entry entry : this.manager.pendingRequests.entrySet()) {
        timeoutRequests = (HashSet)entry.getValue();
        if ((timeoutRequests != null) && (timeoutRequests.size() > 0)) {
          AsyncHttpRequest earliestRequest = null;
          long inqueTime = -1L;
          for (Iterator iterator = timeoutRequests.iterator(); iterator.hasNext(); ) { 
            earliestRequest = (AsyncHttpRequest)iterator.next();
            if (earliestRequest != null) {
              Long inque = (Long)earliestRequest.getExtra("statistics.enqueque.time");

              if (inque != null) {
                long in = inque.longValue();
                if (in > 0L) {
                  // Keeps the minimum over requests with a positive enqueue time; submitRequest
                  // sets that time only on the request that starts a task.
                  if (inqueTime != -1L) {
                    inqueTime = Math.min(inqueTime, in);
                  }
                  else {
                    inqueTime = in;
                  }
                }
              }
            }
          }
          // Uses the timeout and identifier of the last request iterated. Example: enqueued at
          // 10000 ms, timeout 30000 ms, now 40000 ms gives 30000 ≥ 30000, so the key times out.
          if (System.currentTimeMillis() - inqueTime >= earliestRequest.getTimeout()) {
            timeoutTasks.put(earliestRequest.getIdentifier(), timeoutRequests);
          }
        }
      }
    }
    if (timeoutTasks.size() > 0) {
      for (Map.Entry entry : (Set<Map.Entry>)timeoutTasks.entrySet()) {
        timeoutKey = (String)entry.getKey();
        JobFuture future = null;
        // Removing the future reports a key at most once per task; the task itself isn't cancelled
        // here.
        future = (JobFuture)this.manager.runningTasks.remove(timeoutKey);
        if ((future != null) && (!future.isCancelled()) && (!future.isDone()))
        {
          AsyncHttpRequest qr = null;
          timeoutRequests = (HashSet)entry.getValue();
          if ((timeoutRequests != null) && (timeoutRequests.size() > 0)) {
            for (Iterator iterator = timeoutRequests.iterator(); iterator.hasNext(); ) { 
              qr = (AsyncHttpRequest)iterator.next();
              // Fires even for cancelled requests, since no isCanceled check is made.
              RequestListener listener = qr.getRequestListener();
              if (listener != null) {
                listener.onRequestTimeout(qr);
              }
            }
          }
        }

      }
    }

    return this.manager.pendingRequests.size() > 0;
  }
}
