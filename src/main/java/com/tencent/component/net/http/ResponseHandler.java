/*
 * Per-request strategy: createResult builds the HttpResult for a URL, and handleResponse processes
 * a 200 or 206 response, returning true to mark the task done or false to let the retry logic
 * decide.
 */
package com.tencent.component.net.http;

import com.tencent.component.net.http.request.Request;
import com.tencent.component.utils.thread.TaskContext;

import org.apache.http.HttpResponse;

public abstract interface ResponseHandler
{
  public abstract HttpResult createResult(String url);

  public abstract void setResponseChecker(ResponseChecker checker);

  public abstract boolean handleResponse(HttpResponse response, HttpResult result, Request request, TaskContext taskContext);
}
