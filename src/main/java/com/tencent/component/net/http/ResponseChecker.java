/*
 * Check on a raw response and its HttpResult; ResponseHandler.setResponseChecker accepts one.
 */
package com.tencent.component.net.http;

import org.apache.http.HttpResponse;

public abstract interface ResponseChecker
{
  public abstract boolean isValidResponse(HttpResult result, HttpResponse response);
}
