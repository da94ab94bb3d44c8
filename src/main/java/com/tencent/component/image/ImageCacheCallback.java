/*
 * Receives image cache outcomes for one Request and reports them to the loader. Each outcome
 * notifies the request's load callbacks and then hands this callback's Result to handleResult. A
 * failure records the exception, which marks the Result failed. A load passes a valid drawable,
 * processed with the request options, to notifyLoaded and reports an invalid one as a failure. In
 * both of those branches the Result is then marked succeeded.
 */
package com.tencent.component.image;

import android.graphics.drawable.Drawable;

import com.tencent.component.cache.image.ImageCacheListener;

class ImageCacheCallback implements ImageCacheListener {
   final Request request;
   final Result result;
   final ImageLoader loader;

   ImageCacheCallback(ImageLoader loader, Request request) {
      this.loader = loader;
      this.request = request;
      // Starts in the failed state until a callback below changes it.
      this.result = new Result();
   }

   public void onImageStarted(String urlHash) {
   }

   public void onImageFailed(String realUrl, Throwable exception) {
      this.loader.notifyLoadFailed(this.loader.getLoadCallbacks(this.request));
      this.result.setException(exception);
      this.loader.handleResult(this.request, this.result);
   }

   public void onImageLoaded(String realUrl, Drawable drawable) {
      if(ImageLoader.isValidDrawable(drawable)) {
         ImageLoader.notifyLoaded(this.loader, this.loader.getLoadCallbacks(this.request),
               ImageLoader.processDrawable(drawable, this.request.options));
      } else {
         this.loader.notifyLoadFailed(this.loader.getLoadCallbacks(this.request));
      }

      this.result.markSucceeded();
      this.loader.handleResult(this.request, this.result);
   }
}
