/*
 * Runnable that carries a progress value for one request. When run, it passes the value, the
 * original URL and the options to the request's listener.
 */
package com.tencent.component.image;

class ProgressTask
  implements Runnable
{
  final ImageLoader loader;
  final Request request;
  final float progress;
  final ImageLoader.Options options;

  ProgressTask(ImageLoader loader, Request request, float progress, ImageLoader.Options options)
  {
    this.loader = loader;
    this.request = request;
    this.progress = progress;
    this.options = options;
  }

  @Override
  public void run()
  {
    this.request.listener.onImageProgress(this.request.origUrl, this.progress, this.options);
  }
}
