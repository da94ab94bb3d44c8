/*
 * Tracks one Request's HTTP download. A timeout, a cancel or a failure each notify the load
 * callbacks of failure, and progress is forwarded to the progress callbacks. On success it settles
 * the cache path, retains the file in the file cache for stream responses, and installs a cache
 * listener on the request. It then asks the image cache for the drawable. A drawable reported now
 * or later through that listener goes to the load callbacks, and the retained file is released on
 * each branch that notifies them.
 */
package com.tencent.component.image;

import android.graphics.drawable.Drawable;

import com.tencent.component.cache.CacheManager;
import com.tencent.component.cache.file.FileCache;
import com.tencent.component.cache.image.ImageCacheListener;
import com.tencent.component.net.http.HttpResult;
import com.tencent.component.net.http.image.FileRequest;
import com.tencent.component.net.http.image.ProgressListener;
import com.tencent.component.net.http.request.AsyncHttpRequest;
import com.tencent.component.utils.FileUtil;
import com.tencent.component.utils.log.Logger;

import java.io.File;

class ImageDownloadListener implements ProgressListener {
   final Request request;
   final ImageLoader loader;

   ImageDownloadListener(ImageLoader loader, Request request) {
      this.loader = loader;
      this.request = request;
   }

   public void onRequestStarted(AsyncHttpRequest request) {
      this.loader.getLoadCallbacks(this.request);
   }

   public void onRequestEnqueued(AsyncHttpRequest request) {
   }

   public void onRequestTimeout(AsyncHttpRequest request) {
      this.loader.notifyLoadFailed(this.loader.getLoadCallbacks(this.request));
   }

   public void onRequestCanceled(AsyncHttpRequest request) {
      this.loader.notifyLoadFailed(this.loader.getLoadCallbacks(this.request));
   }

   public void onRequestFailed(AsyncHttpRequest request, HttpResult result) {
      this.loader.notifyLoadFailed(this.loader.getLoadCallbacks(this.request));
   }

   public void onRequestSucceed(AsyncHttpRequest request, HttpResult result) {
      // The result must be a FileRequest; any other HttpResult throws ClassCastException here.
      FileRequest r = (FileRequest)result;
      String cachePath = this.request.downloadPath;
      // If isValidFile is false for downloadPath and that path is not internal, a path from the
      // loader replaces it. The response file is copied there unless isValidFile holds for the new
      // path, which may be null.
      if(!ImageLoader.isValidFile(new File(cachePath)) && !CacheManager.isInternal(cachePath)) {
         // Without a response file path, cachePath stays as downloadPath even when that file is
         // not valid.
         if(r.getFilePath() != null) {
            cachePath = this.loader.resolveCachePath(this.request, false);
            if(cachePath != null && !ImageLoader.isValidFile(new File(cachePath))) {
               FileUtil.copyFiles(new File(r.getFilePath()), new File(cachePath));
            }
         }
      }

      // Kept final so the anonymous listener below releases the file in the same cache that
      // retained it.
      final FileCache fCache = this.loader.getFileCache(this.request);
      // The file is retained only when the response came from a stream, as every release below.
      final boolean fromStream = r.getResponseInfo().fromStream;
      if(fromStream) {
         fCache.retain(this.request.fileName);
      }
      // Stored before the getImage call below, which reads request.cachePath.
      this.request.cachePath = cachePath;
      // Listener for results the cache reports later. A valid drawable goes to the callbacks, a
      // failure is reported to them, and for stream responses the retained file is released.
      this.request.cacheListener = new ImageCacheListener() {
         public void onImageStarted(String urlHash) {
         }

         public void onImageFailed(String urlHash, Throwable exception) {
            ImageDownloadListener.this.loader.notifyLoadFailed(ImageDownloadListener.this.loader.getLoadCallbacks(ImageDownloadListener.this.request));
            if(fromStream) {
               fCache.release(ImageDownloadListener.this.request.fileName);
            }

         }

         public void onImageLoaded(String urlHash, Drawable drawable) {
            if(ImageLoader.isValidDrawable(drawable)) {
               ImageLoader.notifyLoaded(ImageDownloadListener.this.loader,
                     ImageDownloadListener.this.loader.getLoadCallbacks(ImageDownloadListener.this.request),
                     ImageLoader.processDrawable(drawable, ImageDownloadListener.this.request.options));
               if(fromStream) {
                  fCache.release(ImageDownloadListener.this.request.fileName);
               }
            } else {
               Logger.info("ImageLoader", "download finish but drawable is invalid (url:" + urlHash + ")");
               ImageDownloadListener.this.loader.notifyLoadFailed(ImageDownloadListener.this.loader.getLoadCallbacks(ImageDownloadListener.this.request));
               if(fromStream) {
                  fCache.release(ImageDownloadListener.this.request.fileName);
               }
            }

         }
      };
      // After a stream response, the options passed to getImage below carry tryStream false.
      if(fromStream && this.request.options != null && this.request.options.tryStream) {
         this.request.options.tryStream = false;
      }

      // The listener installed above is passed along, so a result reported through it notifies the
      // callbacks separately from the return value checked here.
      Drawable drawable = this.loader.imageCache.getImage(this.request.cachePath, this.request.cacheListener, this.request.options);
      if(ImageLoader.isValidDrawable(drawable)) {
         ImageLoader.notifyLoaded(this.loader, this.loader.getLoadCallbacks(this.request),
               ImageLoader.processDrawable(drawable, this.request.options));
         if(fromStream) {
            fCache.release(this.request.fileName);
         }
      } else {
         // Here request is the AsyncHttpRequest parameter, which shadows the field, so the URL
         // logged is the HTTP request's. No callback is notified on this branch.
         Logger.info("ImageLoader", "download finish but drawable is invalid (url:" + request.getUrl() + ")");
      }

   }

   public void onDownloadPaused(AsyncHttpRequest request) {
   }

   public void onDownloadResumed(AsyncHttpRequest request) {
   }

   /**
    * Only the fraction is forwarded; total is not passed on.
    */
   public void onProgress(String path, long total, float progress) {
      this.loader.notifyProgress(this.loader.getProgressCallbacks(this.request), progress);
   }
}
