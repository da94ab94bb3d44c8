/*
 * Second shrink step: when the step from 106% to 74% ends, it grows the preview slightly from 74%
 * to 78% around its centre over 100 ms, then chains PreViewShrinkLateListener.
 */
package com.tencent.tms.picture.ui.picturedetail;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

class PreViewShrinkMidListener
  implements Animation.AnimationListener
{
  final PreViewShrinkStartListener outer;
  
  PreViewShrinkMidListener(PreViewShrinkStartListener listener)
  {
    this.outer = listener;
  }
  
  public void onAnimationEnd(Animation animation)
  {
    animation = new ScaleAnimation(0.74F, 0.78F, 0.74F, 0.78F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
    animation.setDuration(100L);
    // Reaches the page through the PreViewShrinkStartListener that created this listener.
    this.outer.page.mPreView.startAnimation(animation);
    animation.setAnimationListener(new PreViewShrinkLateListener(this));
  }
  
  public void onAnimationRepeat(Animation animation) {}
  
  public void onAnimationStart(Animation animation) {}
}
