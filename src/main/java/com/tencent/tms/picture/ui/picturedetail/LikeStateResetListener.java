/*
 * When the praise animation ends, puts the activity's praise button back to the normal heart icon
 * and the white text colour.
 */
package com.tencent.tms.picture.ui.picturedetail;

import com.tencent.tms.picture.R;

class LikeStateResetListener
  implements OnPraiseAnimationListener
{
  final PictureDetailActivity activity;
  
  LikeStateResetListener(PictureDetailActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onPraiseAnimationEnd()
  {
    this.activity.praiseButton.setIconImg(R.drawable.heart_normal);
    this.activity.praiseButton.setTextColor(this.activity.getResources().getColor(R.color.txt_color_white));
  }
}
