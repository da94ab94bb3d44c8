/*
 * Contract each decoded image fulfils: its byte size, recycled state, cacheability, and building a
 * drawable for a request.
 */
package com.tencent.component.image.bitmap;

import android.graphics.drawable.Drawable;

import com.tencent.component.cache.image.ImageRequest;

public abstract class ImageSource
{
  public abstract int getByteCount();

  public abstract boolean isRecycled();

  public abstract boolean isCacheable();

  public abstract Drawable createDrawable(ImageRequest request);
}
