/*
 * Animation listener that, once the clicked animation finishes, hands itself to
 * PraiseStartRunnable after a 10 ms delay. It keeps the root view, click type, clicked view and
 * click time for that runnable to read. The start and repeat callbacks do nothing.
 */
package com.tencent.tms.picture.ui.picturedetail;

import android.view.View;
import android.view.animation.Animation;

import com.tencent.component.utils.thread.TaskRunner;

class ClickAnimEndListener
  implements Animation.AnimationListener
{
  final long time;
  final DetailListRootView.ClickType type;
  final DetailListRootView view;
  final View heartView;
  
  ClickAnimEndListener(DetailListRootView rootView, DetailListRootView.ClickType clickType, View clickedView, long clickTime)
  {
    this.view = rootView;
    this.type = clickType;
    this.heartView = clickedView;
    this.time = clickTime;
  }
  
  public void onAnimationEnd(Animation animation)
  {
    TaskRunner.postDelayed(new PraiseStartRunnable(this), 10L);
  }
  
  public void onAnimationRepeat(Animation animation) {}
  
  public void onAnimationStart(Animation animation) {}
}
