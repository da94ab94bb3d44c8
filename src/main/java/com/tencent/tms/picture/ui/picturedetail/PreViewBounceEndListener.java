/*
 * Final bounce step: when the grow step ends, scales the page preview from 108% back to 100%
 * around its centre over 100 ms.
 */
package com.tencent.tms.picture.ui.picturedetail;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

class PreViewBounceEndListener
  implements Animation.AnimationListener
{
  final PreViewBounceStartListener outer;
  
  PreViewBounceEndListener(PreViewBounceStartListener listener)
  {
    this.outer = listener;
  }
  
  public void onAnimationEnd(Animation animation)
  {
    animation = new ScaleAnimation(1.08F, 1.0F, 1.08F, 1.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
    animation.setDuration(100L);
    // Keeps the final 100% scale drawn after the animation ends.
    animation.setFillAfter(true);
    this.outer.page.mPreView.startAnimation(animation);
  }
  
  public void onAnimationRepeat(Animation animation) {}
  
  public void onAnimationStart(Animation animation) {}
}
