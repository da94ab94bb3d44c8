/*
 * Cancel listener that enqueueTask attaches to each task's future; onCancel hands the task to
 * cancelTask, which cancels every request under its key and notifies them.
 */
package com.tencent.component.net.http;

import com.tencent.component.utils.thread.CancelListener;

class TaskCancelCallback
  implements CancelListener
{
  final AsyncHttpManager manager;
  final RequestTask task;

  TaskCancelCallback(AsyncHttpManager manager, RequestTask task)
  {
    this.manager = manager;
    this.task = task;
  }

  @Override
  public void onCancel()
  {
    this.manager.cancelTask(this.task);
  }
}
