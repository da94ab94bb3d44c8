/*
 * Hosts a ScrollView as the pull-to-refresh content, giving it a fixed resource id and judging
 * pull readiness from its scroll offset.
 */
package com.tencent.component.ui.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.tencent.tms.picture.R;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView>
{
  public PullToRefreshScrollView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  protected ScrollView createRefreshableView(Context context, AttributeSet attrs)
  {
    ScrollView scrollView = new ScrollView(context, attrs);
    scrollView.setId(R.id.component_scrollview);
    return scrollView;
  }

  protected void initRefreshableLayout(Context context, AttributeSet attrs)
  {
  }

  protected boolean isReadyForPullDown()
  {
    return this.mRefreshableView.getScrollY() == 0;
  }

  protected boolean isReadyForPullUp()
  {
    // Ready only when a first child exists and the scroll reaches that child's height minus this
    // view's height. For example, a child of 1000 in a view of 400 is ready from scrollY 600.
    View child = this.mRefreshableView.getChildAt(0);
    boolean ready = false;
    if (child != null)
    {
      int scrollY = this.mRefreshableView.getScrollY();
      int maxScrollY = child.getHeight() - getHeight();
      ready = false;
      if (scrollY >= maxScrollY)
        ready = true;
    }
    return ready;
  }
}
