package com.tencent.component.net.http;

public final class ResponseData
{
  public Object payload;
  public boolean fromCache;
  public String mimeType;
  public long length;
  public String path;
  public long timestamp;

  /**
   * Package-private, so only classes in this package create it.
   */
  ResponseData()
  {
  }
}
