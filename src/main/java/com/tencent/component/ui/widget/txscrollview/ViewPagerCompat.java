/*
 * Pages horizontally through a PagerAdapter. mItems holds one ItemInfo per built page, at most
 * mCurItem and its two neighbours, with offset equal to position, so page p lies at p times the
 * width. setCurrentItemInternal and dataSetChanged update mCurItem and rebuild that window through
 * populate. They then move scrollX either at once or by a Scroller that settle advances each
 * animation frame until completeScroll. The touch handlers drag scrollX within the built pages,
 * and on release determineTargetPage picks the page to settle on. pageScrolled passes each
 * position to the listener and the transformer; until the first onLayout, mFirstLayout holds all
 * scrolling back.
 */
package com.tencent.component.ui.widget.txscrollview;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

/**
 * Horizontal pager over a PagerAdapter. It keeps the current page and its neighbours, follows a
 * horizontal drag and, on release, settles on the page the drag or the fling points at.
 */
public class ViewPagerCompat extends ViewGroup
{
  /**
   * Values passed to onPageScrollStateChanged.
   */
  static final int SCROLL_STATE_IDLE = 0;
  static final int SCROLL_STATE_DRAGGING = 1;
  static final int SCROLL_STATE_SETTLING = 2;

  /**
   * Upper bound in milliseconds for any settle.
   */
  private static final int MAX_SETTLE_DURATION = 600;
  /**
   * In density-independent pixels; the constructor scales this and the minimum velocity by display
   * density.
   */
  private static final int MIN_DISTANCE_FOR_FLING = 25;
  private static final int MIN_FLING_VELOCITY = 400;
  private static final Comparator<ItemInfo> COMPARATOR = new ItemComparator();

  /**
   * One ItemInfo per built page. performDrag and determineTargetPage treat its first and last
   * entries as the lowest and highest kept pages.
   */
  private final ArrayList<ItemInfo> mItems = new ArrayList<ItemInfo>();
  /**
   * Scratch list, rebuilt on each getChildDrawingOrder call.
   */
  private final ArrayList<View> mDrawingOrderedChildren = new ArrayList<View>();
  private PagerAdapter mAdapter;
  private int mCurItem;
  private final Scroller mScroller;
  /**
   * Registered in setAdapter, so dataSetChanged runs only while an adapter is set.
   */
  private final DataSetObserver mObserver = new DataSetObserver() {
    public void onChanged() {
      dataSetChanged();
    }
  };
  /**
   * settle reposts it each frame until the Scroller finishes.
   */
  private final Runnable mSettleRunnable = new Runnable() {
    public void run() {
      settle();
    }
  };
  /**
   * Run at the end of a settle, either at once or on the next animation frame.
   */
  private final Runnable mEndScrollRunnable = new PopulateRunnable(this);
  /**
   * True until the first onLayout. Before that, item changes only request a layout, and onLayout
   * applies mCurItem.
   */
  private boolean mFirstLayout = true;
  private int mScrollState = SCROLL_STATE_IDLE;

  private boolean mIsBeingDragged;
  /**
   * Set when vertical motion passes the slop first; the rest of the gesture is then not
   * intercepted.
   */
  private boolean mIsUnableToDrag;
  /**
   * The x of the last drag step. performDrag also folds into it the fraction lost by integer
   * scrolling.
   */
  private float mLastMotionX;
  private float mInitialMotionX;
  private float mInitialMotionY;
  private final int mTouchSlop;
  private final int mMinimumVelocity;
  private final int mMaximumVelocity;
  private final int mFlingDistance;
  private VelocityTracker mVelocityTracker;

  private PageChangeListener mOnPageChangeListener;
  private PageTransformer mPageTransformer;
  private boolean mReverseDrawingOrder;

  public ViewPagerCompat(Context context)
  {
    this(context, null);
  }

  public ViewPagerCompat(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    this.mScroller = new Scroller(context, new EaseOutQuartInterpolator());
    ViewConfiguration configuration = ViewConfiguration.get(context);
    float density = context.getResources().getDisplayMetrics().density;
    this.mTouchSlop = configuration.getScaledPagingTouchSlop();
    // With density 2, a fling needs 800 px/s and 50 px of travel.
    this.mMinimumVelocity = (int) (MIN_FLING_VELOCITY * density);
    this.mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
    this.mFlingDistance = (int) (MIN_DISTANCE_FOR_FLING * density);
  }

