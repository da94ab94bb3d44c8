package com.tencent.component.net.http;

import com.tencent.component.net.http.request.AsyncHttpRequest;

/**
 * Callbacks run on whichever thread triggers them. All except onRequestTimeout are skipped for
 * requests that are already cancelled; onRequestCanceled comes once, from the cancel itself.
 */
public abstract interface RequestListener
{
  public abstract void onRequestCanceled(AsyncHttpRequest request);

  public abstract void onRequestTimeout(AsyncHttpRequest request);

  public abstract void onRequestStarted(AsyncHttpRequest request);

  public abstract void onRequestEnqueued(AsyncHttpRequest request);

  public abstract void onRequestFailed(AsyncHttpRequest request, HttpResult result);

  public abstract void onRequestSucceed(AsyncHttpRequest request, HttpResult result);
}
