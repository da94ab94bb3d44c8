/*
 * Shows the review page after building rootView's blur bitmap, so the bitmap exists before the
 * page becomes visible.
 */
package com.tencent.tms.picture.ui.picturedetail;

import android.view.View;

class ShowReviewPageRunnable implements Runnable{
	
	/**
	 * 状态统计对象
	 */
	final ReviewButtonStat stat;

	ShowReviewPageRunnable(ReviewButtonStat stat) {
		super();
		this.stat = stat;
	}

	@Override
	public void run() {
		stat.activity.rootView.buildBlurBitmap();
		stat.activity.reviewPage.setVisibility(View.VISIBLE);
	}
}
