/*
 * First bounce step: when the preceding animation ends, scales the page preview from 72% up to
 * 108% around its centre over 200 ms. It then chains PreViewBounceEndListener to settle the
 * preview back to full size.
 */
package com.tencent.tms.picture.ui.picturedetail;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

class PreViewBounceStartListener
  implements Animation.AnimationListener
{
  final PictureDetailPage page;
  
  PreViewBounceStartListener(PictureDetailPage page)
  {
    this.page = page;
  }
  
  public void onAnimationEnd(Animation animation)
  {
    animation = new ScaleAnimation(0.72F, 1.08F, 0.72F, 1.08F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
    animation.setDuration(200L);
    animation.setFillAfter(true);
    this.page.mPreView.startAnimation(animation);
    // The next step starts at 1.08, the scale this step ends on, so there is no jump between the
    // two.
    animation.setAnimationListener(new PreViewBounceEndListener(this));
  }
  
  public void onAnimationRepeat(Animation animation) {}
  
  public void onAnimationStart(Animation animation) {}
}
