/*
 * Ends the praise sequence on rootView by first closing the boom animation and then showing the
 * praise toast.
 */
package com.tencent.tms.picture.ui.picturedetail;

class PraiseFinishRunnable implements Runnable{
	
	final DetailListRootView rootView;

	PraiseFinishRunnable(DetailListRootView rootView) {
		super();
		this.rootView = rootView;
	}

	@Override
	public void run() {
		rootView.closeBoomAnim();
		rootView.showPraiseToast();
	}
}
