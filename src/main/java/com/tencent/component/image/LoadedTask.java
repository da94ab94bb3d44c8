/*
 * Runnable that delivers a loaded drawable to the request's listener, together with the original
 * URL and options. All of these are captured at construction, so the call can be posted and run
 * later.
 */
package com.tencent.component.image;

import android.graphics.drawable.Drawable;

class LoadedTask
  implements Runnable
{
  final ImageLoader loader;
  final Request request;
  final Drawable drawable;
  final ImageLoader.Options options;

  LoadedTask(ImageLoader loader, Request request, Drawable drawable, ImageLoader.Options options)
  {
    this.loader = loader;
    this.request = request;
    this.drawable = drawable;
    this.options = options;
  }

  @Override
  public void run()
  {
    this.request.listener.onImageLoaded(this.request.origUrl, this.drawable, this.options);
  }
}
