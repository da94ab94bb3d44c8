/*
 * Entity wrapper whose content is the gunzipped form of the wrapped entity's body.
 */
package com.tencent.component.net.http;

import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

class GzipEntity extends HttpEntityWrapper
{
  public GzipEntity(HttpEntity wrapped)
  {
    super(wrapped);
  }

  public InputStream getContent()
  {
    try
    {
      // GZIPInputStream reads the gzip header right away, so a body that isn't gzip fails here;
      // sneakyThrow rethrows that exception unchanged.
      return new GZIPInputStream(this.wrappedEntity.getContent()); } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  public long getContentLength()
  {
    // -1 marks the length as unknown, since the decompressed size isn't known before reading.
    return -1L;
  }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T
  {
    throw (T) throwable;
  }
}
