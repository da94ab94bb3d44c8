/*
 * Response body fields held by each HttpResult; only this package can construct it.
 */
package com.tencent.component.net.http;

public final class ResponseData
{
  public byte[] bytes;
  public boolean noCache;
  public String contentType;
  public long contentLength;
  public String contentEncoding;
  public long size;
  public boolean fromStream;

  ResponseData()
  {
  }
}
