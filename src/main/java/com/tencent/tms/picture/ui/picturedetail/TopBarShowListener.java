package com.tencent.tms.picture.ui.picturedetail;

import android.view.View;
import android.view.animation.Animation;

/**
 * Top bar slide-in: the bar counts as shown from the start of the slide and stays visible.
 */
class TopBarShowListener
  implements Animation.AnimationListener
{
  final PictureDetailActivity activity;
  
  TopBarShowListener(PictureDetailActivity activity)
  {
    this.activity = activity;
  }
  
  public void onAnimationEnd(Animation animation)
  {
    this.activity.topContainer.setVisibility(View.VISIBLE);
  }
  
  public void onAnimationRepeat(Animation animation) {}
  
  public void onAnimationStart(Animation animation)
  {
    this.activity.topContainer.setVisibility(View.VISIBLE);
  }
}
