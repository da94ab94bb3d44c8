/*
 * Receives the outcome of an image load and turns it into loader notifications keyed by the
 * request's key. A loaded drawable that passes the validity check is processed with the request's
 * options before it is reported. An invalid drawable is reported as a failure. When
 * deleteOnComplete is set, the request's cached file is deleted after every outcome, including
 * cancel.
 */
package com.tencent.component.image;

import android.graphics.drawable.Drawable;

import com.tencent.component.cache.file.FileCache;
import com.tencent.component.cache.image.ImageResultListener;

class LoadCallback
  implements ImageResultListener
{
  final ImageDownloadListener task;
  final boolean deleteOnComplete;
  final FileCache cache;

  LoadCallback(ImageDownloadListener task, boolean deleteOnComplete, FileCache cache)
  {
    this.task = task;
    this.deleteOnComplete = deleteOnComplete;
    this.cache = cache;
  }

  @Override
  public void onCanceled(String path)
  {
    // Cancel sends no notification to the loader; only the cached file may be removed.
    if (this.deleteOnComplete) {
      this.cache.deleteFile(this.task.request.fileName);
    }
  }

  @Override
  public void onFailed(String path, Throwable t)
  {
    this.task.loader.notifyFailed(this.task.loader.getRequestKey(this.task.request));
    if (this.deleteOnComplete)
      this.cache.deleteFile(this.task.request.fileName);
  }

  @Override
  public void onLoaded(String path, Drawable drawable)
  {
    if (ImageLoader.isValidDrawable(drawable))
      ImageLoader.notifyLoaded(this.task.loader, this.task.loader.getRequestKey(this.task.request), ImageLoader.processDrawable(drawable, this.task.request.options));
    else
      this.task.loader.notifyFailed(this.task.loader.getRequestKey(this.task.request));
    if (this.deleteOnComplete)
      this.cache.deleteFile(this.task.request.fileName);
  }
}
