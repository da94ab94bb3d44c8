/*
 * Listener for a refresh view's state, with start, change and end callbacks that each receive the
 * PullToRefreshBase concerned.
 */
package com.tencent.component.ui.widget.pulltorefresh;

import android.view.View;

public abstract interface RefreshLifecycleListener<V extends View>
{
  public abstract void onStateChange(PullToRefreshBase<V> refreshView);

  public abstract void onStateEnd(PullToRefreshBase<V> refreshView);

  public abstract void onStateStart(PullToRefreshBase<V> refreshView);
}
