package com.tencent.component.ui.widget.pulltorefresh;

import android.view.View;

/**
 * This simple interface is used so that a user of the PullToRefresh View can get notified of pull scroll events
 * 
 */
public interface OnPullScrollListener<V extends View> {
    /**
     * Called whenever the pull scroll position of the Underlying View changes
     * 
     * 
     * @param refreshView View that we are scrolling in
     */
    public void onPullScroll(PullToRefreshBase<V> refreshView, int scrollX, int scrollY, int oldScrollX, int oldScrollY);
}
