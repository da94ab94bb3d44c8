/*
 * Listener told when refreshing starts and ends, receiving the PullToRefreshBase concerned.
 */
package com.tencent.component.ui.widget.pulltorefresh;

import android.view.View;

public abstract interface RefreshStateListener<V extends View>
{
  public abstract void onRefreshEnd(PullToRefreshBase<V> refreshView);

  public abstract void onRefreshStart(PullToRefreshBase<V> refreshView);
}
