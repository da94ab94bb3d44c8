/*
 * HttpError with code 3 holding the HTTP status as an Integer.
 */
package com.tencent.component.net.http;

public class HttpStatusError extends HttpError
{
  public HttpStatusError(int statusCode)
  {
    super(3, Integer.valueOf(statusCode));
  }
}
