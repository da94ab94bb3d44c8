/*
 * Blurs the root view's drawing cache with a radius argument of 2.0 and passes the resulting
 * drawable to DetailBlurUpdateRunnable through TaskRunner's main handler, which applies it.
 */
package com.tencent.tms.picture.ui.picturedetail;

import android.graphics.drawable.BitmapDrawable;

import com.tencent.tms.picture.format.BitmapBlur;
import com.tencent.component.utils.thread.TaskRunner;

class DetailBlurRunnable
  implements Runnable
{
  final DetailListRootView view;
  
  DetailBlurRunnable(DetailListRootView view)
  {
    this.view = view;
  }
  
  public void run()
  {
    // Nothing is done when the cache is missing or already recycled, since a recycled bitmap can
    // no longer be read.
    if ((this.view.mDrawingCache != null) && (!this.view.mDrawingCache.isRecycled())) {
        BitmapDrawable blurDrawable = new BitmapDrawable(this.view.getResources(),
                BitmapBlur.blurWithRenderScript(this.view.getContext(), this.view.mDrawingCache, 2.0F));
        if (blurDrawable != null) {
          TaskRunner.getMainHandler().post(new DetailBlurUpdateRunnable(this, blurDrawable));
        }
    }
  }
}
