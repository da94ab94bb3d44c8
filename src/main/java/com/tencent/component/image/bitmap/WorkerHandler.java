/*
 * Handler bound to the worker's background looper; it passes every incoming message to the
 * worker's handleMessage.
 */
package com.tencent.component.image.bitmap;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class WorkerHandler extends Handler
{
  final DecodeWorker worker;

  WorkerHandler(DecodeWorker worker, Looper looper)
  {
    super(looper);
    this.worker = worker;
  }

  @Override
  public void handleMessage(Message msg) {
    this.worker.handleMessage(this, msg);
  }
}
