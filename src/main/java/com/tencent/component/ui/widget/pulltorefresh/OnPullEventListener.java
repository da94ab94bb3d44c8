package com.tencent.component.ui.widget.pulltorefresh;

import android.view.View;

/**
 * Pull gesture callbacks, each given the widget and the Direction. onPullChanged also carries a
 * float value.
 */
public abstract interface OnPullEventListener<V extends View>
{
  public abstract void onPullChanged(PullToRefreshBase<V> paramPullToRefreshBase, PullToRefreshBase.Direction paramDirection, float paramFloat);

  public abstract void onPullEnd(PullToRefreshBase<V> paramPullToRefreshBase, PullToRefreshBase.Direction paramDirection);

  public abstract void onPullStart(PullToRefreshBase<V> paramPullToRefreshBase, PullToRefreshBase.Direction paramDirection);
}
