package com.tencent.tms.picture.ui.picturedetail;

import android.view.animation.Animation;

import com.tencent.component.app.DLog;
import com.tencent.component.utils.thread.TaskRunner;

/**
 * Ends a praise flight by scheduling the cleanup and then telling the page listener.
 */
class PraiseAnimationEndListener implements Animation.AnimationListener{
	
	/**
	 * 点赞动画对象
	 */
	final PraiseStartRunnable startAnim;

	PraiseAnimationEndListener(PraiseStartRunnable startAnim) {
		super();
		this.startAnim = startAnim;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		DLog.i("","onAnimationEnd");
		// This is posted, not run inline, so heartView is not removed while this callback is still
		// being dispatched. The listener below therefore fires before the removal.
		TaskRunner.post(new BoomAnimEndRunnable(this));
		if(startAnim.animHelper.view.mOnPraiseAnimationListener != null){
			startAnim.animHelper.view.mOnPraiseAnimationListener.onPraiseAnimationEnd();
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
