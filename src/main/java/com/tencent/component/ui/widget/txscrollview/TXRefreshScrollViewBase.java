/*
 * Adds a refresh state machine to the pull container of TXScrollViewBase. The constructor builds a
 * header and/or footer loading layout for the scroll mode, sizes each to the largest pull offset
 * and lays it just outside the container's edge, so a pull scrolls it into view. During a drag,
 * scrollMoveEvent moves mRefreshState between PULL_TO_REFRESH and RELEASE_TO_REFRESH. A release in
 * RELEASE_TO_REFRESH enters REFRESHING, which holds the layout in view, and onRefreshComplete or
 * reset leaves that state. The layout acted on follows mCurScrollState, the side the base class
 * recorded when the current or last drag began.
 */
package com.tencent.component.ui.widget.txscrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Scroll view with a loading layout before the content (header) and after it (footer). A pull
 * past the layout's content size, then a release, starts a refresh: the container holds the
 * layout in view and the listener is called. onRefreshComplete ends it.
 */
public abstract class TXRefreshScrollViewBase<T extends View> extends TXScrollViewBase<T>
{
  /**
   * The moves are: RESET or REFRESH_LOAD_FINISH to PULL_TO_REFRESH on the first pulled move; to
   * and from RELEASE_TO_REFRESH as the pull crosses the content size; RELEASE_TO_REFRESH to
   * REFRESHING and PULL_TO_REFRESH to RESET on release; REFRESHING to RESET or REFRESH_LOAD_FINISH
   * in onRefreshComplete.
   */
  public static enum RefreshState {
    RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, REFRESH_LOAD_FINISH
  }

  protected RefreshState mRefreshState = RefreshState.RESET;
  protected OnRefreshListener mRefreshListViewListener;
  protected TXLoadingLayoutBase mHeaderLayout;
  protected TXLoadingLayoutBase mFooterLayout;
  /**
   * When true, contentViewScrollTo shows each layout only on its own side of 0; onReset turns it
   * back on.
   */
  protected boolean mLayoutVisibilityChangesEnabled = true;

  public TXRefreshScrollViewBase(Context context, TXScrollViewBase.ScrollDirection scrollDirection, TXScrollViewBase.ScrollMode scrollMode)
  {
    super(context, scrollDirection, scrollMode);
    // This runs after the super constructor has set mScrollMode and added the content view, so the
    // loading layouts become later children. createLoadingLayout is called during construction, so
    // fields of the subclass that implements it are not yet initialised.
    initLoadingLayout(context);
  }

  public TXRefreshScrollViewBase(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    initLoadingLayout(context);
  }

  private void initLoadingLayout(Context context)
  {
    // ScrollMode.NONE builds neither layout, and BOTH builds both.
    if ((this.mScrollMode == ScrollMode.PULL_FROM_START) || (this.mScrollMode == ScrollMode.BOTH))
      this.mHeaderLayout = createLoadingLayout(context, ScrollMode.PULL_FROM_START);
    if ((this.mScrollMode == ScrollMode.PULL_FROM_END) || (this.mScrollMode == ScrollMode.BOTH))
      this.mFooterLayout = createLoadingLayout(context, ScrollMode.PULL_FROM_END);
    updateUIForMode();
  }

  protected abstract TXLoadingLayoutBase createLoadingLayout(Context context, TXScrollViewBase.ScrollMode mode);

  /**
   * Adds the loading layouts the mode has. They sit outside the container's bounds (see onLayout)
   * and come into view as the container scrolls.
   */
  protected void updateUIForMode()
  {
    // The values -2 and -1 are WRAP_CONTENT and MATCH_PARENT. A horizontal view gives each layout
    // wrapped width and full height, a vertical one full width and wrapped height;
    // refreshLoadingLayoutSize then sets the pulled dimension.
    boolean horizontal = this.mScrollDirection == ScrollDirection.SCROLL_DIRECTION_HORIZONTAL;
    if (this.mHeaderLayout != null)
      addView(this.mHeaderLayout, horizontal ? new FrameLayout.LayoutParams(-2, -1) : new FrameLayout.LayoutParams(-1, -2));
    if (this.mFooterLayout != null)
      addView(this.mFooterLayout, horizontal ? new FrameLayout.LayoutParams(-2, -1) : new FrameLayout.LayoutParams(-1, -2));
    // At construction the view has no size yet, so this sets 0; onSizeChanged sets the real size
    // later.
    refreshLoadingLayoutSize();
  }

