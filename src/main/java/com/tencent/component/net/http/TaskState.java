/*
 * Mutable outcome, done, error or canceled, plus the last HTTP status and error. It starts in the
 * error state with a null error, so an untouched result reads as failed.
 */
package com.tencent.component.net.http;

public final class TaskState
{
  public int statusCode;
  private int state = 2;
  private HttpError error;

  public final void setDone()
  {
    this.state = 1;
  }
  public boolean isDone() {
    return this.state == 1;
  }

  public final void setError(HttpError error) {
    this.state = 2;
    this.error = error;
  }
  public boolean isError() {
    return this.state == 2;
  }

  public HttpError getError() {
    return isError() ? this.error : null;
  }

  /**
   * Only code 4, an ExceptionError, stores a Throwable in data.
   */
  public Throwable getThrowable() {
    HttpError error = getError();
    return (error != null) && (error.code == 4) ? (Throwable)error.data : null;
  }


  public final boolean isCanceled()
  {
    return this.state == 3;
  }
}
