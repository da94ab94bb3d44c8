/*
 * Represents an image file whose frames are decoded on demand, not kept as one bitmap, so it is
 * never cacheable. Width, height and byte count are estimated at construction from the file bounds
 * divided by the sample scale. The decode worker runs only while listeners are registered: the
 * first listener added starts it, and removing the last one stops it. Each decoded bitmap goes to
 * a snapshot of the listener list. The image counts as recycled once the worker reports
 * exhaustion.
 */
package com.tencent.component.image.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import com.tencent.component.cache.image.ImageRequest;
import com.tencent.component.ui.widget.drawable.FileImageDrawable;
import com.tencent.component.utils.DecodeUtils;

import java.util.ArrayList;

public class FileImage extends ImageSource
{
  private final DecodeWorker decoder;
  private final ArrayList<BitmapListener> listeners = new ArrayList();

  private final int width;
  private final int height;
  private final int byteCount;

  public FileImage(String path, float sampleScale)
  {
    this.decoder = new DecodeWorker(path, sampleScale, new BitmapCallbackAdapter(this));

    BitmapFactory.Options options = new BitmapFactory.Options();
    try
    {
      DecodeUtils.decodeBounds(path, options);
    } catch (Throwable e) {
    }
    this.width = scaleSize(options.outWidth, sampleScale);
    this.height = scaleSize(options.outHeight, sampleScale);
    this.byteCount = computeBytes(options.outWidth, options.outHeight, sampleScale);
  }

  @Override
  public int getByteCount()
  {
    return this.byteCount;
  }

  @Override
  public boolean isRecycled()
  {
    return !this.decoder.isAvailable();
  }

  @Override
  public boolean isCacheable()
  {
    return false;
  }

  @Override
  public Drawable createDrawable(ImageRequest request)
  {
    return new FileImageDrawable(this);
  }

  public int getWidth() {
    return this.width;
  }
  public int getHeight() {
    return this.height;
  }

  public void addListener(BitmapListener listener) {
    if (listener != null) {
      synchronized (this.listeners) {
        // Duplicates are ignored, so a listener is notified once per bitmap.
        if (!this.listeners.contains(listener)) {
          boolean start = this.listeners.isEmpty();
          this.listeners.add(listener);
          // decoding starts with the first listener
          if (start)
            this.decoder.start();
        }
      }
    }
  }

  public void removeListener(BitmapListener listener) {
    if (listener != null)
      synchronized (this.listeners) {
        if (this.listeners.contains(listener)) {
          boolean stop = this.listeners.isEmpty();
          this.listeners.remove(listener);
          // decoding stops once the last listener is gone
          if ((!stop) && (this.listeners.isEmpty()))
            this.decoder.stop();
        }
      }
  }

  void notifyListeners(Bitmap bitmap) {
    // The list is copied under the lock and the listeners are called outside it. This lets a
    // callback add or remove listeners without blocking on the lock or modifying the list while it
    // is being read.
    BitmapListener[] listeners = null;
    synchronized (this.listeners) {
      int count = this.listeners.size();
      if (count > 0) {
        listeners = new BitmapListener[count];
        listeners = this.listeners.toArray(listeners);
      }
    }
    if (listeners != null) {
      int count = listeners.length;
      for (int i = 0; i < count; i++) {
        BitmapListener listener = listeners[i];
        if (listener != null)
          listener.onDecoded(bitmap);
      }
    }
  }

  private static int scaleSize(int size, float scale)
  {
    // Scales below 1 count as 1, so the size is never enlarged. For example, 1001 at scale 2 gives
    // 501.
    float clampedScale = scale < 1.0F ? 1.0F : scale;
    return (int)(size / clampedScale + 0.5F);
  }

  // four bytes per pixel of the scaled size
  private static int computeBytes(int width, int height, float scale) {
    int w = 0;
    int h = 0;
    float clampedScale = scale < 1.0F ? 1.0F : scale;
    if (width > 0) {
      w = (int)(width / clampedScale + 0.5F);
    }
    if (height > 0) {
      h = (int)(height / clampedScale + 0.5F);
    }
    // For example, 800 by 600 at scale 2 gives 400 by 300, which is 480000 bytes.
    return w > 0 ? (h > 0) ? w * h * 4 : 0 : 0;
  }
}
