/*
 * Starts rootView's boom frame animation when run, but only while rootView.isCanPlayBoomAnim is
 * true.
 */
package com.tencent.tms.picture.ui.picturedetail;

class BoomFrameStartRunnable implements Runnable{
	
	final BoomAnimatorListener listener;

	BoomFrameStartRunnable(BoomAnimatorListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public void run() {
		if(listener.rootView.isCanPlayBoomAnim){
			listener.rootView.startBoomFrameAnim();
		}
	}

}
