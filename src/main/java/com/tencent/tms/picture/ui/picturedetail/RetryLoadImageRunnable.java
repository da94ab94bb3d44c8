/*
 * Reloads the page's full-screen image until mRetryTime reaches RETRY_TIME. With a limit of 3,
 * only the first three runs reload the image.
 */
package com.tencent.tms.picture.ui.picturedetail;

class RetryLoadImageRunnable
  implements Runnable
{
  final PictureDetailPage page;
  
  RetryLoadImageRunnable(PictureDetailPage page)
  {
    this.page = page;
  }
  
  public void run()
  {
    if (this.page.mRetryTime < this.page.RETRY_TIME)
    {
      ++this.page.mRetryTime;
      this.page.mPreView.setAsyncImageUrl(this.page.mModel.mFullScreenImgUrl);
    }
  }
}
