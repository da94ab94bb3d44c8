package com.tencent.tms.picture.ui.picturedetail;

/**
 * Called when a praise flight ends, before view1 is taken off the layout.
 */
public interface OnPraiseAnimationListener{
	void onPraiseAnimationEnd();
}
