/*
 * HttpError with code 4 carrying the throwable; TaskState.getThrowable returns it.
 */
package com.tencent.component.net.http;

public class ExceptionError extends HttpError
{
  public ExceptionError(Throwable throwable)
  {
    super(4, throwable);
  }
}
