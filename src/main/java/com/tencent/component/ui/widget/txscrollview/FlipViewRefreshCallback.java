/*
 * Forwards the end of a scroll animation to the flip view's refresh listener with the view's
 * current scroll state, and does nothing while no listener is set.
 */
package com.tencent.component.ui.widget.txscrollview;

/**
 * 翻转视图的刷新动作回调。
 */
class FlipViewRefreshCallback implements RefreshCallback {
	/**
	 * 翻转视图控件。
	 */
	final TXRefreshFlipView flipView;

	/**
	 * 构造函数。
	 * @param flipView 翻转视图控件。
	 */
	FlipViewRefreshCallback(final TXRefreshFlipView flipView) {
        super();
        this.flipView = flipView;
    }

    @Override
    public void onRefresh() {
        if (this.flipView.mRefreshListViewListener != null) {
            // The state is read when the callback fires, not when it was built.
            this.flipView.mRefreshListViewListener.onTXRefreshListViewRefresh(this.flipView.mCurScrollState);
        }
    }

}

// End of FlipViewRefreshCallback.java
