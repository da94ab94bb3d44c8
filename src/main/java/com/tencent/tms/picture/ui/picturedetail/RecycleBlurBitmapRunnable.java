/*
 * Releases the blurred bitmap of a detail page when run; the page must be a PictureDetailPage or
 * the cast throws.
 */
package com.tencent.tms.picture.ui.picturedetail;

import android.view.View;

class RecycleBlurBitmapRunnable implements Runnable{
	
	/**
	 * 详情页对象
	 */
	final PictureDetailActivity activity;
	
	/**
	 * 页面view
	 */
	final View page;

	RecycleBlurBitmapRunnable(PictureDetailActivity activity, View page) {
		super();
		this.activity = activity;
		this.page = page;
	}

	@Override
	public void run() {
		((PictureDetailPage)page).recyleBlurBitmap();
	}
}
