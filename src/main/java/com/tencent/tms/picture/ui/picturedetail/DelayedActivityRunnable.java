package com.tencent.tms.picture.ui.picturedetail;

/**
 * Posted task that enlarges the current page when it runs.
 */
class DelayedActivityRunnable implements Runnable{
	
	/**
	 * 详情页
	 */
	final PictureDetailActivity activity;

	DelayedActivityRunnable(PictureDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.enlargeCurrentPage();
	}

}
