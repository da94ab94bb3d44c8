/*
 * Last scale step of the shrink chain: it eases the preview from 75% to 77% over 30 ms, then hands
 * off to PreViewShrinkFinishListener.
 */
package com.tencent.tms.picture.ui.picturedetail;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

class PreViewShrinkEndListener
  implements Animation.AnimationListener
{
  final PreViewShrinkLateListener outer;
  
  PreViewShrinkEndListener(PreViewShrinkLateListener listener)
  {
    this.outer = listener;
  }
  
  public void onAnimationEnd(Animation animation)
  {
    animation = new ScaleAnimation(0.75F, 0.77F, 0.75F, 0.77F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
    animation.setDuration(30L);
    // Unlike the earlier shrink steps, this one keeps its end scale, so the preview stays drawn at
    // 77%.
    animation.setFillAfter(true);
    // Reaches the page through the Late, Mid and Start listeners in turn.
    this.outer.outer.outer.page.mPreView.startAnimation(animation);
    animation.setAnimationListener(new PreViewShrinkFinishListener(this));
  }
  
  public void onAnimationRepeat(Animation animation) {}
  
  public void onAnimationStart(Animation animation) {}
}
