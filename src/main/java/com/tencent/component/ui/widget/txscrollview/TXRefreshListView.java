/*
 * Uses a ListView as the content of the vertical refresh container and passes adapter, selection
 * and friction calls straight to it. Two readiness checks tell the base class whether the list
 * sits at its first or its last rows. They use the same tests as the pull-to-refresh list base,
 * and a missing or empty adapter counts as both start and end. A refresh started by the base gets
 * a ListViewRefreshCallback built on this view.
 */
package com.tencent.component.ui.widget.txscrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Vertical refresh view around a ListView.
 */
public abstract class TXRefreshListView extends TXRefreshScrollViewBase<ListView>
{
  /**
   * Both are assigned while the super constructor runs (createScrollContentView,
   * createLoadingLayout), so neither has a field initialiser.
   */
  protected TXLoadingLayoutBase mFooterLoadingView;
  protected LoadingLayoutFactory mCreateLoadingLayoutCallBack;

  /**
   * The direction is fixed to vertical, and only the scroll mode comes from the caller.
   */
  public TXRefreshListView(Context context, TXScrollViewBase.ScrollMode scrollMode)
  {
    super(context, TXScrollViewBase.ScrollDirection.SCROLL_DIRECTION_VERTICAL, scrollMode);
  }

  public TXRefreshListView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public void setAdapter(ListAdapter adapter)
  {
    this.mScrollContentView.setAdapter(adapter);
  }

  public ListView getListView()
  {
    return this.mScrollContentView;
  }

  public void setSelection(int position)
  {
    this.mScrollContentView.setSelection(position);
  }

  public void setFriction(float friction)
  {
    this.mScrollContentView.setFriction(friction);
  }

  protected void onRefreshing()
  {
    onRefreshing(new ListViewRefreshCallback(this));
  }

  /**
   * With no adapter or an empty one, the list counts as at the start.
   */
  protected boolean isReadyForScrollStart()
  {
    Adapter adapter = this.mScrollContentView.getAdapter();
    if ((adapter == null) || (adapter.isEmpty()))
      return true;
    // Rows 0 and 1 both qualify, and the first attached child must not lie above the list's top.
    if (this.mScrollContentView.getFirstVisiblePosition() <= 1) {
      View firstVisibleChild = this.mScrollContentView.getChildAt(0);
      if (firstVisibleChild != null)
        return firstVisibleChild.getTop() >= this.mScrollContentView.getTop();
    }
    return false;
  }

  protected boolean isReadyForScrollEnd()
  {
    Adapter adapter = this.mScrollContentView.getAdapter();
    if ((adapter == null) || (adapter.isEmpty()))
      return true;
    int lastItemPosition = this.mScrollContentView.getCount() - 1;
    int lastVisiblePosition = this.mScrollContentView.getLastVisiblePosition();
    // With 20 rows, a lastVisiblePosition of 18 or 19 passes; the child index is that position
    // minus the first visible position.
    if (lastVisiblePosition >= lastItemPosition - 1) {
      View lastVisibleChild = this.mScrollContentView.getChildAt(lastVisiblePosition - this.mScrollContentView.getFirstVisiblePosition());
      if (lastVisibleChild != null)
        return lastVisibleChild.getBottom() <= this.mScrollContentView.getBottom();
    }
    return false;
  }
}
