/*
 * HttpError with code 2 and a fixed message about insufficient storage.
 */
package com.tencent.component.net.http;

public class StorageFullError extends HttpError
{
  public StorageFullError()
  {
    super(2, "storage is not enough!");
  }
}
