/*
 * Links the pool's lifecycle for one task back to the manager: start triggers notifyStarted, and
 * completion clears the running entry, removes every request under the key and reports success or
 * failure to them.
 */
package com.tencent.component.net.http;

import com.tencent.component.utils.thread.FutureListener;
import com.tencent.component.utils.thread.JobFuture;

import java.util.ArrayList;
import java.util.Collection;

class RequestTaskCallback
  implements FutureListener<HttpResult>
{
  final AsyncHttpManager manager;
  final RequestTask task;

  RequestTaskCallback(AsyncHttpManager manager, RequestTask task)
  {
    this.manager = manager;
    this.task = task;
  }

  @Override
  public void onFutureBegin(JobFuture<HttpResult> future)
  {
    String key = this.task.request.getIdentifier();
    this.manager.notifyStarted(key);
  }

  @Override
  public void onFutureDone(JobFuture<HttpResult> future)
  {
    String key = this.task.request.getIdentifier();
    synchronized (this.manager.runningTasks) {
      this.manager.runningTasks.remove(key);
    }
    HttpResult result = future.get();
    // A null result still counts as finished and goes to notifyError; a cancelled future or a
    // canceled result notifies nobody.
    if (((result == null) || (!result.getState().isCanceled())) && (!future.isCancelled())) {
      Collection requests = new ArrayList();
      // Removing the key means the next submitRequest with this identifier starts a new task.
      this.manager.getRequests(key, true, requests);
      this.manager.onRequestFinished(requests, this.task.request, result);
      if ((result != null) && (result.getState().isDone()))
        this.manager.notifySuccess(requests, result);
      else
        this.manager.notifyError(requests, result);
    }
  }
}
