package com.tencent.tms.picture.ui.picturedetail;

/**
 * Called when a praise flight ends, before heartView is taken off the layout.
 */
public interface OnPraiseAnimationListener{
	void onPraiseAnimationEnd();
}
