/*
 * Pager that runs the base touch handling but swallows any exception from it. When that happens it
 * reports the event as consumed, because handled keeps its initial true.
 */
package com.tencent.component.ui.widget.txscrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class FixedViewPager extends ViewPagerCompat
{
  public FixedViewPager(Context context)
  {
    super(context);
  }

  public FixedViewPager(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public boolean onTouchEvent(MotionEvent ev)
  {
    boolean handled = true;
    try
    {
      handled = super.onTouchEvent(ev);
    }
    catch (Exception e)
    {
    }
    return handled;
  }
}
