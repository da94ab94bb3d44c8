/*
 * Click listener that closes the detail screen by calling finish on the PictureDetailActivity it
 * was given.
 */
package com.tencent.tms.picture.ui.picturedetail;

import android.view.View;

class CloseClickListener
  implements View.OnClickListener
{
  final PictureDetailActivity activity;
  
  CloseClickListener(PictureDetailActivity activity)
  {
    this.activity = activity;
  }
  
  public void onClick(View view)
  {
    this.activity.finish();
  }
}
