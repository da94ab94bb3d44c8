/*
 * Lets a drag pull a FrameLayout container past the start or end of its content along one axis.
 * onInterceptTouchEvent starts a drag only when the subclass reports the content at the matching
 * edge and the mode allows that side, and records the side in mCurScrollState. onTouchEvent then
 * feeds each move to scrollMoveEvent, which turns the finger's travel since the down event into a
 * scroll of the container. On up or cancel it calls onTouchEventCancelAndUp to animate back. The
 * two touch handlers share mIsBeingDragged and the motion points, and subclasses hook in by
 * overriding scrollMoveEvent, onTouchEventCancelAndUp and contentViewScrollTo.
 */
package com.tencent.component.ui.widget.txscrollview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import com.tencent.tms.picture.PictureAttrs;

/**
 * Holds one content view and lets a drag pull the whole container past the content's start or end
 * along the scroll direction. Releasing scrolls back to 0.
 */
public abstract class TXScrollViewBase<T extends View> extends FrameLayout
{
  /**
   * Only SCROLL_DIRECTION_HORIZONTAL is tested below, so SCROLL_NONE behaves as vertical.
   */
  public static enum ScrollDirection {
    SCROLL_NONE, SCROLL_DIRECTION_VERTICAL, SCROLL_DIRECTION_HORIZONTAL
  }

  /**
   * NONE makes isReadyForScroll false, so no drag starts.
   */
  public static enum ScrollMode {
    NONE, PULL_FROM_START, PULL_FROM_END, BOTH
  }

  /**
   * This class sets it only when a drag starts, so after a release it still names the side of the
   * last drag.
   */
  public static enum ScrollState {
    ScrollState_Initial, ScrollState_FromStart, ScrollState_FromEnd
  }

  /**
   * The container moves half as far as the finger.
   */
  static final float FRICTION = 2.0F;
  /**
   * Duration in milliseconds of each animated scroll.
   */
  static final int SMOOTH_SCROLL_DURATION_MS = 200;

  protected T mScrollContentView;
  protected ScrollDirection mScrollDirection;
  protected ScrollMode mScrollMode;
  protected ScrollState mCurScrollState = ScrollState.ScrollState_Initial;
  protected boolean mIsBeingDragged = false;
  /**
   * The latest finger point, moved on every handled move.
   */
  protected PointF mLastMotionPointF = new PointF();
  /**
   * The point of the down event. scrollMoveEvent subtracts the latest point from it, so each
   * scroll reflects the whole drag rather than one step.
   */
  protected PointF mInitialMotionPointF = new PointF();
  protected int mTouchSlop;
  protected Interpolator mScrollAnimationInterpolator = new DecelerateInterpolator();

  /**
   * The animation in progress; each smoothScrollTo cancels it before posting a new one.
   */
  private SmoothScrollRunnable mCurrentSmoothScrollRunnable;
  private OnScrollListener mOnScrollListener;

  public TXScrollViewBase(Context context, ScrollDirection scrollDirection, ScrollMode scrollMode)
  {
    super(context);
    this.mScrollDirection = scrollDirection;
    this.mScrollMode = scrollMode;
    init(context);
  }

  /**
   * Layouts give the direction and the mode through the two attrs of PictureAttrs.attrIds
   * (scrollDirection, scrollMode). Without them the view is vertical and pulls both ways.
   */
  public TXScrollViewBase(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    TypedArray a = context.obtainStyledAttributes(attrs, PictureAttrs.attrIds);
    // Each attribute holds an enum ordinal: for the direction 0 is SCROLL_NONE, 1 vertical and 2
    // horizontal, and for the mode 0 to 3 run NONE to BOTH. A value past the last ordinal throws
    // ArrayIndexOutOfBoundsException.
    this.mScrollDirection = ScrollDirection.values()[a.getInt(0, ScrollDirection.SCROLL_DIRECTION_VERTICAL.ordinal())];
    this.mScrollMode = ScrollMode.values()[a.getInt(1, ScrollMode.BOTH.ordinal())];
    // The TypedArray must not be read after recycle.
    a.recycle();
    init(context);
  }

  private void init(Context context)
  {
    this.mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    // mScrollDirection and mScrollMode are set before the subclass builds its content view.
    this.mScrollContentView = createScrollContentView(context);
    // The content fills the container and is its first child.
    addView(this.mScrollContentView, new FrameLayout.LayoutParams(-1, -1));
  }

