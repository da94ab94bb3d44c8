/*
 * Forwards the end of a scroll animation to the scroll view's refresh listener with the view's
 * current scroll state, and does nothing while no listener is set.
 */
package com.tencent.component.ui.widget.txscrollview;

/**
 * 通用滚动视图的刷新动作回调。
 */
class ScrollViewRefreshCallback implements RefreshCallback {
    /**
     * 通用滚动视图控件。
     */
    final TXRefreshScrollViewBase scrollView;

    /**
     * 构造函数。
     * @param scroll 通用滚动视图控件。
     */
    ScrollViewRefreshCallback(final TXRefreshScrollViewBase scroll) {
        super();
        this.scrollView = scroll;
    }

    @Override
    public void onRefresh() {
        if (this.scrollView.mRefreshListViewListener != null) {
            // The state is read when the callback fires, so it reflects the state at that moment.
            this.scrollView.mRefreshListViewListener.onTXRefreshListViewRefresh(this.scrollView.mCurScrollState);
        }
    }

}

// End of ScrollViewRefreshCallback.java
