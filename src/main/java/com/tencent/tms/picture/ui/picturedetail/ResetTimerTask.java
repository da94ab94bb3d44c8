/*
 * Timer task that cancels the activity's timer and sets its click count back to zero.
 */
package com.tencent.tms.picture.ui.picturedetail;

import java.util.TimerTask;

class ResetTimerTask
  extends TimerTask
{
  final PictureDetailActivity activity;
  
  ResetTimerTask(PictureDetailActivity activity)
  {
    this.activity = activity;
  }
  
  public void run()
  {
    this.activity.timer.cancel();
    this.activity.clickCount = 0;
  }
}
