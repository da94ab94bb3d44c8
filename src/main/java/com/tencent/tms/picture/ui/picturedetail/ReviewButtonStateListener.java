/*
 * When an animation ends, restyles the review button to match the review page. A visible page
 * gives highlighted text, the selected icon and a yellow outline, and any other state gives white
 * text with the normal icon and outline.
 */
package com.tencent.tms.picture.ui.picturedetail;

import android.view.View;
import android.view.animation.Animation;

import com.tencent.tms.picture.R;

class ReviewButtonStateListener implements Animation.AnimationListener{
	
	/**
	 * 详情页对象
	 */
	final PictureDetailActivity activity;

	ReviewButtonStateListener(PictureDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Visibility is read when the animation ends, so the button follows the page's state at
		// that moment; INVISIBLE is treated like GONE.
		if (activity.reviewPage.getVisibility() == View.VISIBLE) {
			activity.reviewButton.setTextColor(activity.getResources().getColor(
					R.color.review_high_light));
			activity.reviewButton.setIconImg(R.drawable.review_selected);
			activity.reviewButton.setOuterImg(R.drawable.yellow_stroke_arc_btn);
		} else {
			activity.reviewButton.setTextColor(activity.getResources().getColor(
					R.color.txt_color_white));
			activity.reviewButton.setIconImg(R.drawable.review_normal);
			activity.reviewButton.setOuterImg(R.drawable.stroke_arc_btn);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

}
