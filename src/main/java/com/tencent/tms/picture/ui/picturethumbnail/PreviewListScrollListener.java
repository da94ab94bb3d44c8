/*
 * Passes every onScroll call to the activity's checkItemAnimations, ignoring the positions it
 * receives; scroll state changes do nothing.
 */
package com.tencent.tms.picture.ui.picturethumbnail;

import android.widget.AbsListView;

/**
 * Rechecks title fades and row animations whenever the list scrolls.
 */
class PreviewListScrollListener implements AbsListView.OnScrollListener {
    final PreviewListActivity activity;
    PreviewListScrollListener(PreviewListActivity activity) { this.activity = activity; }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        activity.checkItemAnimations();
    }
}