  public void setAdapter(PagerAdapter adapter)
  {
    // The old adapter's pages are destroyed inside one startUpdate/finishUpdate pair, and the
    // scroll returns to 0.
    if (this.mAdapter != null) {
      this.mAdapter.unregisterDataSetObserver(this.mObserver);
      this.mAdapter.startUpdate(this);
      for (ItemInfo ii : this.mItems)
        this.mAdapter.destroyItem(this, ii.position, ii.data);
      this.mAdapter.finishUpdate(this);
      this.mItems.clear();
      scrollTo(0, 0);
    }
    this.mAdapter = adapter;
    // A new adapter starts at page 0; populate builds pages 0 and 1 when it has at least two.
    this.mCurItem = 0;
    if (adapter != null) {
      adapter.registerDataSetObserver(this.mObserver);
      populate();
    }
    requestLayout();
  }

  public PagerAdapter getAdapter()
  {
    return this.mAdapter;
  }

  public void setOnPageChangeListener(PageChangeListener listener)
  {
    this.mOnPageChangeListener = listener;
  }

  /**
   * With reverseDrawingOrder the pages of lower positions are drawn over the higher ones.
   */
  public void setPageTransformer(boolean reverseDrawingOrder, PageTransformer transformer)
  {
    this.mPageTransformer = transformer;
    this.mReverseDrawingOrder = reverseDrawingOrder;
    // Custom drawing order is enabled only while a transformer is set.
    setChildrenDrawingOrderEnabled(transformer != null);
    // Before the first layout the width is 0 and pageScrolled would do nothing; after it, the
    // transformer is applied at once.
    if (!this.mFirstLayout)
      pageScrolled(getScrollX());
  }

  public int getCurrentItem()
  {
    return this.mCurItem;
  }

  public void setCurrentItem(int item)
  {
    // Animates only once the pager has been laid out.
    setCurrentItemInternal(item, !this.mFirstLayout, false, 0);
  }

  public void setCurrentItem(int item, boolean smoothScroll)
  {
    setCurrentItemInternal(item, smoothScroll, false, 0);
  }

  private void setCurrentItemInternal(int item, boolean smoothScroll, boolean always, int velocity)
  {
    // Ignored with no adapter or no pages, leaving mCurItem as it is.
    if ((this.mAdapter == null) || (this.mAdapter.getCount() <= 0))
      return;
    // With 5 pages, 9 becomes 4 and -1 becomes 0.
    item = Math.max(0, Math.min(item, this.mAdapter.getCount() - 1));
    // Selecting the current page does nothing unless always is set. The touch-up path sets it, so
    // a released drag still settles on its page.
    if ((!always) && (this.mCurItem == item) && (!this.mItems.isEmpty()))
      return;
    boolean dispatchSelected = this.mCurItem != item;
    this.mCurItem = item;
    populate();
    // There is no width yet, so the scroll waits for onLayout, which jumps to mCurItem.
    if (this.mFirstLayout) {
      if (dispatchSelected && (this.mOnPageChangeListener != null))
        this.mOnPageChangeListener.onPageSelected(item);
      requestLayout();
    } else {
      scrollToItem(item, smoothScroll, velocity, dispatchSelected);
    }
  }

  private void scrollToItem(int item, boolean smoothScroll, int velocity, boolean dispatchSelected)
  {
    ItemInfo ii = infoForPosition(item);
    // Offset equals position, so page 3 at width 1080 gives 3240; a page missing from mItems gives
    // 0.
    int destX = ii != null ? (int) (getWidth() * ii.offset) : 0;
    // A smooth scroll reports the selection after the settle starts; a jump reports it before
    // moving.
    if (smoothScroll) {
      smoothScrollTo(destX, velocity);
      if (dispatchSelected && (this.mOnPageChangeListener != null))
        this.mOnPageChangeListener.onPageSelected(item);
    } else {
      if (dispatchSelected && (this.mOnPageChangeListener != null))
        this.mOnPageChangeListener.onPageSelected(item);
      // Stops any settle first, so its frames cannot move the view after the jump.
      completeScroll(false);
      scrollTo(destX, 0);
      pageScrolled(destX);
    }
  }

