/*
 * Tells the activity's view pager that a refresh has finished, passing false to onRefreshComplete,
 * when run.
 */
package com.tencent.tms.picture.ui.picturedetail;

class RefreshCompleteRunnable implements Runnable{
	
	/**
	 * 详情页
	 */
	final PictureDetailActivity activity;

	RefreshCompleteRunnable(PictureDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.viewPager.onRefreshComplete(false);
	}

}
