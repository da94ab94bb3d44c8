/*
 * Callback contract reporting a pull-to-refresh view's scroll moving from old to new coordinates.
 */
package com.tencent.component.ui.widget.pulltorefresh;

import android.view.View;

public interface OnPullScrollCallback<V extends View> {

    void onPullScroll(PullToRefreshBase<V> refreshView, int scrollX, int scrollY, int oldScrollX, int oldScrollY);

}