  protected abstract T createScrollContentView(Context context);

  protected abstract boolean isReadyForScrollStart();

  protected abstract boolean isReadyForScrollEnd();

  /**
   * BOTH is ready when the content is at either edge; NONE is never ready.
   */
  protected boolean isReadyForScroll()
  {
    switch (this.mScrollMode) {
    case PULL_FROM_START:
      return isReadyForScrollStart();
    case PULL_FROM_END:
      return isReadyForScrollEnd();
    case BOTH:
      return isReadyForScrollStart() || isReadyForScrollEnd();
    default:
      return false;
    }
  }

  /**
   * How far the container may be pulled, in pixels.
   */
  protected int getMaximumScrollOffset()
  {
    // Example: a container 800 high allows 400. Because scrollMoveEvent also halves the finger's
    // travel, the cap is reached after 800 of travel.
    if (this.mScrollDirection == ScrollDirection.SCROLL_DIRECTION_HORIZONTAL)
      return Math.round(getWidth() / FRICTION);
    return Math.round(getHeight() / FRICTION);
  }

  public void setOnScrollListener(OnScrollListener listener)
  {
    this.mOnScrollListener = listener;
  }

  protected void onScrollChanged(int l, int t, int oldl, int oldt)
  {
    super.onScrollChanged(l, t, oldl, oldt);
    // Called for every scrollTo, pull offsets included.
    if (this.mOnScrollListener != null)
      this.mOnScrollListener.onScroll(l, t);
  }

  protected void contentViewScrollTo(int value)
  {
    // Scrolls the container itself, so the content view and every other child move together.
    if (this.mScrollDirection == ScrollDirection.SCROLL_DIRECTION_HORIZONTAL)
      scrollTo(value, 0);
    else
      scrollTo(0, value);
  }

  public final void smoothScrollTo(int newValue)
  {
    smoothScrollTo(newValue, null);
  }

  /**
   * The callback runs when the scroll ends, or at once when the container is already there.
   */
  protected final void smoothScrollTo(int newValue, RefreshCallback callback)
  {
    if (this.mCurrentSmoothScrollRunnable != null)
      this.mCurrentSmoothScrollRunnable.cancel();
    int oldValue = this.mScrollDirection == ScrollDirection.SCROLL_DIRECTION_HORIZONTAL ? getScrollX() : getScrollY();
    if (oldValue != newValue) {
      this.mCurrentSmoothScrollRunnable = new SmoothScrollRunnable(this, oldValue, newValue, SMOOTH_SCROLL_DURATION_MS, callback);
      post(this.mCurrentSmoothScrollRunnable);
    } else if (callback != null) {
      callback.onRefresh();
    }
  }

  public boolean onInterceptTouchEvent(MotionEvent event)
  {
    if (!isEnabled())
      return false;
    int action = event.getAction();
    // Up or cancel ends any drag but is not intercepted, so a child still receives it.
    if ((action == MotionEvent.ACTION_UP) || (action == MotionEvent.ACTION_CANCEL)) {
      this.mIsBeingDragged = false;
      return false;
    }
    // Once a drag has started, every later move is taken without further checks.
    if ((action != MotionEvent.ACTION_DOWN) && this.mIsBeingDragged)
      return true;
    switch (action) {
    case MotionEvent.ACTION_DOWN:
      // When not ready, the old points stay. When ready, the flag is cleared, so the down is not
      // intercepted.
      if (isReadyForScroll()) {
        this.mInitialMotionPointF.x = this.mLastMotionPointF.x = event.getX();
        this.mInitialMotionPointF.y = this.mLastMotionPointF.y = event.getY();
        this.mIsBeingDragged = false;
      }
      break;
    case MotionEvent.ACTION_MOVE:
      if (isReadyForScroll()) {
        float diff;
        float otherDiff;
        if (this.mScrollDirection == ScrollDirection.SCROLL_DIRECTION_HORIZONTAL) {
          diff = event.getX() - this.mLastMotionPointF.x;
          otherDiff = event.getY() - this.mLastMotionPointF.y;
        } else {
          diff = event.getY() - this.mLastMotionPointF.y;
          otherDiff = event.getX() - this.mLastMotionPointF.x;
        }
        // The move must exceed the touch slop and lie mostly along the scroll axis. With slop 16,
        // 20 along and 5 across qualifies; 20 along and 25 across does not.
        if ((Math.abs(diff) > this.mTouchSlop) && (Math.abs(diff) > Math.abs(otherDiff))) {
          boolean fromStart = this.mScrollMode == ScrollMode.PULL_FROM_START || this.mScrollMode == ScrollMode.BOTH;
          boolean fromEnd = this.mScrollMode == ScrollMode.PULL_FROM_END || this.mScrollMode == ScrollMode.BOTH;
          // A positive diff (finger moving down or right) pulls from the start, and a negative one
          // pulls from the end. With BOTH and content at both edges, the direction decides.
          if (fromStart && (diff >= 1.0F) && isReadyForScrollStart()) {
            this.mCurScrollState = ScrollState.ScrollState_FromStart;
            this.mIsBeingDragged = true;
          } else if (fromEnd && (diff <= -1.0F) && isReadyForScrollEnd()) {
            this.mCurScrollState = ScrollState.ScrollState_FromEnd;
            this.mIsBeingDragged = true;
          }
          // Only the last point moves and the initial point stays at the down event, so the slop
          // distance counts. A down at y 100 and a drag start at 120 give a first scroll of
          // round(-20 / 2) = -10.
          if (this.mIsBeingDragged) {
            this.mLastMotionPointF.x = event.getX();
            this.mLastMotionPointF.y = event.getY();
          }
        }
      }
      break;
    }
    return this.mIsBeingDragged;
  }

