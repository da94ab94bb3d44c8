/*
 * Page-level counterpart of DetailBlurRunnable: it blurs the page's drawing cache with a radius
 * argument of 10.0 and posts the drawable to PageBlurUpdateRunnable on TaskRunner's main handler.
 */
package com.tencent.tms.picture.ui.picturedetail;

import android.graphics.drawable.BitmapDrawable;

import com.tencent.tms.picture.format.BitmapBlur;
import com.tencent.component.utils.thread.TaskRunner;

class PageBlurRunnable
  implements Runnable
{
  final PictureDetailPage page;
  
  PageBlurRunnable(PictureDetailPage page)
  {
    this.page = page;
  }
  
  public void run()
  {
    // Nothing is posted when the cache is null or recycled.
    if ((this.page.mDrawingCache != null) && (!this.page.mDrawingCache.isRecycled())) {
      TaskRunner.getMainHandler().post(new PageBlurUpdateRunnable(this, new BitmapDrawable(this.page.getResources(),BitmapBlur.blurWithRenderScript(this.page.getContext(), this.page.mDrawingCache, 10.0F))));
    }
  }
}
