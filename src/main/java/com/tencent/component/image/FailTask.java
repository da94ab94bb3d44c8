/*
 * Runnable that tells a request's listener its image failed. It hands back the original URL and
 * the options stored when the task was built.
 */
package com.tencent.component.image;

class FailTask
  implements Runnable
{
  final ImageLoader loader;
  final Request request;
  final ImageLoader.Options options;

  FailTask(ImageLoader loader, Request request, ImageLoader.Options options)
  {
    this.loader = loader;
    this.request = request;
    this.options = options;
  }

  @Override
  public void run()
  {
    this.request.listener.onImageFailed(this.request.origUrl, this.options);
  }
}