  private void smoothScrollTo(int x, int velocity)
  {
    int sx = getScrollX();
    int dx = x - sx;
    // Already there: any settle is finished, the pages are rebuilt and the state is set to idle.
    if (dx == 0) {
      completeScroll(false);
      populate();
      setScrollState(SCROLL_STATE_IDLE);
      return;
    }
    setScrollState(SCROLL_STATE_SETTLING);
    // At least 1, so the duration below never divides by zero.
    int width = Math.max(1, getWidth());
    int duration;
    velocity = Math.abs(velocity);
    // With a velocity, dx 540 at 2000 px/s gives 4 * 270 = 1080 ms, which is capped to 600.
    // Without one, dx 540 on width 1080 gives (0.5 + 1) * 100 = 150 ms, and a full page gives 200
    // ms.
    if (velocity > 0)
      duration = 4 * Math.round(1000.0F * Math.abs((float) dx / velocity));
    else
      duration = (int) ((Math.abs((float) dx) / width + 1.0F) * 100.0F);
    this.mScroller.startScroll(sx, 0, dx, 0, Math.min(duration, MAX_SETTLE_DURATION));
    // Removing first keeps a single chain of frames running.
    removeCallbacks(this.mSettleRunnable);
    ViewCompat.postOnAnimation(this, this.mSettleRunnable);
  }

  /**
   * One frame of the settle; the last one hands over to completeScroll.
   */
  private void settle()
  {
    // Stops the chain once the state has changed, as it does when a drag starts.
    if (this.mScrollState != SCROLL_STATE_SETTLING)
      return;
    if (this.mScroller.computeScrollOffset()) {
      int x = this.mScroller.getCurrX();
      if (x != getScrollX()) {
        scrollTo(x, 0);
        pageScrolled(x);
      }
    }
    if (this.mScroller.isFinished())
      completeScroll(true);
    else
      ViewCompat.postOnAnimation(this, this.mSettleRunnable);
  }

  private void completeScroll(boolean postEvents)
  {
    // Acts only while settling and never changes mScrollState itself.
    boolean needPopulate = this.mScrollState == SCROLL_STATE_SETTLING;
    if (needPopulate) {
      removeCallbacks(this.mSettleRunnable);
      this.mScroller.abortAnimation();
      // After abortAnimation the Scroller's current x is its final x, so the view jumps to the end
      // of the settle.
      int x = this.mScroller.getCurrX();
      if (x != getScrollX()) {
        scrollTo(x, 0);
        pageScrolled(x);
      }
      if (postEvents)
        ViewCompat.postOnAnimation(this, this.mEndScrollRunnable);
      else
        this.mEndScrollRunnable.run();
    }
  }

  void setScrollState(int newState)
  {
    // The listener hears only real changes.
    if (this.mScrollState == newState)
      return;
    this.mScrollState = newState;
    if (this.mOnPageChangeListener != null)
      this.mOnPageChangeListener.onPageScrollStateChanged(newState);
  }

  /**
   * Keeps the pages from mCurItem - 1 to mCurItem + 1 and destroys the others.
   */
  void populate()
  {
    if (this.mAdapter == null)
      return;
    int count = this.mAdapter.getCount();
    // mCurItem 0 with 5 pages keeps pages 0..1, and mCurItem 4 keeps 3..4. With no pages, end is
    // -1 and every page is destroyed.
    int start = Math.max(0, this.mCurItem - 1);
    int end = Math.min(count - 1, this.mCurItem + 1);
    this.mAdapter.startUpdate(this);
    Iterator<ItemInfo> it = this.mItems.iterator();
    while (it.hasNext()) {
      ItemInfo ii = it.next();
      if ((ii.position < start) || (ii.position > end)) {
        this.mAdapter.destroyItem(this, ii.position, ii.data);
        it.remove();
      }
    }
    for (int pos = start; pos <= end; pos++) {
      if (infoForPosition(pos) == null) {
        ItemInfo ii = new ItemInfo();
        ii.position = pos;
        ii.data = this.mAdapter.instantiateItem(this, pos);
        // widthFactor sizes the page in onMeasure but not its offset, which stays its position.
        ii.widthFactor = this.mAdapter.getPageWidth(pos);
        this.mItems.add(ii);
      }
    }
    // Sorting keeps the first and last entries at the outermost pages, as performDrag and
    // determineTargetPage expect.
    Collections.sort(this.mItems, COMPARATOR);
    for (ItemInfo ii : this.mItems)
      ii.offset = ii.position;
    ItemInfo cur = infoForPosition(this.mCurItem);
    // The adapter gets null as the primary object when the current page has no entry.
    this.mAdapter.setPrimaryItem(this, this.mCurItem, cur != null ? cur.data : null);
    this.mAdapter.finishUpdate(this);
    requestLayout();
  }

