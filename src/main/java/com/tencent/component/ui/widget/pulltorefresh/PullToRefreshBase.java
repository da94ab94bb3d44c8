/*
 * Lays out a header loading layout, a frame holding the content view and a footer loading layout
 * in one vertical column, and hides both loading layouts with negative top and bottom padding
 * equal to one measured layout height. Touches go to the content until a mostly vertical move
 * beyond the touch slop starts at a ready edge. onInterceptTouchEvent then claims the gesture, and
 * onTouchEvent passes moves to pullEvent, which scrolls the container and switches mState between
 * PULL_TO_REFRESH and RELEASE_TO_REFRESH. A release in the release state enters REFRESHING through
 * onReleaseToRefresh, and setRefreshComplete resets the layouts and scrolls back to 0. Subclasses
 * supply the content view and the edge tests, and an optional listener hears each start, change
 * and end.
 */
package com.tencent.component.ui.widget.pulltorefresh;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tencent.tms.picture.PictureAttrs;

/**
 * Vertical container of a header loading layout, the refreshable view and a footer loading
 * layout. Negative padding keeps the two layouts out of view; a pull at the top (or bottom) of the
 * refreshable view scrolls the container to show one, and a release past its height refreshes.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout
{
  /**
   * Which edges can be pulled; BOTH allows either edge, and the edge in use is kept in
   * mCurrentMode.
   */
  public static enum Mode
  {
    PULL_DOWN_TO_REFRESH, PULL_UP_TO_REFRESH, BOTH;

    /**
     * True for PULL_DOWN_TO_REFRESH and BOTH, so passing BOTH to the setters below applies to the
     * header and footer alike.
     */
    public boolean showsHeader()
    {
      return this != PULL_UP_TO_REFRESH;
    }

    public boolean showsFooter()
    {
      return this != PULL_DOWN_TO_REFRESH;
    }
  }

  /**
   * Chooses the main or the sub label in the text size and colour setters.
   */
  public static enum TextType
  {
    MAIN, SUB;

    public boolean isMainText()
    {
      return this == MAIN;
    }

    public boolean isSubText()
    {
      return this == SUB;
    }
  }

  public static enum Direction
  {
    PULL_DOWN, PULL_UP
  }

  /**
   * Divides finger travel to get the scroll distance: a 200-pixel pull moves the container 100
   * pixels.
   */
  static final float FRICTION = 2.0F;
  /**
   * Values of mState; the listener's onStateChange fires on each switch between the first two.
   */
  static final int PULL_TO_REFRESH = 0;
  static final int RELEASE_TO_REFRESH = 1;
  static final int REFRESHING = 2;

  protected T mRefreshableView;
  private FrameLayout mRefreshableViewWrapper;
  private LoadingLayoutBase mHeaderLayout;
  private LoadingLayoutBase mFooterLayout;
  private Mode mMode = Mode.PULL_DOWN_TO_REFRESH;
  /**
   * The edge of the pull or refresh under way. Every assignment gives a single-edge mode and never
   * BOTH, so it picks the header or footer directly.
   */
  private Mode mCurrentMode = Mode.PULL_DOWN_TO_REFRESH;
  private int mState = PULL_TO_REFRESH;
  /**
   * Measured in updateUIForMode from the header, or from the footer when there is no header, and
   * used for both paddings, the release threshold and the refreshing scroll offset.
   */
  private int mHeaderHeight;
  /**
   * Zero means uncapped, which is also the starting value.
   */
  private int mPullDownLimit;
  private int mPullUpLimit;
  /**
   * While refreshing with this set, both touch methods consume every event, so the content cannot
   * be scrolled.
   */
  private boolean mDisableScrollingWhileRefreshing = true;
  /**
   * When true, a refresh scrolls its layout into view; when false, a refresh scrolls back to 0.
   */
  private boolean mShowViewWhileRefreshing = true;
  private boolean mIsBeingDragged;
  /**
   * The y of the down event; pullEvent measures the pull from here, not from the previous move.
   */
  private float mInitialMotionY;
  private float mLastMotionY;
  private float mLastMotionX;
  private int mTouchSlop;
  /**
   * Only one scroll animation runs at a time; smoothScrollTo stops this one before posting
   * another.
   */
  private SmoothScrollRunnable mCurrentSmoothScrollRunnable;
  private RefreshLifecycleListener<T> mOnRefreshListener;

  public PullToRefreshBase(Context context)
  {
    super(context);
    init(context, null);
  }

  /**
   * The scrollMode attr (PictureAttrs.attrIds[1]) picks the mode: pullFromStart pulls down, pullFromEnd
   * pulls up, both does both. Without it the view pulls down.
   */
  public PullToRefreshBase(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    TypedArray a = context.obtainStyledAttributes(attrs, PictureAttrs.attrIds);
    // Any value other than 2 or 3, including the default 1, gives pull down.
    int mode = a.getInt(1, 1);
    a.recycle();
    this.mMode = mode == 3 ? Mode.BOTH : (mode == 2 ? Mode.PULL_UP_TO_REFRESH : Mode.PULL_DOWN_TO_REFRESH);
    // init runs after mMode is set, so updateUIForMode places the layouts for the chosen mode.
    init(context, attrs);
  }

  public PullToRefreshBase(Context context, Mode mode)
  {
    super(context);
    this.mMode = mode;
    init(context, null);
  }

  /**
   * Runs from every constructor before subclass field initialisers, so the subclass hooks called
   * here see those fields still unset.
   */
  private void init(Context context, AttributeSet attrs)
  {
    setOrientation(LinearLayout.VERTICAL);
    // Minimum travel in pixels before a move counts as a pull.
    this.mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    this.mRefreshableView = createRefreshableView(context, attrs);
    this.mRefreshableViewWrapper = new FrameLayout(context);
    this.mRefreshableViewWrapper.addView(this.mRefreshableView, -1, -1);
    // Height 0 with weight 1 lets the wrapper fill whatever height the header and footer leave.
    addView(this.mRefreshableViewWrapper, new LinearLayout.LayoutParams(-1, 0, 1.0F));
    // Both layouts are created whatever the mode, so the setters and updateUIForMode can use them
    // without null checks.
    this.mHeaderLayout = createLoadingLayout(context, Mode.PULL_DOWN_TO_REFRESH);
    this.mFooterLayout = createLoadingLayout(context, Mode.PULL_UP_TO_REFRESH);
    // Needs both layouts created above; initRefreshableLayout then runs on the finished view tree.
    updateUIForMode();
    initRefreshableLayout(context, attrs);
  }

  protected abstract T createRefreshableView(Context context, AttributeSet attrs);

  protected abstract void initRefreshableLayout(Context context, AttributeSet attrs);

  protected abstract boolean isReadyForPullDown();

  protected abstract boolean isReadyForPullUp();

  /**
   * Header (position 0) for PULL_DOWN_TO_REFRESH, footer (position 1) otherwise.
   */
  protected LoadingLayoutBase createLoadingLayout(Context context, Mode mode)
  {
    LoadingLayout layout = new LoadingLayout(context);
    layout.setPosition(mode == Mode.PULL_DOWN_TO_REFRESH ? 0 : 1);
    return layout;
  }

  public final T getRefreshableView()
  {
    return this.mRefreshableView;
  }

  /**
   * The frame the refreshable view fills; subclasses put overlays such as an empty view in it.
   */
  protected FrameLayout getRefreshableViewWrapper()
  {
    return this.mRefreshableViewWrapper;
  }

  public final LoadingLayoutBase getHeaderLayout()
  {
    return this.mHeaderLayout;
  }

  public final LoadingLayoutBase getFooterLayout()
  {
    return this.mFooterLayout;
  }

  protected final int getHeaderHeight()
  {
    return this.mHeaderHeight;
  }

  protected final Mode getCurrentMode()
  {
    return this.mCurrentMode;
  }

  public final boolean getShowViewWhileRefreshing()
  {
    return this.mShowViewWhileRefreshing;
  }

  public final boolean isRefreshing()
  {
    return this.mState == REFRESHING;
  }

  public final void setDisableScrollingWhileRefreshing(boolean disable)
  {
    this.mDisableScrollingWhileRefreshing = disable;
  }

  public final void setOnRefreshListener(RefreshLifecycleListener<T> listener)
  {
    this.mOnRefreshListener = listener;
  }

  /**
   * Caps how far the modes' pulls may move the container, in pixels; 0 is no cap.
   */
  public void setPullLimit(int limit, Mode mode)
  {
    if (mode.showsHeader())
      this.mPullDownLimit = limit;
    if (mode.showsFooter())
      this.mPullUpLimit = limit;
  }

  /**
   * The same label goes to both layouts, even when the mode hides one of them.
   */
  public void setLastUpdatedLabel(CharSequence label)
  {
    this.mHeaderLayout.setSubHeaderText(label);
    this.mFooterLayout.setSubHeaderText(label);
  }

  public void setPullLabel(String label, Mode mode)
  {
    if (mode.showsHeader())
      this.mHeaderLayout.setPullLabel(label);
    if (mode.showsFooter())
      this.mFooterLayout.setPullLabel(label);
  }

  public void setPullSubLabel(String label, Mode mode)
  {
    if (mode.showsHeader())
      this.mHeaderLayout.setPullSubLabel(label);
    if (mode.showsFooter())
      this.mFooterLayout.setPullSubLabel(label);
  }

  public void setRefreshingLabel(String label, Mode mode)
  {
    if (mode.showsHeader())
      this.mHeaderLayout.setRefreshingLabel(label);
    if (mode.showsFooter())
      this.mFooterLayout.setRefreshingLabel(label);
  }

  public void setReleaseLabel(String label, Mode mode)
  {
    if (mode.showsHeader())
      this.mHeaderLayout.setReleaseLabel(label);
    if (mode.showsFooter())
      this.mFooterLayout.setReleaseLabel(label);
  }

  public void setPullBackground(Drawable drawable, Mode mode)
  {
    if (mode.showsHeader())
      this.mHeaderLayout.setBackgroundDrawable(drawable);
    if (mode.showsFooter())
      this.mFooterLayout.setBackgroundDrawable(drawable);
  }

  public void setLoadingDrawable(Drawable drawable, Mode mode)
  {
    if (mode.showsHeader())
      this.mHeaderLayout.setLoadingDrawable(drawable);
    if (mode.showsFooter())
      this.mFooterLayout.setLoadingDrawable(drawable);
  }

  public void setTextSize(float size, TextType textType, Mode mode)
  {
    if (mode.showsHeader())
      setTextSize(this.mHeaderLayout, size, textType);
    if (mode.showsFooter())
      setTextSize(this.mFooterLayout, size, textType);
  }

  private static void setTextSize(LoadingLayoutBase layout, float size, TextType textType)
  {
    if (textType.isMainText())
      layout.setTextSize(size);
    else if (textType.isSubText())
      layout.setSubTextSize(size);
  }

  public void setTextColor(ColorStateList color, TextType textType, Mode mode)
  {
    if (mode.showsHeader())
      setTextColor(this.mHeaderLayout, color, textType);
    if (mode.showsFooter())
      setTextColor(this.mFooterLayout, color, textType);
  }

  private static void setTextColor(LoadingLayoutBase layout, ColorStateList color, TextType textType)
  {
    if (textType.isMainText())
      layout.setTextColor(color);
    else if (textType.isSubText())
      layout.setSubTextColor(color);
  }

  /**
   * Puts the header and footer the mode shows around the refreshable view, measures the header
   * and hides both behind negative padding.
   */
  protected void updateUIForMode()
  {
    // Removing first lets this method run again after a mode change without adding a layout twice;
    // addView throws for a view that already has a parent.
    if (this.mHeaderLayout.getParent() == this)
      removeView(this.mHeaderLayout);
    // Index 0 puts the header above the wrapper, and the footer is appended after it.
    if (this.mMode.showsHeader())
      addView(this.mHeaderLayout, 0, new LinearLayout.LayoutParams(-1, -2));
    if (this.mFooterLayout.getParent() == this)
      removeView(this.mFooterLayout);
    if (this.mMode.showsFooter())
      addView(this.mFooterLayout, new LinearLayout.LayoutParams(-1, -2));
    // Only one layout is measured, and its height serves both edges.
    LoadingLayoutBase measured = this.mMode.showsHeader() ? this.mHeaderLayout : this.mFooterLayout;
    // An unspecified height lets the layout report its natural height before it has ever been laid
    // out.
    measured.measure(ViewGroup.getChildMeasureSpec(0, 0, -1), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    this.mHeaderHeight = measured.getMeasuredHeight();
    // Negative padding equal to that height pushes each shown layout just outside the visible
    // area, and scrolling by the same amount reveals it. For example, a height of 80 gives a top
    // padding of -80, and a scrollY of -80 shows the header.
    setPadding(getPaddingLeft(), this.mMode.showsHeader() ? -this.mHeaderHeight : 0,
        getPaddingRight(), this.mMode.showsFooter() ? -this.mHeaderHeight : 0);
    // BOTH starts on the header edge; the next pull picks the edge actually used.
    this.mCurrentMode = this.mMode != Mode.BOTH ? this.mMode : Mode.PULL_DOWN_TO_REFRESH;
  }

  /**
   * A negative y reveals the header and a positive y reveals the footer.
   */
  protected final void setHeaderScroll(int y)
  {
    scrollTo(0, y);
  }

  protected final void smoothScrollTo(int y)
  {
    if (this.mCurrentSmoothScrollRunnable != null)
      this.mCurrentSmoothScrollRunnable.stop();
    // Nothing is posted when the view is already at y, so the stopped runnable is simply left in
    // place.
    if (getScrollY() != y) {
      this.mCurrentSmoothScrollRunnable = new SmoothScrollRunnable(this, getScrollY(), y);
      post(this.mCurrentSmoothScrollRunnable);
    }
  }

  /**
   * Starts a refresh from code, as a pull of the header would (of the footer when there is no
   * header), and tells the listener.
   */
  public void setRefreshing()
  {
    if (!isRefreshing()) {
      // Uses the header whenever the mode shows it, so BOTH refreshes from the top.
      this.mCurrentMode = this.mMode.showsHeader() ? Mode.PULL_DOWN_TO_REFRESH : Mode.PULL_UP_TO_REFRESH;
      setRefreshingInternal(true);
      if (this.mOnRefreshListener != null)
        this.mOnRefreshListener.onStateStart(this);
    }
  }

  /**
   * Ends the refresh: the layouts reset, the container scrolls back and the listener is told.
   */
  public void setRefreshComplete(boolean success)
  {
    // Skipped while mState is PULL_TO_REFRESH, so a second call does not call onStateEnd again.
    if (this.mState != PULL_TO_REFRESH) {
      resetHeader();
      if (this.mOnRefreshListener != null)
        this.mOnRefreshListener.onStateEnd(this);
    }
  }

  protected void setRefreshingInternal(boolean doScroll)
  {
    // Both shown layouts switch to refreshing, not only the one being pulled.
    this.mState = REFRESHING;
    if (this.mMode.showsHeader())
      this.mHeaderLayout.refreshing();
    if (this.mMode.showsFooter())
      this.mFooterLayout.refreshing();
    if (doScroll) {
      // Scrolls to -mHeaderHeight to keep the header shown, or to +mHeaderHeight for the footer,
      // matching the padding set in updateUIForMode.
      if (this.mShowViewWhileRefreshing)
        smoothScrollTo(this.mCurrentMode == Mode.PULL_DOWN_TO_REFRESH ? -this.mHeaderHeight : this.mHeaderHeight);
      else
        smoothScrollTo(0);
    }
  }

  protected void resetHeader()
  {
    this.mState = PULL_TO_REFRESH;
    // Clears the drag, so the next pull must pass the slop test again.
    this.mIsBeingDragged = false;
    if (this.mMode.showsHeader())
      this.mHeaderLayout.reset();
    if (this.mMode.showsFooter())
      this.mFooterLayout.reset();
    smoothScrollTo(0);
  }

  /**
   * Runs when a pull is released past the layout's height: the refresh starts.
   */
  protected void onReleaseToRefresh()
  {
    setRefreshingInternal(true);
    if (this.mOnRefreshListener != null)
      this.mOnRefreshListener.onStateStart(this);
  }

  private boolean isReadyForPull()
  {
    // BOTH is ready when either edge is; the edge actually used is settled by the first move that
    // qualifies.
    switch (this.mMode) {
    case PULL_DOWN_TO_REFRESH:
      return isReadyForPullDown();
    case PULL_UP_TO_REFRESH:
      return isReadyForPullUp();
    default:
      return isReadyForPullUp() || isReadyForPullDown();
    }
  }

  public boolean onInterceptTouchEvent(MotionEvent event)
  {
    // Returning true hands every event to onTouchEvent, which also consumes it, so the content
    // gets none while refreshing.
    if (isRefreshing() && this.mDisableScrollingWhileRefreshing)
      return true;
    int action = event.getAction();
    // Up or cancel ends any drag, and these events still reach the content.
    if ((action == MotionEvent.ACTION_CANCEL) || (action == MotionEvent.ACTION_UP)) {
      this.mIsBeingDragged = false;
      return false;
    }
    // Once a drag has started, every later event except a new down goes to onTouchEvent.
    if ((action != MotionEvent.ACTION_DOWN) && this.mIsBeingDragged)
      return true;
    switch (action) {
    case MotionEvent.ACTION_MOVE:
      if (isReadyForPull()) {
        float y = event.getY();
        // The distance is measured from the down point, because mLastMotionY only changes here
        // when a drag begins.
        float dy = y - this.mLastMotionY;
        float yDiff = Math.abs(dy);
        float xDiff = Math.abs(event.getX() - this.mLastMotionX);
        // The move must exceed the slop and be more vertical than horizontal. With a slop of 8, dy
        // 12 and dx 5 qualifies, but dy 12 and dx 15 does not.
        if ((yDiff > this.mTouchSlop) && (yDiff > xDiff)) {
          // A downward move needs a shown header and a ready top, and an upward move needs a shown
          // footer and a ready bottom; the branch taken sets mCurrentMode for pullEvent.
          if (this.mMode.showsHeader() && (dy >= 1.0F) && isReadyForPullDown()) {
            this.mLastMotionY = y;
            this.mIsBeingDragged = true;
            this.mCurrentMode = Mode.PULL_DOWN_TO_REFRESH;
          } else if (this.mMode.showsFooter() && (dy <= -1.0F) && isReadyForPullUp()) {
            this.mLastMotionY = y;
            this.mIsBeingDragged = true;
            this.mCurrentMode = Mode.PULL_UP_TO_REFRESH;
          }
        }
      }
      break;
    case MotionEvent.ACTION_DOWN:
      if (isReadyForPull()) {
        // Sets the reference point for both the slop test and pullEvent's distance.
        this.mLastMotionY = this.mInitialMotionY = event.getY();
        this.mLastMotionX = event.getX();
        this.mIsBeingDragged = false;
      }
      break;
    }
    return this.mIsBeingDragged;
  }

  public boolean onTouchEvent(MotionEvent event)
  {
    if (isRefreshing() && this.mDisableScrollingWhileRefreshing)
      return true;
    switch (event.getAction()) {
    case MotionEvent.ACTION_MOVE:
      if (this.mIsBeingDragged) {
        this.mLastMotionY = event.getY();
        pullEvent();
        return true;
      }
      break;
    case MotionEvent.ACTION_DOWN:
      // Claiming the down when an edge is ready keeps the following events coming here, even when
      // no child took the down.
      if (isReadyForPull()) {
        this.mLastMotionY = this.mInitialMotionY = event.getY();
        return true;
      }
      break;
    case MotionEvent.ACTION_CANCEL:
    case MotionEvent.ACTION_UP:
      if (this.mIsBeingDragged) {
        this.mIsBeingDragged = false;
        // A release past the threshold starts the refresh; otherwise the container scrolls back to
        // 0.
        if (this.mState == RELEASE_TO_REFRESH) {
          this.mState = PULL_TO_REFRESH;
          onReleaseToRefresh();
        } else {
          smoothScrollTo(0);
        }
        return true;
      }
      break;
    }
    return false;
  }

  /**
   * Scrolls the container by half the pull, within the mode's limit, and switches the layout
   * between pull and release as the pull passes the layout's height.
   */
  private void pullEvent()
  {
    int newHeight;
    LoadingLayoutBase layout;
    if (this.mCurrentMode == Mode.PULL_UP_TO_REFRESH) {
      // For an upward pull, initial minus current is positive, and a downward move gives 0. For
      // example, moving from 500 to 300 gives 200 / 2 = 100, which is capped by mPullUpLimit when
      // that is set.
      newHeight = Math.round(Math.max(this.mInitialMotionY - this.mLastMotionY, 0.0F) / FRICTION);
      if (this.mPullUpLimit > 0)
        newHeight = Math.min(newHeight, this.mPullUpLimit);
      layout = this.mFooterLayout;
    } else {
      // A downward pull gives a negative scroll. For example, moving from 100 to 300 gives -200 /
      // 2 = -100, and with a limit of 60 the max keeps -60.
      newHeight = Math.round(Math.min(this.mInitialMotionY - this.mLastMotionY, 0.0F) / FRICTION);
      if (this.mPullDownLimit > 0)
        newHeight = Math.max(newHeight, -this.mPullDownLimit);
      layout = this.mHeaderLayout;
    }
    setHeaderScroll(newHeight);
    // At a scroll of 0 the state is left unchanged.
    if (newHeight != 0) {
      // With a height of 80, a scroll of -100 switches to release, and -80 or less switches back
      // to pull. The state checks make each switch fire once per crossing.
      if ((this.mState == PULL_TO_REFRESH) && (this.mHeaderHeight < Math.abs(newHeight))) {
        this.mState = RELEASE_TO_REFRESH;
        layout.releaseToRefresh();
        if (this.mOnRefreshListener != null)
          this.mOnRefreshListener.onStateChange(this);
      } else if ((this.mState == RELEASE_TO_REFRESH) && (this.mHeaderHeight >= Math.abs(newHeight))) {
        this.mState = PULL_TO_REFRESH;
        layout.pullToRefresh();
        if (this.mOnRefreshListener != null)
          this.mOnRefreshListener.onStateChange(this);
      }
    }
  }
}
