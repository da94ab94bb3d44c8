/*
 * Decodes a requested image file into one bitmap, wrapped as a BitmapImage. A cached image that is
 * not recycled is returned first. Otherwise it first tries bytes the source loads into a borrowed
 * buffer, then the file on disk using the request's sample size. A sampled result is passed
 * through processExif, then compressed and saved back to the source. Cancellation is checked
 * between the slow steps, and a bitmap that finishes after cancellation is recycled instead of
 * returned.
 */
package com.tencent.component.image.decoder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.component.cache.common.BytesBuffer;
import com.tencent.component.cache.image.DecodeResult;
import com.tencent.component.cache.image.ImageDecodeException;
import com.tencent.component.cache.image.ImageRequest;
import com.tencent.component.image.bitmap.BitmapImage;
import com.tencent.component.image.bitmap.ImageSource;
import com.tencent.component.utils.BitmapUtils;
import com.tencent.component.utils.DecodeUtils;
import com.tencent.component.utils.thread.JobContext;
import com.tencent.component.utils.thread.ThreadPool;

import java.io.File;

public final class FileDecodeTask extends DecodeTask
{
  public FileDecodeTask(ImageRequest request, DecodeSource source, Bitmap.Config config)
  {
    super(request, source, config);
  }

  public DecodeResult decode(JobContext taskWrapper) {
    DecodeResult result = new DecodeResult();

    if (taskWrapper.isCancelled()) {
      return result;
    }

    ImageRequest request = getRequest();
    DecodeSource source = getSource();
    ImageSource image = source.getCachedImage(request);
    if ((image != null) && (!image.isRecycled())) {
      result.setImage(image);
    } else {
      taskWrapper.setMode(ThreadPool.MODE_CPU);

      Bitmap bitmap = null;

      BitmapFactory.Options opts = new BitmapFactory.Options();

      opts.inPreferredConfig = getConfig();
      if (opts.inPreferredConfig == Bitmap.Config.RGB_565) {
        // Dithering softens the banding caused by the reduced color depth of RGB_565; other
        // configs leave it off.
        opts.inDither = true;
      }

      // first try the bytes kept by the source, then the file itself
      BytesBuffer buffer = source.getBuffer();
      try {
        boolean loaded = source.loadIntoBuffer(request, buffer);
        if (taskWrapper.isCancelled()) {
          return result;
        }
        if (loaded) {
          bitmap = DecodeUtils.decode(buffer.data, buffer.offset, buffer.length, opts);
          if (bitmap != null) {
            result.setImage(new BitmapImage(bitmap)); return result;
          }
        }
      } catch (Throwable t) {
        result.setError(t);
      } finally {
        // The buffer is released on every path, including the early returns inside the try.
        source.releaseBuffer(buffer);
      }

      String path = request.path;
      // The buffered bytes were decoded without sampling; only this file decode applies the sample
      // size.
      opts.inSampleSize = request.sampleSize;
      try
      {
        bitmap = DecodeUtils.decode(path, opts);
      } catch (OutOfMemoryError e) {
        // After running out of memory, the decode is retried once, following a garbage-collection
        // request.
        System.gc();

        bitmap = null;
        try {
          bitmap = DecodeUtils.decode(path, opts);
        } catch (Throwable t) {
          result.setError(t);
        }
      }catch (Throwable t) {
        result.setError(t);
      }

      if (bitmap == null) {
        if (result.getError() == null) {
          File file = new File(path);
          // When every attempt returned null without throwing, an error naming the file path and
          // length is created, so a failure always carries an error.
          result.setError(new ImageDecodeException("fail to decode file " + file.getAbsolutePath() + ", length=" + file.length()));
        }
      }
      else if (taskWrapper.isCancelled()) {
        bitmap.recycle();
      } else {
        bitmap = BitmapUtils.processExif(bitmap, path);
        // a sampled bitmap is handed back to the source as compressed bytes
        if (request.sampleSize > 1) {
          try {
            // PNG keeps transparency for bitmaps with alpha; opaque bitmaps use JPEG.
            Bitmap.CompressFormat fmt = bitmap.hasAlpha() ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
            byte[] compressedBytes = BitmapUtils.compressToBytes(bitmap, fmt);
            if (taskWrapper.isCancelled()) {
              bitmap.recycle();
              return result;
            }
            // A failure to compress or save is ignored, and the bitmap is still returned.
            source.saveBytes(request, compressedBytes);
          }
          catch (Throwable ignored)
          {
          }
        }
        result.setImage(new BitmapImage(bitmap));
      }
    }

    return result;
  }

  @Override
  public DecodeResult run(JobContext cancelable) {
    return decode(cancelable);
  }
}
