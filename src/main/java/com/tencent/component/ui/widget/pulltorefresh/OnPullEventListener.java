/*
 * Callback for pull gestures: a start, repeated changes carrying a float value with the pull
 * direction, and an end.
 */
package com.tencent.component.ui.widget.pulltorefresh;

import android.view.View;

public abstract interface OnPullEventListener<V extends View>
{
  public abstract void onPullChanged(PullToRefreshBase<V> refreshView, PullToRefreshBase.Direction direction, float value);

  public abstract void onPullEnd(PullToRefreshBase<V> refreshView, PullToRefreshBase.Direction direction);

  public abstract void onPullStart(PullToRefreshBase<V> refreshView, PullToRefreshBase.Direction direction);
}
