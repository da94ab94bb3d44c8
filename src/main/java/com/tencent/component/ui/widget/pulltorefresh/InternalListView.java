/*
 * A ListView built with a back reference to its PullToRefreshListView owner, reading the owner's
 * footer frame and passing scroll offsets to a listener the owner sets.
 */
package com.tencent.component.ui.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * The list of PullToRefreshListView. It adds the owner's footer loading frame as its first footer
 * when the adapter is set, and reports its own scroll changes.
 */
class InternalListView extends ListView
{
  final PullToRefreshListView refreshListView;
  /**
   * Keeps the footer from being added twice when setAdapter is called again.
   */
  private boolean mAddedLvFooter = false;
  private ListViewScrollListener mScrollListener;

  public InternalListView(PullToRefreshListView refreshListView, Context context, AttributeSet attrs)
  {
    super(context, attrs);
    this.refreshListView = refreshListView;
  }

  public void setAdapter(ListAdapter adapter)
  {
    if ((this.refreshListView.mLvFooterLoadingFrame != null) && (!this.mAddedLvFooter)) {
      // Added before super.setAdapter, as older ListView versions accept footers only before an
      // adapter is set; false makes the footer unselectable.
      addFooterView(this.refreshListView.mLvFooterLoadingFrame, null, false);
      this.mAddedLvFooter = true;
    }
    super.setAdapter(adapter);
  }

  public ContextMenu.ContextMenuInfo getContextMenuInfo()
  {
    return super.getContextMenuInfo();
  }

  void setScrollListener(ListViewScrollListener listener)
  {
    this.mScrollListener = listener;
  }

  protected void onScrollChanged(int l, int t, int oldl, int oldt)
  {
    super.onScrollChanged(l, t, oldl, oldt);
    // The listener receives the old offsets before the new ones, the reverse of this method's
    // order.
    if (this.mScrollListener != null)
      this.mScrollListener.onScroll(this, oldl, oldt, l, t);
  }
}
