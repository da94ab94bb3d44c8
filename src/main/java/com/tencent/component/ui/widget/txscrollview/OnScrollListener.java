package com.tencent.component.ui.widget.txscrollview;

/**
 * 滚动监听。
 */
public interface OnScrollListener {

	/**
	 * 滚动时被调用。
	 */
	void onScroll(int oldX, int oldY);
	
}

// End of OnScrollListener.java
