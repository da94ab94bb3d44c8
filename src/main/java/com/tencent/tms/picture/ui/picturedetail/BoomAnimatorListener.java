/*
 * Waits for the boom animator to finish, then posts BoomFrameStartRunnable through TaskRunner,
 * which starts rootView's frame animation if boom playback is still allowed; start, cancel and
 * repeat are ignored.
 */
package com.tencent.tms.picture.ui.picturedetail;

import android.animation.Animator;

import com.tencent.component.utils.thread.TaskRunner;

class BoomAnimatorListener implements Animator.AnimatorListener{
	
	/**
	 * 详情类
	 */
	final DetailListRootView rootView;
	
	BoomAnimatorListener(DetailListRootView rootView) {
		super();
		this.rootView = rootView;
	}

	@Override
	public void onAnimationStart(Animator animation) {
	}
	
	@Override
	public void onAnimationEnd(Animator animation) {
		TaskRunner.post(new BoomFrameStartRunnable(this));
	}

	@Override
	public void onAnimationCancel(Animator animation) {
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}
}
