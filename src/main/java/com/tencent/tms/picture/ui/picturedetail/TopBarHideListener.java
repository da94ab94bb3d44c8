package com.tencent.tms.picture.ui.picturedetail;

import android.view.View;
import android.view.animation.Animation;

/**
 * Top bar slide-out end, as PictureDetailActivity.onAnimationEnd does for the summary: the bar is
 * marked INVISIBLE and the animation dropped.
 */
class TopBarHideListener
  implements Animation.AnimationListener
{
  final PictureDetailActivity activity;
  
  TopBarHideListener(PictureDetailActivity activity)
  {
    this.activity = activity;
  }
  
  public void onAnimationEnd(Animation animation)
  {
    this.activity.topContainer.setVisibility(View.INVISIBLE);
    this.activity.topContainer.setAnimation(null);
    animation.setAnimationListener(null);
  }
  
  public void onAnimationRepeat(Animation animation) {}
  
  public void onAnimationStart(Animation animation) {}
}
