/*
 * Sets the blurred drawable on the page's blur view and only then calls updateBlur, which is the
 * reverse of the order DetailBlurUpdateRunnable uses.
 */
package com.tencent.tms.picture.ui.picturedetail;

import android.graphics.drawable.BitmapDrawable;

class PageBlurUpdateRunnable
  implements Runnable
{
  final BitmapDrawable drawable;
  final PageBlurRunnable outer;
  
  PageBlurUpdateRunnable(PageBlurRunnable runnable, BitmapDrawable drawable)
  {
    this.outer = runnable;
    this.drawable = drawable;
  }
  
  public void run()
  {
    this.outer.page.mBlurView.setImageDrawable(this.drawable);
    this.outer.page.updateBlur();
  }
}
