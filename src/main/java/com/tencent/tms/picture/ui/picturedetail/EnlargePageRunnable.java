/*
 * Runnable that calls enlargeCurrentPage on the detail activity when it runs.
 */
package com.tencent.tms.picture.ui.picturedetail;

class EnlargePageRunnable implements Runnable{
	
	/**
	 * 详情页
	 */
	final PictureDetailActivity activity;

	EnlargePageRunnable(PictureDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.enlargeCurrentPage();
	}

}
