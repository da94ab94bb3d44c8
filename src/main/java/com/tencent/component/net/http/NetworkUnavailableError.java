/*
 * HttpError with code 6; AsyncHttpManager shares one instance of it.
 */
package com.tencent.component.net.http;

public class NetworkUnavailableError extends HttpError
{
  public NetworkUnavailableError()
  {
    super(6, "Network unavailable!");
  }
}
