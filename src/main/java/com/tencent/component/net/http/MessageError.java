/*
 * HttpError with code 5 whose data is a message string.
 */
package com.tencent.component.net.http;

public class MessageError extends HttpError
{
  public MessageError(String errorMsg)
  {
    super(5, errorMsg);
  }
}
