/*
 * Forwards the end of a scroll animation to the list view's refresh listener with the view's
 * current scroll state, and does nothing while no listener is set.
 */
package com.tencent.component.ui.widget.txscrollview;

/**
 * 列表视图的刷新动作回调。
 */
class ListViewRefreshCallback implements RefreshCallback {
    /**
     * 列表视图控件。
     */
    final TXRefreshListView listView;

    /**
     * 构造函数。
     * @param list 列表视图控件。
     */
    ListViewRefreshCallback(final TXRefreshListView list) {
        super();
        this.listView = list;
    }

    @Override
    public void onRefresh() {
        if (this.listView.mRefreshListViewListener != null) {
            // The state is read when the callback fires, not when it was built.
            this.listView.mRefreshListViewListener.onTXRefreshListViewRefresh(this.listView.mCurScrollState);
        }
    }

}

// End of ListViewRefreshCallback.java
