package com.tencent.component.ui.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.tencent.tms.picture.R;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView>
{
  public PullToRefreshScrollView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
  }

  protected ScrollView createRefreshableView(Context paramContext, AttributeSet paramAttributeSet)
  {
    ScrollView localScrollView = new ScrollView(paramContext, paramAttributeSet);
    localScrollView.setId(R.id.component_scrollview);
    return localScrollView;
  }

  protected void initRefreshableLayout(Context paramContext, AttributeSet paramAttributeSet)
  {
  }

  /**
   * Pull-down is allowed only when the scroll view is at its very top.
   */
  protected boolean isReadyForPullDown()
  {
    return ((ScrollView)this.mRefreshableView).getScrollY() == 0;
  }

  /**
   * Pull-up is allowed at the bottom, when scrollY >= child height - this view height. For
   * example, child 2000 and view 800 need scrollY >= 1200. With no child it is never allowed.
   */
  protected boolean isReadyForPullUp()
  {
    View localView = ((ScrollView)this.mRefreshableView).getChildAt(0);
    boolean bool = false;
    if (localView != null)
    {
      int i = ((ScrollView)this.mRefreshableView).getScrollY();
      int j = localView.getHeight() - getHeight();
      bool = false;
      if (i >= j)
        bool = true;
    }
    return bool;
  }
}