  protected void refreshLoadingLayoutSize()
  {
    // Each layout is as deep as the largest pull: a vertical container 800 high gives round(800 /
    // 2) = 400.
    int size = getMaximumScrollOffset();
    if (this.mScrollDirection == ScrollDirection.SCROLL_DIRECTION_HORIZONTAL) {
      if (this.mHeaderLayout != null)
        this.mHeaderLayout.setWidth(size);
      if (this.mFooterLayout != null)
        this.mFooterLayout.setWidth(size);
    } else {
      if (this.mHeaderLayout != null)
        this.mHeaderLayout.setHeight(size);
      if (this.mFooterLayout != null)
        this.mFooterLayout.setHeight(size);
    }
  }

  protected void onSizeChanged(int w, int h, int oldw, int oldh)
  {
    // getWidth and getHeight already return the new size here, so the layouts are resized before
    // the base class reacts to the change.
    refreshLoadingLayoutSize();
    super.onSizeChanged(w, h, oldw, oldh);
  }

  /**
   * The header ends where the content starts, the footer starts where the content ends.
   */
  protected void onLayout(boolean changed, int left, int top, int right, int bottom)
  {
    super.onLayout(changed, left, top, right, bottom);
    int width = right - left;
    int height = bottom - top;
    boolean horizontal = this.mScrollDirection == ScrollDirection.SCROLL_DIRECTION_HORIZONTAL;
    // Only layouts that are children of this container are placed; super.onLayout has put them
    // inside the bounds, and this moves them out.
    if ((this.mHeaderLayout != null) && (this.mHeaderLayout.getParent() == this)) {
      int w = this.mHeaderLayout.getMeasuredWidth();
      int h = this.mHeaderLayout.getMeasuredHeight();
      // Vertical example: a header 400 high goes to top -400..0 and shows fully at scroll -400;
      // the footer of a container 800 high goes to 800..1200 and shows at scroll +400.
      if (horizontal)
        this.mHeaderLayout.layout(-w, 0, 0, h);
      else
        this.mHeaderLayout.layout(0, -h, w, 0);
    }
    if ((this.mFooterLayout != null) && (this.mFooterLayout.getParent() == this)) {
      int w = this.mFooterLayout.getMeasuredWidth();
      int h = this.mFooterLayout.getMeasuredHeight();
      if (horizontal)
        this.mFooterLayout.layout(width, 0, width + w, h);
      else
        this.mFooterLayout.layout(0, height, w, height + h);
    }
  }

  public void setRefreshListViewListener(OnRefreshListener listener)
  {
    this.mRefreshListViewListener = listener;
  }

  protected void contentViewScrollTo(int value)
  {
    super.contentViewScrollTo(value);
    if (this.mLayoutVisibilityChangesEnabled) {
      // A negative value is a pull from the start, so only the header shows; at 0 both are hidden.
      if (this.mHeaderLayout != null)
        this.mHeaderLayout.setVisibility(value < 0 ? View.VISIBLE : View.INVISIBLE);
      if (this.mFooterLayout != null)
        this.mFooterLayout.setVisibility(value > 0 ? View.VISIBLE : View.INVISIBLE);
    }
  }

  private TXLoadingLayoutBase getCurLoadingLayout()
  {
    // Before any drag the state is ScrollState_Initial and null is returned, so callers check for
    // null.
    if (this.mCurScrollState == ScrollState.ScrollState_FromStart)
      return this.mHeaderLayout;
    if (this.mCurScrollState == ScrollState.ScrollState_FromEnd)
      return this.mFooterLayout;
    return null;
  }

