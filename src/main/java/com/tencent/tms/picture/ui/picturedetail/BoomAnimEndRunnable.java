package com.tencent.tms.picture.ui.picturedetail;

class BoomAnimEndRunnable implements Runnable{
	
	final PraiseAnimationEndListener listener;

	BoomAnimEndRunnable(PraiseAnimationEndListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public void run() {
		// Only a three-click praise starts the boom, and only while boom playback is allowed.
		// heartView is removed in every case.
		if (listener.startAnim.animHelper.view.isCanPlayBoomAnim&& listener.startAnim.animHelper.type.equals(DetailListRootView.ClickType.THREE_CLICK)) {
			listener.startAnim.animHelper.view.startBoomAnim();
		}
		listener.startAnim.animHelper.view.mAnimationLayout.removeView(listener.startAnim.animHelper.heartView);
	}
}
