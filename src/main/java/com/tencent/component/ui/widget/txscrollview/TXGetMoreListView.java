/*
 * List that loads more items when the user stops scrolling at its end, and shows progress in a
 * loading footer inside the list. onScroll records whether the end is reached.
 * onScrollStateChanged then moves mGetMoreRefreshState from RESET to REFRESHING and notifies the
 * refresh listener. onRefreshComplete moves it back to RESET or to REFRESH_LOAD_FINISH.
 * updateFootViewState mirrors each state onto the footer. The footer and the scroll listener are
 * set up only when the scroll mode is not NONE, which the context-only constructor chooses.
 */
package com.tencent.component.ui.widget.txscrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public abstract class TXGetMoreListView extends TXRefreshListView
  implements AbsListView.OnScrollListener
{
  protected RefreshState mGetMoreRefreshState = RefreshState.RESET;

  protected int mScrollState = SCROLL_STATE_IDLE;
  /**
   * Set on each onScroll and read when scrolling goes idle.
   */
  private boolean end = false;

  private OnScrollChangedListener mScrollListener;

  public TXGetMoreListView(Context context)
  {
    super(context, TXScrollViewBase.ScrollMode.NONE);
  }

  public TXGetMoreListView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setScrollListener(OnScrollChangedListener listener) {
    mScrollListener = listener;
  }

  public void resetRefreshState()
  {
    mGetMoreRefreshState = RefreshState.RESET;
  }

  /**
   * Clears the base class's end layout mFooterLayout before measuring, so the list's own footer
   * mFooterLoadingView stands at the end.
   */
  protected void updateUIForMode()
  {
    mFooterLayout = null;
    refreshLoadingLayoutSize();
  }

  public void onRefreshComplete(boolean hasMore)
  {
    // Transitions: REFRESHING becomes RESET when hasMore is true and REFRESH_LOAD_FINISH when it
    // is false. REFRESH_LOAD_FINISH always returns to RESET. RESET with hasMore false becomes
    // REFRESH_LOAD_FINISH, and RESET with hasMore true stays unchanged.
    if (mGetMoreRefreshState == RefreshState.REFRESHING) {
      if (hasMore)
        mGetMoreRefreshState = RefreshState.RESET;
      else
        mGetMoreRefreshState = RefreshState.REFRESH_LOAD_FINISH;
    }
    else if (mGetMoreRefreshState == RefreshState.REFRESH_LOAD_FINISH)
      mGetMoreRefreshState = RefreshState.RESET;
    else if ((mGetMoreRefreshState == RefreshState.RESET) && (!hasMore)) {
      mGetMoreRefreshState = RefreshState.REFRESH_LOAD_FINISH;
    }

    updateFootViewState();

    // The footer is hidden when there is nothing more to load. A list in mode NONE has none.
    if (this.mFooterLoadingView == null)
      return;
    if (!hasMore)
      this.mFooterLoadingView.setVisibility(View.GONE);
    else
      this.mFooterLoadingView.setVisibility(View.VISIBLE);
  }

  public void addHeaderView(View v)
  {
    this.mScrollContentView.addHeaderView(v);
  }

  public void removeHeaderView(View v) {
    this.mScrollContentView.removeHeaderView(v);
  }

  public int getHeaderViewsCount() {
    return this.mScrollContentView.getHeaderViewsCount();
  }

  /**
   * A null footer is ignored. A new footer replaces the previous one in the list and is brought in
   * line with the current state.
   */
  public void addFooterView(TXLoadingLayoutBase footer)
  {
    if (footer != null) {
      if (this.mFooterLoadingView != null) {
        this.mScrollContentView.removeFooterView(this.mFooterLoadingView);
      }
      this.mFooterLoadingView = footer;
      this.mScrollContentView.addFooterView(this.mFooterLoadingView);
      this.mFooterLoadingView.setVisibility(View.VISIBLE);
      updateFootViewState();
    }
  }

  protected void updateFootViewState() {
    if (this.mFooterLoadingView != null)
    {
      switch (this.mGetMoreRefreshState)
      {
      case REFRESHING:
        this.mFooterLoadingView.refreshing();
        break;

      case REFRESH_LOAD_FINISH:
        this.mFooterLoadingView.loadFinish();
        break;

      case RESET:
        this.mFooterLoadingView.reset();
        break;

          default:
          break;
      }
    }
  }

  protected ListView createScrollContentView(Context context)
  {
    ListView lv = new ListView(context);
    // Without this footer and listener, onScroll never updates end, so loading more never starts.
    if (this.mScrollMode != TXScrollViewBase.ScrollMode.NONE) {
      this.mFooterLoadingView = createLoadingLayout(context,
        TXScrollViewBase.ScrollMode.PULL_FROM_END);

      this.mFooterLoadingView.setVisibility(View.VISIBLE);
      lv.addFooterView(this.mFooterLoadingView);
      lv.setOnScrollListener(this);
    }

    return lv;
  }

  public void onScrollStateChanged(AbsListView absListView, int state) {
    this.mScrollState = state;

    // More items are requested only when scrolling stops at the end while RESET. Moving to
    // REFRESHING blocks repeat requests until onRefreshComplete; it comes before the listener,
    // which may complete at once.
    if ((state == SCROLL_STATE_IDLE) && (this.end) && (this.mGetMoreRefreshState == RefreshState.RESET)) {
      this.mGetMoreRefreshState = RefreshState.REFRESHING;
      if (this.mRefreshListViewListener != null) {
        this.mRefreshListViewListener.onTXRefreshListViewRefresh(TXScrollViewBase.ScrollState.ScrollState_FromEnd);
      }
      if (this.mFooterLoadingView != null) {
        this.mFooterLoadingView.releaseToRefresh();
      }
      updateFootViewState();
    }
  }

  public boolean isScrollStateIdle()
  {
    return this.mScrollState == SCROLL_STATE_IDLE;
  }

  /**
   * The external listener is told first. end is then refreshed so the next idle state can decide
   * whether to request more.
   */
  public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    if (this.mScrollListener != null) {
      this.mScrollListener.onScrollChanged(absListView, firstVisibleItem, visibleItemCount, totalItemCount);
    }
    if (this.mScrollContentView != null)
      this.end = isReadyForScrollEnd();
  }
}