  /**
   * Past the layout's content size the state becomes RELEASE_TO_REFRESH, back under it
   * PULL_TO_REFRESH. A layout of size 0 offers no refresh. Nothing changes while refreshing.
   */
  protected int scrollMoveEvent()
  {
    // The base class has already moved the container and clamped the value.
    int scrollValue = super.scrollMoveEvent();
    TXLoadingLayoutBase layout = getCurLoadingLayout();
    // While REFRESHING the container still follows the finger, but neither the state nor the
    // layout changes.
    if ((scrollValue != 0) && (layout != null) && (this.mRefreshState != RefreshState.REFRESHING)) {
      int distance = Math.abs(scrollValue);
      layout.onPull(distance);
      int size = layout.getContentSize();
      // With content size 120, a pull of 130 from RESET goes straight to RELEASE_TO_REFRESH, and
      // going back to 100 returns to PULL_TO_REFRESH. With size 0 the first branch never fires, so
      // the state stays at PULL_TO_REFRESH.
      if ((this.mRefreshState != RefreshState.RELEASE_TO_REFRESH) && (size > 0) && (distance > size))
        setState(RefreshState.RELEASE_TO_REFRESH);
      else if ((this.mRefreshState == RefreshState.RELEASE_TO_REFRESH) && (distance <= size))
        setState(RefreshState.PULL_TO_REFRESH);
      else if (this.mRefreshState == RefreshState.RESET || this.mRefreshState == RefreshState.REFRESH_LOAD_FINISH)
        setState(RefreshState.PULL_TO_REFRESH);
    }
    return scrollValue;
  }

  protected boolean onTouchEventCancelAndUp()
  {
    // Returning without calling super keeps the container from scrolling back to 0; onRefreshing
    // scrolls it to the layout's content size instead.
    if (this.mRefreshState == RefreshState.RELEASE_TO_REFRESH) {
      setState(RefreshState.REFRESHING);
      return true;
    }
    // In every state but RELEASE_TO_REFRESH, super then scrolls back to 0; after PULL_TO_REFRESH
    // this replaces the scroll that onReset has just posted.
    if (this.mRefreshState == RefreshState.PULL_TO_REFRESH)
      setState(RefreshState.RESET);
    return super.onTouchEventCancelAndUp();
  }

  protected void setState(RefreshState state)
  {
    // The state is stored before the handlers run, so they and any callback see the new state.
    this.mRefreshState = state;
    TXLoadingLayoutBase layout = getCurLoadingLayout();
    switch (state) {
    case RESET:
      onReset();
      break;
    case PULL_TO_REFRESH:
      if (layout != null)
        layout.pullToRefresh();
      break;
    case RELEASE_TO_REFRESH:
      if (layout != null)
        layout.releaseToRefresh();
      break;
    case REFRESHING:
      onRefreshing();
      break;
    case REFRESH_LOAD_FINISH:
      onLoadFinish();
      break;
    }
  }

  protected void onReset()
  {
    // Clears the drag flag and resets both layouts, not only the current one.
    this.mIsBeingDragged = false;
    this.mLayoutVisibilityChangesEnabled = true;
    if (this.mHeaderLayout != null)
      this.mHeaderLayout.reset();
    if (this.mFooterLayout != null)
      this.mFooterLayout.reset();
    smoothScrollTo(0);
  }

  protected void onRefreshing()
  {
    // The callback goes to smoothScrollTo and runs once the container reaches the hold position.
    onRefreshing(new ScrollViewRefreshCallback(this));
  }

  /**
   * Holds the pulled layout in view (its content size from the edge) and calls back when there.
   */
  protected final void onRefreshing(RefreshCallback callback)
  {
    TXLoadingLayoutBase layout = getCurLoadingLayout();
    int target = 0;
    if (layout != null) {
      layout.refreshing();
      // From the start with content size 120 the target is -120, and from the end it is +120. With
      // no current layout the target is 0, and the callback runs at once if the container is
      // already there.
      target = this.mCurScrollState == ScrollState.ScrollState_FromStart ? -layout.getContentSize() : layout.getContentSize();
    }
    smoothScrollTo(target, callback);
  }

  protected void onLoadFinish()
  {
    TXLoadingLayoutBase layout = getCurLoadingLayout();
    if (layout != null)
      layout.loadFinish();
    // After this, the next pulled move goes from REFRESH_LOAD_FINISH to PULL_TO_REFRESH, as it
    // does from RESET.
    smoothScrollTo(0);
  }

  /**
   * Ends a refresh: RESET when there is more, REFRESH_LOAD_FINISH when not.
   */
  public void onRefreshComplete(boolean hasMore)
  {
    // Only REFRESHING is ended, so a repeated call does nothing.
    if (this.mRefreshState == RefreshState.REFRESHING)
      setState(hasMore ? RefreshState.RESET : RefreshState.REFRESH_LOAD_FINISH);
  }

  public void reset()
  {
    // Works from any state, REFRESHING included, and scrolls back to 0.
    setState(RefreshState.RESET);
  }
}
