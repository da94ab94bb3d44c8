package com.tencent.tms.picture.ui.picturedetail;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * First shrink step. It goes from 106% to 74% on both axes in 170 ms, where the second step
 * starts.
 */
class PreViewShrinkStartListener
  implements Animation.AnimationListener
{
  final PictureDetailPage page;
  
  PreViewShrinkStartListener(PictureDetailPage page)
  {
    this.page = page;
  }
  
  public void onAnimationEnd(Animation animation)
  {
    animation = new ScaleAnimation(1.06F, 0.74F, 1.06F, 0.74F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
    animation.setDuration(170L);
    this.page.mPreView.startAnimation(animation);
    animation.setAnimationListener(new PreViewShrinkMidListener(this));
  }
  
  public void onAnimationRepeat(Animation animation) {}
  
  public void onAnimationStart(Animation animation) {}
}
