/*
 * Applies a finished detail blur on the main handler: it calls updateBlur on the root view first,
 * then sets the blurred drawable on the view's blur image view.
 */
package com.tencent.tms.picture.ui.picturedetail;

import android.graphics.drawable.BitmapDrawable;

class DetailBlurUpdateRunnable
  implements Runnable
{
  final BitmapDrawable drawable;
  final DetailBlurRunnable outer;
  
  DetailBlurUpdateRunnable(DetailBlurRunnable runnable, BitmapDrawable drawable)
  {
    this.outer = runnable;
    this.drawable = drawable;
  }
  
  public void run()
  {
    this.outer.view.updateBlur();
    this.outer.view.mBlurImageView.setImageDrawable(this.drawable);
  }
}
