/*
 * Drives the press animations of an AnimationButtonView from raw touch events. A press starts the
 * down animation, and a release or cancel starts the up animation, with false passed on release
 * and true on cancel.
 */
package com.tencent.tms.picture.ui.picturedetail;

import android.view.MotionEvent;
import android.view.View;

import com.tencent.tms.picture.ui.widget.AnimationButtonView;

class AnimationButtonTouchListener implements View.OnTouchListener{
	
	/**
	 * 详情页对象
	 */
	final PictureDetailActivity activity;

	AnimationButtonTouchListener(PictureDetailActivity activity) {
		super();
		this.activity = activity;
	}


	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (v instanceof AnimationButtonView) {
				((AnimationButtonView)v).startDownAnimation();
			}
			break;
		case MotionEvent.ACTION_UP:
			if (v instanceof AnimationButtonView) {
				((AnimationButtonView)v).startUpAnimation(false);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if (v instanceof AnimationButtonView) {
				((AnimationButtonView)v).startUpAnimation(true);
			}
			break;
		}

		// Returning false leaves the event unconsumed, so the view's own touch handling, including
		// click detection, still runs.
		return false;
	}
}
