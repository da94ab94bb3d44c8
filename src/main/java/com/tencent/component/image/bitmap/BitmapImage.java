/*
 * Wraps a single, already decoded bitmap as an image source that may be cached. Its size is read
 * once at construction. Its byte count is row bytes times height, and drops to zero once the
 * bitmap is recycled. Drawables built from it keep the request's target size only when the request
 * was sampled.
 */
package com.tencent.component.image.bitmap;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.tencent.component.cache.image.ImageRequest;
import com.tencent.component.ui.widget.drawable.BitmapImageDrawable;
import com.tencent.component.utils.AssertUtil;

public class BitmapImage extends ImageSource
{
  private final Bitmap bitmap;
  private final Size size = new Size();

  public BitmapImage(Bitmap bitmap)
  {
    AssertUtil.assertTrue(bitmap != null);
    this.bitmap = bitmap;
    initSize();
  }

  private void initSize() {
    this.size.width = this.bitmap.getWidth();
    this.size.height = this.bitmap.getHeight();
  }

  @Override
  public int getByteCount()
  {
    // For example, a bitmap 100 pixels high with 400 row bytes counts as 40000 bytes.
    return this.bitmap.isRecycled() ? 0 : this.bitmap.getRowBytes() * this.bitmap.getHeight();
  }

  @Override
  public boolean isRecycled()
  {
    return this.bitmap.isRecycled();
  }

  @Override
  public boolean isCacheable()
  {
    return true;
  }

  @Override
  public Drawable createDrawable(ImageRequest request) {
    int width = request.width;
    int height = request.height;
    // an unsampled bitmap is drawn at its own size
    if (request.sampleSize <= 1) {
      width = -1;
      height = -1;
    }
    return new BitmapImageDrawable(this, width, height);
  }

  public Bitmap getBitmap() {
    return this.bitmap;
  }
  public Size getSize() {
    return this.size;
  }
}
