/*
 * Abstract frame layout for a header or footer loading indicator. It records the scroll direction
 * and mode it was built for, and the AttributeSet constructor leaves both null. Subclasses supply
 * sizing, sub-view visibility and the visuals for each refresh stage. The scroll views call these
 * visuals as their refresh state changes, for example refreshing, loadFinish, reset and
 * releaseToRefresh.
 */
package com.tencent.component.ui.widget.txscrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class TXLoadingLayoutBase extends FrameLayout
{
  protected TXScrollViewBase.ScrollDirection mScrollDirection;
  protected TXScrollViewBase.ScrollMode mScrollMode;

  public TXLoadingLayoutBase(Context context, TXScrollViewBase.ScrollDirection scrollDirection, TXScrollViewBase.ScrollMode scrollMode)
  {
    super(context);

    this.mScrollDirection = scrollDirection;
    this.mScrollMode = scrollMode;
  }

  public TXLoadingLayoutBase(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public abstract void setHeight(int height);

  public abstract void setWidth(int width);

  /**
   * Used by TXRefreshFlipView as the distance to scroll when it shows this layout during a
   * refresh.
   */
  public abstract int getContentSize();

  public abstract void hideAllSubViews();

  public abstract void showAllSubViews();

  public abstract void onPull(int scrollValue);

  public abstract void refreshing();

  public abstract void refreshSuc();

  public abstract void refreshFail(String message);

  public abstract void loadFinish();

  public abstract void reset();

  public abstract void releaseToRefresh();

  public abstract void pullToRefresh();
}
