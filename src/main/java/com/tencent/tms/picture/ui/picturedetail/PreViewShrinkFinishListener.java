package com.tencent.tms.picture.ui.picturedetail;

import android.view.animation.Animation;

/**
 * End of the shrink chain: nothing follows; fillAfter holds the preview at 77% until
 * startEnlargeAnimation.
 */
class PreViewShrinkFinishListener
  implements Animation.AnimationListener
{
  final PreViewShrinkEndListener outer;
  
  PreViewShrinkFinishListener(PreViewShrinkEndListener outer)
  {
    this.outer = outer;
  }
  
  public void onAnimationEnd(Animation animation) {}
  
  public void onAnimationRepeat(Animation animation) {}
  
  public void onAnimationStart(Animation animation) {}
}