  public boolean onTouchEvent(MotionEvent event)
  {
    if (!isEnabled())
      return false;
    switch (event.getAction()) {
    case MotionEvent.ACTION_DOWN:
      // Returning true keeps this view receiving the gesture when no child took the down event.
      if (isReadyForScroll()) {
        this.mInitialMotionPointF.x = this.mLastMotionPointF.x = event.getX();
        this.mInitialMotionPointF.y = this.mLastMotionPointF.y = event.getY();
        return true;
      }
      break;
    case MotionEvent.ACTION_MOVE:
      // Moves scroll only after onInterceptTouchEvent has set mIsBeingDragged.
      if (this.mIsBeingDragged) {
        this.mLastMotionPointF.x = event.getX();
        this.mLastMotionPointF.y = event.getY();
        scrollMoveEvent();
        return true;
      }
      break;
    case MotionEvent.ACTION_UP:
    case MotionEvent.ACTION_CANCEL:
      if (this.mIsBeingDragged) {
        this.mIsBeingDragged = false;
        // The flag is cleared first; the subclass then decides what a release does.
        return onTouchEventCancelAndUp();
      }
      break;
    }
    return false;
  }

  /**
   * Moves the container with the finger and returns the new scroll value: negative from the
   * start, positive from the end, 0 when not pulled.
   */
  protected int scrollMoveEvent()
  {
    float initialValue;
    float lastValue;
    if (this.mScrollDirection == ScrollDirection.SCROLL_DIRECTION_HORIZONTAL) {
      initialValue = this.mInitialMotionPointF.x;
      lastValue = this.mLastMotionPointF.x;
    } else {
      initialValue = this.mInitialMotionPointF.y;
      lastValue = this.mLastMotionPointF.y;
    }
    int scrollValue;
    // From the start only negative values are kept: initial 100 and last 300 give round(-200 / 2)
    // = -100. Moving back above 100 gives 0 rather than a positive scroll; from the end the
    // reverse holds.
    if (this.mCurScrollState == ScrollState.ScrollState_FromStart)
      scrollValue = Math.round(Math.min(initialValue - lastValue, 0.0F) / FRICTION);
    else
      scrollValue = Math.round(Math.max(initialValue - lastValue, 0.0F) / FRICTION);
    int max = getMaximumScrollOffset();
    // With a maximum of 400, a value of -500 becomes -400.
    scrollValue = Math.max(-max, Math.min(max, scrollValue));
    contentViewScrollTo(scrollValue);
    return scrollValue;
  }

  protected boolean onTouchEventCancelAndUp()
  {
    smoothScrollTo(0);
    // The release is consumed.
    return true;
  }

  protected void onSizeChanged(int w, int h, int oldw, int oldh)
  {
    super.onSizeChanged(w, h, oldw, oldh);
    // Posting makes the runnable run after the current size change and layout pass have finished.
    post(new RequestLayoutRunnable(this));
  }
}
