/*
 * Third shrink step: after the step from 74% to 78% ends, it scales the preview back down from 78%
 * to 75% over 70 ms, starting exactly where the previous step stopped. It then chains
 * PreViewShrinkEndListener.
 */
package com.tencent.tms.picture.ui.picturedetail;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

class PreViewShrinkLateListener
  implements Animation.AnimationListener
{
  final PreViewShrinkMidListener outer;
  
  PreViewShrinkLateListener(PreViewShrinkMidListener listener)
  {
    this.outer = listener;
  }
  
  public void onAnimationEnd(Animation animation)
  {
    animation = new ScaleAnimation(0.78F, 0.75F, 0.78F, 0.75F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
    // There is no fill-after here, so this step's end scale is not held once it finishes.
    animation.setDuration(70L);
    this.outer.outer.page.mPreView.startAnimation(animation);
    animation.setAnimationListener(new PreViewShrinkEndListener(this));
  }
  
  public void onAnimationRepeat(Animation animation) {}
  
  public void onAnimationStart(Animation animation) {}
}
