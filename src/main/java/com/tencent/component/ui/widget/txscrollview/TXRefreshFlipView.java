/*
 * Horizontal pager with pull-to-refresh at its first and last pages. onInterceptTouchEvent claims
 * a drag when the finger moves mostly along the scroll axis past the touch slop at an end page,
 * and records which side in mCurScrollState. onRefreshing and onLoadFinish use that side to pick
 * the header or footer layout, reset it and smoothly scroll it into or out of view. The remaining
 * methods forward to the inner ViewPagerCompat.
 */
package com.tencent.component.ui.widget.txscrollview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public abstract class TXRefreshFlipView extends TXRefreshScrollViewBase<ViewPagerCompat>
{
  protected LoadingLayoutFactory mCreateLoadingLayoutCallBack = null;

  public TXRefreshFlipView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public TXRefreshFlipView(Context context, TXScrollViewBase.ScrollMode scrollMode)
  {
    super(context, TXScrollViewBase.ScrollDirection.SCROLL_DIRECTION_HORIZONTAL, scrollMode);
  }

  /**
   * Leaves only the REFRESH_LOAD_FINISH state, and any other state is kept.
   */
  public void reset() {
    if (this.mRefreshState == RefreshState.REFRESH_LOAD_FINISH)
      setState(RefreshState.RESET);
  }

  /**
   * The content is returned to offset 0 before the base reset runs.
   */
  protected void onReset()
  {
    contentViewScrollTo(0);
    super.onReset();
  }

  public boolean onInterceptTouchEvent(MotionEvent event)
  {
    boolean intercept = false;
    switch (event.getAction()) {
    // Lifting or cancelling the touch ends any drag, so the next gesture starts undecided.
    case MotionEvent.ACTION_UP:
    case MotionEvent.ACTION_CANCEL:
      this.mIsBeingDragged = false;
      break;
    default:
      // Once a drag is claimed, every later event except DOWN is intercepted.
      if (this.mIsBeingDragged && event.getAction() != MotionEvent.ACTION_DOWN)
      {
        intercept = true;
      }
      else {
        switch (event.getAction()) {
        case MotionEvent.ACTION_MOVE:
          if (isReadyForScroll()) {
            float x = event.getX();
            float y = event.getY();
            float diff;
            float otherDiff;
            if (this.mScrollDirection == TXScrollViewBase.ScrollDirection.SCROLL_DIRECTION_HORIZONTAL) {
              diff = x - this.mLastMotionPointF.x;
              otherDiff = y - this.mLastMotionPointF.y;
            } else {
              diff = y - this.mLastMotionPointF.y;
              otherDiff = x - this.mLastMotionPointF.x;
            }
            float absDiff = Math.abs(diff);
            // The movement must exceed the slop and be larger along the scroll axis than across
            // it. For example, with a slop of 8, a move of +20 in x and +5 in y qualifies.
            if ((absDiff > this.mTouchSlop) && (absDiff > Math.abs(otherDiff)))
            {
              // Pulling toward the start at the first page marks a drag from the start. A negative
              // scrollX also does, since the header is already partly shown.
              if (((diff >= 1.0F) && (isReadyForScrollStart())) || (getScrollX() < 0)) {
                this.mLastMotionPointF.x = x;
                this.mLastMotionPointF.y = y;
                this.mIsBeingDragged = true;
                this.mCurScrollState = TXScrollViewBase.ScrollState.ScrollState_FromStart;
              }
              // Checked after the start case, so it overrides that case when both hold.
              if (((diff <= -1.0F) && (isReadyForScrollEnd())) || (getScrollX() > 0)) {
                this.mLastMotionPointF.x = x;
                this.mLastMotionPointF.y = y;
                this.mIsBeingDragged = true;

                this.mCurScrollState = TXScrollViewBase.ScrollState.ScrollState_FromEnd;
              }
            }
          }

          break;
        // DOWN records the starting point only when an end page is showing, and clears any drag.
        case MotionEvent.ACTION_DOWN:
          if (isReadyForScroll()) {
            this.mInitialMotionPointF.x = this.mLastMotionPointF.x = event.getX();
            this.mInitialMotionPointF.y = this.mLastMotionPointF.y = event.getY();
            this.mIsBeingDragged = false;
          }
          break;
        }
        intercept = this.mIsBeingDragged;
      }
    }

    return intercept;
  }

  /**
   * Picks the layout on the side being pulled and scrolls by its content size. For example, from
   * the start with getScrollY() 0 and content size 120, smoothScrollTo receives -120. From the end
   * with size 80, it receives 80.
   */
  protected void onRefreshing() {
    TXLoadingLayoutBase scrollToLayout = null;
    int smoothScrollToX = 0;
    if ((this.mCurScrollState == TXScrollViewBase.ScrollState.ScrollState_FromStart) && (this.mHeaderLayout != null)) {
      scrollToLayout = this.mHeaderLayout;
      smoothScrollToX = getScrollY() + this.mHeaderLayout.getContentSize();
    } else if ((this.mCurScrollState == TXScrollViewBase.ScrollState.ScrollState_FromEnd) && (mFooterLayout != null)) {
      scrollToLayout = mFooterLayout;
      smoothScrollToX = getScrollY() - mFooterLayout.getContentSize();
    }

    if (scrollToLayout != null) {
      scrollToLayout.reset();
      scrollToLayout.hideAllSubViews();
    }

    // Layout visibility changes stay off while the layout's sub-views are hidden for the scroll.
    this.mLayoutVisibilityChangesEnabled = false;

    smoothScrollTo(-smoothScrollToX, new FlipViewRefreshCallback(this));
  }

  protected void onLoadFinish()
  {
    if ((this.mCurScrollState == TXScrollViewBase.ScrollState.ScrollState_FromStart) && (this.mHeaderLayout != null)) {
      // Calls the base onReset directly, which skips this class's contentViewScrollTo(0).
      super.onReset();
    } else if ((this.mCurScrollState == TXScrollViewBase.ScrollState.ScrollState_FromEnd) && (this.mFooterLayout != null)) {
      TXLoadingLayoutBase curLayout = this.mFooterLayout;
      if (curLayout != null) {
        curLayout.reset();
        curLayout.hideAllSubViews();
      }

      this.mLayoutVisibilityChangesEnabled = false;

      // The footer side scrolls back to 0 with its sub-views hidden.
      smoothScrollTo(0);
    }
  }

  /**
   * Without an adapter the pager is never ready to pull from the start.
   */
  protected boolean isReadyForScrollStart()
  {
    PagerAdapter adapter = this.mScrollContentView.getAdapter();
    if (adapter != null) {
      return this.mScrollContentView.getCurrentItem() == 0;
    }
    return false;
  }

  /**
   * With an empty adapter the target is -1, which no current item can equal.
   */
  protected boolean isReadyForScrollEnd()
  {
    PagerAdapter adapter = this.mScrollContentView.getAdapter();
    if (adapter != null) {
      return this.mScrollContentView.getCurrentItem() == adapter.getCount() - 1;
    }
    return false;
  }

  public void setCreateLoadingLayoutCallBack(LoadingLayoutFactory cb) {
    this.mCreateLoadingLayoutCallBack = cb;
  }

  public View getListViewChildAt(int index)
  {
    return this.mScrollContentView != null ? this.mScrollContentView.getChildAt(index) : null;
  }

  public void setAdapter(PagerAdapter adapter) {
    if (adapter != null)
      this.mScrollContentView.setAdapter(adapter);
  }

  public void setOnPageChangeListener(PageChangeListener listener)
  {
    this.mScrollContentView.setOnPageChangeListener(listener);
  }

  public void setPageTransformer(boolean reverseDrawingOrder, PageTransformer transformer)
  {
    this.mScrollContentView.setPageTransformer(reverseDrawingOrder, transformer);
  }

  public void setCurrentItem(int index)
  {
    this.mScrollContentView.setCurrentItem(index);
  }

  public void setCurrentItem(int index, boolean smoothScroll)
  {
    this.mScrollContentView.setCurrentItem(index, smoothScroll);
  }

  public int getCurrentItem()
  {
    return this.mScrollContentView.getCurrentItem();
  }

  public void removeAllViews() {
    this.mScrollContentView.removeAllViews();
  }

  /**
   * Needs mFooterLayout to be non-null, since its width is read directly.
   */
  public int getMaximunScrollHorizontal() {
    return getWidth() + this.mFooterLayout.getWidth();
  }

  /**
   * Horizontal pulls reach the width plus the footer width. Vertical pulls reach half the height,
   * for example 401 for a height of 801.
   */
  @Override
  protected int getMaximumScrollOffset()
  {
    if (mScrollDirection == ScrollDirection.SCROLL_DIRECTION_HORIZONTAL)
      return getWidth() + mFooterLayout.getWidth();
    else {
      return Math.round(this.getHeight() / 2.0F);
    }
  }
}
