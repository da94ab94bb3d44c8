/*
 * Adapts the pull-to-refresh container to list-like views by answering whether the list is
 * scrolled to its start or its end. The container's touch handling checks these answers before it
 * takes over a drag. Each constructor registers the container as the list's own scroll listener,
 * so a caller's listener has to be set through setOnScrollListener here, and the two callbacks
 * then forward to it. An optional empty view is kept inside the wrapper frame that holds the list,
 * so it covers the list but not the header or footer.
 */
package com.tencent.component.ui.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;

/**
 * Pull-to-refresh over an AbsListView: ready to pull down when the first row is fully shown, up
 * when the last one is. It takes the list's scroll events and passes them on.
 */
public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T>
  implements AbsListView.OnScrollListener
{
  /**
   * The caller's listener; while it is null, scroll events stop here after the list reports them.
   */
  private AbsListView.OnScrollListener mOnScrollListener;
  private View mEmptyView;

  public PullToRefreshAdapterViewBase(Context context)
  {
    super(context);
    // The list is already non-null here because the parent constructor creates it in init before
    // this line runs.
    this.mRefreshableView.setOnScrollListener(this);
  }

  public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    this.mRefreshableView.setOnScrollListener(this);
  }

  public PullToRefreshAdapterViewBase(Context context, PullToRefreshBase.Mode mode)
  {
    super(context, mode);
    this.mRefreshableView.setOnScrollListener(this);
  }

  /**
   * Stores the listener rather than registering it, because the list's own slot already holds this
   * container; calling setOnScrollListener on the list itself would displace the container and end
   * the forwarding.
   */
  public final void setOnScrollListener(AbsListView.OnScrollListener listener)
  {
    this.mOnScrollListener = listener;
  }

  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
    if (this.mOnScrollListener != null)
      this.mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
  }

  public void onScrollStateChanged(AbsListView view, int scrollState)
  {
    if (this.mOnScrollListener != null)
      this.mOnScrollListener.onScrollStateChanged(view, scrollState);
  }

  /**
   * Shows emptyView over the list while the adapter is empty; null removes the current one.
   */
  public final void setEmptyView(View emptyView)
  {
    // The old view is taken out of the wrapper first, so repeated calls do not stack empty views.
    if (this.mEmptyView != null)
      getRefreshableViewWrapper().removeView(this.mEmptyView);
    this.mEmptyView = emptyView;
    if (emptyView != null) {
      // A view can have only one parent and addView throws otherwise, so the view is detached from
      // any current parent first.
      if (emptyView.getParent() instanceof ViewGroup)
        ((ViewGroup) emptyView.getParent()).removeView(emptyView);
      getRefreshableViewWrapper().addView(emptyView, -1, -1);
    }
    // The list then switches between itself and the empty view as its adapter becomes empty or
    // filled; null clears the link.
    this.mRefreshableView.setEmptyView(emptyView);
  }

  protected boolean isReadyForPullDown()
  {
    Adapter adapter = this.mRefreshableView.getAdapter();
    if ((adapter == null) || (adapter.isEmpty()))
      return true;
    // Positions 0 and 1 both qualify; the first attached child must then not lie above the list's
    // top edge.
    if (this.mRefreshableView.getFirstVisiblePosition() <= 1) {
      View firstVisibleChild = this.mRefreshableView.getChildAt(0);
      if (firstVisibleChild != null)
        return firstVisibleChild.getTop() >= this.mRefreshableView.getTop();
    }
    return false;
  }

  protected boolean isReadyForPullUp()
  {
    Adapter adapter = this.mRefreshableView.getAdapter();
    if ((adapter == null) || (adapter.isEmpty()))
      return true;
    int lastItemPosition = this.mRefreshableView.getCount() - 1;
    int lastVisiblePosition = this.mRefreshableView.getLastVisiblePosition();
    // Only the last two positions qualify; for 20 rows, lastVisiblePosition must be 18 or 19.
    if (lastVisiblePosition >= lastItemPosition - 1) {
      // Child indexes count from the first visible position, so with rows 10 to 19 on screen the
      // last row is child 9.
      View lastVisibleChild = this.mRefreshableView.getChildAt(lastVisiblePosition - this.mRefreshableView.getFirstVisiblePosition());
      if (lastVisibleChild != null)
        return lastVisibleChild.getBottom() <= this.mRefreshableView.getBottom();
    }
    return false;
  }
}
