package com.tencent.tms.picture.ui.picturedetail;

import android.view.View;
import android.view.animation.Animation;

/**
 * Summary slide-in: the container counts as shown from the start of the slide and stays visible.
 */
class SummaryShowListener
  implements Animation.AnimationListener
{
  final PictureDetailActivity activity;
  
  SummaryShowListener(PictureDetailActivity activity)
  {
    this.activity = activity;
  }
  
  public void onAnimationEnd(Animation animation)
  {
    this.activity.summaryContainer.setVisibility(View.VISIBLE);
  }
  
  public void onAnimationRepeat(Animation animation) {}
  
  public void onAnimationStart(Animation animation)
  {
    this.activity.summaryContainer.setVisibility(View.VISIBLE);
  }
}
