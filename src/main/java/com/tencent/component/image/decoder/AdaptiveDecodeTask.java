/*
 * Chooses how to decode a requested image file. A cached image that is not recycled is returned
 * first. Otherwise, forced-bitmap requests and very large files go to a plain FileDecodeTask, and
 * all other files become a frame-by-frame FileImage. If building the FileImage throws, the same
 * single-bitmap decode is used instead, and its result is returned.
 */
package com.tencent.component.image.decoder;

import android.graphics.Bitmap;

import com.tencent.component.cache.image.DecodeResult;
import com.tencent.component.cache.image.ImageRequest;
import com.tencent.component.image.bitmap.FileImage;
import com.tencent.component.image.bitmap.ImageSource;
import com.tencent.component.utils.thread.JobContext;
import com.tencent.component.utils.thread.ThreadPool;

import java.io.File;

public final class AdaptiveDecodeTask extends DecodeTask
{
		public AdaptiveDecodeTask(ImageRequest request, DecodeSource source, Bitmap.Config config)
				{
						super(request, source, config);
				}

		public DecodeResult decode(JobContext taskWrapper)
				{
						DecodeResult result = new DecodeResult();

						// A canceled job gets back the newly created result, unchanged.
						if (taskWrapper.isCancelled()) {
								return result;
						}

						ImageRequest request = getRequest();
						DecodeSource source = getSource();
						ImageSource image = source.getCachedImage(request);
						if ((image != null) && (!image.isRecycled())) {
								result.setImage(image);
						} else if (request.forceBitmap) {
								result = decodeFallback(taskWrapper);
						} else if ((10485760L > 0L) && (new File(request.path).length() > 10485760L))
								{
										// files over 10 MB are decoded as a single bitmap
										result = decodeFallback(taskWrapper);
								} else {
										taskWrapper.setMode(ThreadPool.MODE_CPU);
										FileImage fileImage = null;
		        try
		{
				// The request's sample size becomes the FileImage scale, which shrinks each frame
				// when it is above 1.
				fileImage = new FileImage(request.path, request.sampleSize);
		} catch (Throwable t) {
				// The recorded error is lost, because the fallback below replaces the whole
				// result.
				result.setError(t); fileImage = null;
    }
    if (fileImage == null)
		{
				result = decodeFallback(taskWrapper);
		}
    else {
				result.setImage(fileImage);
		}
			}

    return result;
  }

  private DecodeResult decodeFallback(JobContext taskWrapper) {
    return new FileDecodeTask(getRequest(), getSource(), getConfig()).decode(taskWrapper);
  }

  @Override
  public DecodeResult run(JobContext cancelable) {
    return decode(cancelable);
  }
}