  private void dataSetChanged()
  {
    int count = this.mAdapter.getCount();
    this.mAdapter.startUpdate(this);
    Iterator<ItemInfo> it = this.mItems.iterator();
    while (it.hasNext()) {
      ItemInfo ii = it.next();
      // Drops pages past the new count and those the adapter reports as POSITION_NONE. Any other
      // answer keeps the page at its recorded position.
      if ((ii.position >= count) || (this.mAdapter.getItemPosition(ii.data) == PagerAdapter.POSITION_NONE)) {
        this.mAdapter.destroyItem(this, ii.position, ii.data);
        it.remove();
      }
    }
    this.mAdapter.finishUpdate(this);
    // With no pages this gives 0.
    this.mCurItem = Math.max(0, Math.min(this.mCurItem, count - 1));
    populate();
    // Jumps without a selection callback.
    if (!this.mFirstLayout)
      scrollToItem(this.mCurItem, false, 0, false);
  }

  private ItemInfo infoForPosition(int position)
  {
    // A linear search; populate keeps at most three entries.
    for (ItemInfo ii : this.mItems) {
      if (ii.position == position)
        return ii;
    }
    return null;
  }

  private ItemInfo infoForChild(View child)
  {
    // ScrollMarker children are never pages.
    if (child instanceof ScrollMarker)
      return null;
    for (ItemInfo ii : this.mItems) {
      if (this.mAdapter.isViewFromObject(child, ii.data))
        return ii;
    }
    return null;
  }

  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    // The pager takes its size from the specs; an UNSPECIFIED spec gives 0.
    setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    int width = getMeasuredWidth();
    int height = getMeasuredHeight();
    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);
      if (child.getVisibility() == View.GONE)
        continue;
      ItemInfo ii = infoForChild(child);
      // A page with widthFactor 0.5 on width 1080 is measured 540 wide; other children get the
      // full width.
      int childWidth = ii != null ? (int) (width * ii.widthFactor) : width;
      child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
          MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
  }

  protected void onSizeChanged(int w, int h, int oldw, int oldh)
  {
    super.onSizeChanged(w, h, oldw, oldh);
    // On a width change the settle is cut short and the view jumps to the current page at the new
    // width: page 2 at width 720 gives 1440.
    if ((w != oldw) && (!this.mFirstLayout)) {
      completeScroll(false);
      ItemInfo ii = infoForPosition(this.mCurItem);
      scrollTo(ii != null ? (int) (w * ii.offset) : 0, 0);
    }
  }

  /**
   * Pages sit side by side at their offset; other children (ScrollMarker) cover the visible area.
   */
  protected void onLayout(boolean changed, int l, int t, int r, int b)
  {
    int width = r - l;
    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);
      if (child.getVisibility() == View.GONE)
        continue;
      ItemInfo ii = infoForChild(child);
      // Non-page children follow scrollX, so they stay on screen.
      int left = ii != null ? (int) (width * ii.offset) : getScrollX();
      child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
    }
    if (this.mFirstLayout) {
      this.mFirstLayout = false;
      // The first layout applies mCurItem by jumping, without a selection callback.
      scrollToItem(this.mCurItem, false, 0, false);
    } else {
      pageScrolled(getScrollX());
    }
  }

  private void pageScrolled(int xpos)
  {
    int width = getWidth();
    if (width == 0)
      return;
    // xpos 1620 at width 1080 gives position 1, offsetPixels 540 and fraction 0.5.
    int position = xpos / width;
    int offsetPixels = xpos - position * width;
    if (this.mOnPageChangeListener != null)
      this.mOnPageChangeListener.onPageScrolled(position, (float) offsetPixels / width, offsetPixels);
    if (this.mPageTransformer != null) {
      for (int i = 0; i < getChildCount(); i++) {
        View child = getChildAt(i);
        ItemInfo ii = infoForChild(child);
        // The value is the page's distance from the view in widths. At xpos 1620, page 2 gets
        // (2160 - 1620) / 1080 = 0.5, the page exactly in view gets 0, and the one to its left
        // gets -1.
        if (ii != null)
          this.mPageTransformer.transformPage(child, (width * ii.offset - xpos) / width);
      }
    }
  }

  protected int getChildDrawingOrder(int childCount, int i)
  {
    // Sorted afresh on each call: drawing asks from 0 up, touch dispatch from childCount - 1 down,
    // and populate() may have swapped pages in between.
    this.mDrawingOrderedChildren.clear();
    for (int c = 0; c < childCount; c++)
      this.mDrawingOrderedChildren.add(getChildAt(c));
    Collections.sort(this.mDrawingOrderedChildren, new Comparator<View>() {
      public int compare(View lhs, View rhs) {
        ItemInfo li = infoForChild(lhs);
        ItemInfo ri = infoForChild(rhs);
        // Children that are not pages sort as -1, before every page, so they are drawn first, or
        // last with reverse order.
        return (li != null ? li.position : -1) - (ri != null ? ri.position : -1);
      }
    });
    // Reverse order reads the sorted list from the end.
    int index = this.mReverseDrawingOrder ? childCount - 1 - i : i;
    return indexOfChild(this.mDrawingOrderedChildren.get(index));
  }

  public boolean onInterceptTouchEvent(MotionEvent ev)
  {
    if (!isEnabled())
      return false;
    int action = ev.getActionMasked();
    // A finished gesture ends any drag and is not taken.
    if ((action == MotionEvent.ACTION_CANCEL) || (action == MotionEvent.ACTION_UP)) {
      endDrag();
      return false;
    }
    if (action != MotionEvent.ACTION_DOWN) {
      if (this.mIsBeingDragged)
        return true;
      if (this.mIsUnableToDrag)
        return false;
    }
    switch (action) {
    case MotionEvent.ACTION_DOWN:
      this.mLastMotionX = this.mInitialMotionX = ev.getX();
      this.mInitialMotionY = ev.getY();
      this.mIsUnableToDrag = false;
      // A touch while more than the slop remains catches the page; otherwise completeScroll
      // finishes any settle at its end.
      if ((this.mScrollState == SCROLL_STATE_SETTLING)
          && (Math.abs(this.mScroller.getFinalX() - this.mScroller.getCurrX()) > this.mTouchSlop)) {
        // A touch during a settle catches the page.
        removeCallbacks(this.mSettleRunnable);
        this.mScroller.abortAnimation();
        startDrag(ev.getX());
      } else {
        completeScroll(false);
        this.mIsBeingDragged = false;
      }
      break;
    case MotionEvent.ACTION_MOVE:
      float xDiff = Math.abs(ev.getX() - this.mInitialMotionX);
      float yDiff = Math.abs(ev.getY() - this.mInitialMotionY);
      // Here horizontal travel must be more than twice the vertical. With slop 16, 40 across and
      // 15 down starts a drag, while 40 across and 25 down marks the gesture as vertical.
      if ((xDiff > this.mTouchSlop) && (xDiff * 0.5F > yDiff))
        startDrag(ev.getX());
      else if (yDiff > this.mTouchSlop)
        this.mIsUnableToDrag = true;
      // startDrag has just set mLastMotionX to this x, so the first step scrolls 0 and the slop
      // distance is never scrolled.
      if (this.mIsBeingDragged)
        performDrag(ev.getX());
      break;
    }
    // Up and cancel return earlier and are not tracked.
    trackVelocity(ev);
    return this.mIsBeingDragged;
  }

  public boolean onTouchEvent(MotionEvent ev)
  {
    // With no pages the gesture is refused from the down event on.
    if ((!isEnabled()) || (this.mAdapter == null) || (this.mAdapter.getCount() == 0))
      return false;
    trackVelocity(ev);
    switch (ev.getActionMasked()) {
    case MotionEvent.ACTION_DOWN:
      removeCallbacks(this.mSettleRunnable);
      this.mScroller.abortAnimation();
      this.mLastMotionX = this.mInitialMotionX = ev.getX();
      this.mInitialMotionY = ev.getY();
      break;
    case MotionEvent.ACTION_MOVE:
      if (!this.mIsBeingDragged) {
        float xDiff = Math.abs(ev.getX() - this.mInitialMotionX);
        float yDiff = Math.abs(ev.getY() - this.mInitialMotionY);
        if ((xDiff > this.mTouchSlop) && (xDiff > yDiff))
          startDrag(ev.getX());
      }
      if (this.mIsBeingDragged)
        performDrag(ev.getX());
      break;
    case MotionEvent.ACTION_UP:
      if (this.mIsBeingDragged) {
        // In pixels per second, capped at the system maximum; positive when the finger moves
        // right.
        this.mVelocityTracker.computeCurrentVelocity(1000, this.mMaximumVelocity);
        int velocity = (int) this.mVelocityTracker.getXVelocity();
        int width = Math.max(1, getWidth());
        // scrollX 1400 at width 1080 gives page 1 and offset 0.296.
        int currentPage = getScrollX() / width;
        float pageOffset = (float) (getScrollX() - currentPage * width) / width;
        int totalDelta = (int) (ev.getX() - this.mInitialMotionX);
        // always is true, so even a release on the current page settles back onto it.
        setCurrentItemInternal(determineTargetPage(currentPage, pageOffset, velocity, totalDelta), true, true, velocity);
      }
      endDrag();
      break;
    case MotionEvent.ACTION_CANCEL:
      // A cancelled drag settles back on the current page.
      if (this.mIsBeingDragged)
        scrollToItem(this.mCurItem, true, 0, false);
      endDrag();
      break;
    }
    // Every event is consumed while the view is enabled and the adapter has pages.
    return true;
  }

  private void startDrag(float x)
  {
    this.mIsBeingDragged = true;
    this.mLastMotionX = x;
    // Keeps ancestors from taking the rest of the gesture.
    if (getParent() != null)
      getParent().requestDisallowInterceptTouchEvent(true);
    setScrollState(SCROLL_STATE_DRAGGING);
  }

  private void performDrag(float x)
  {
    // A finger moving left gives a positive delta and scrolls toward later pages.
    float deltaX = this.mLastMotionX - x;
    this.mLastMotionX = x;
    int width = getWidth();
    float scrollX = getScrollX() + deltaX;
    // The bounds are the outermost kept pages, so a drag cannot reveal a page not yet built; with
    // no pages both bounds are 0.
    float leftBound = this.mItems.isEmpty() ? 0 : width * this.mItems.get(0).offset;
    float rightBound = this.mItems.isEmpty() ? 0 : width * this.mItems.get(this.mItems.size() - 1).offset;
    scrollX = Math.max(leftBound, Math.min(rightBound, scrollX));
    // scrollX 100.7 scrolls to 100 and adds 0.7 to mLastMotionX, so the next step's delta includes
    // the lost 0.7.
    this.mLastMotionX += scrollX - (int) scrollX;
    scrollTo((int) scrollX, getScrollY());
    pageScrolled((int) scrollX);
  }

  /**
   * A fling goes one page in its direction; a slow drag settles on the nearer page.
   */
  private int determineTargetPage(int currentPage, float pageOffset, int velocity, int deltaX)
  {
    int targetPage;
    // A fling right (velocity > 0) lands on currentPage, the page at or left of the view, and a
    // fling left lands on the next one. Without a fling, offset 0.6 rounds to currentPage + 1 and
    // 0.4 stays on currentPage.
    if ((Math.abs(deltaX) > this.mFlingDistance) && (Math.abs(velocity) > this.mMinimumVelocity))
      targetPage = velocity > 0 ? currentPage : currentPage + 1;
    else
      targetPage = (int) (currentPage + pageOffset + 0.5F);
    // Clamped to the kept pages.
    if (!this.mItems.isEmpty())
      targetPage = Math.max(this.mItems.get(0).position, Math.min(targetPage, this.mItems.get(this.mItems.size() - 1).position));
    return targetPage;
  }

  private void trackVelocity(MotionEvent ev)
  {
    // Obtained lazily and recycled in endDrag.
    if (this.mVelocityTracker == null)
      this.mVelocityTracker = VelocityTracker.obtain();
    this.mVelocityTracker.addMovement(ev);
  }

  private void endDrag()
  {
    this.mIsBeingDragged = false;
    this.mIsUnableToDrag = false;
    if (this.mVelocityTracker != null) {
      this.mVelocityTracker.recycle();
      this.mVelocityTracker = null;
    }
  }
}
