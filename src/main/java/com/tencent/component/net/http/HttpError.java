/*
 * Base error: a numeric code telling subclasses apart and a data payload whose type depends on it.
 */
package com.tencent.component.net.http;

public abstract class HttpError {
  public int code;
  public Object data;

  public HttpError(int errorCode, Object data) {
    this.code = errorCode;
    this.data = data;
  }
}
