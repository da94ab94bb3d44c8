/*
 * Grid view hosted in TXScrollViewBase. Setters forward to the inner GridView. Two checks report
 * whether the grid sits at its start or its end. An empty grid or one with no adapter counts as
 * being at both ends.
 */
package com.tencent.component.ui.widget.txscrollview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

public class TXGridView extends TXScrollViewBase<GridView>
{
  public TXGridView(Context context)
  {
    super(context, ScrollDirection.SCROLL_DIRECTION_VERTICAL, ScrollMode.NONE);
  }

  protected GridView createScrollContentView(Context context)
  {
    return new GridView(context);
  }

  public TXGridView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * A null adapter is ignored, so passing null does not clear the current adapter.
   */
  public void setAdapter(ListAdapter adapter)
  {
    if (adapter != null)
      this.mScrollContentView.setAdapter(adapter);
  }

  public ListAdapter getAdapter()
  {
    return this.mScrollContentView.getAdapter();
  }

  public void setSelector(Drawable sel) {
    if ((this.mScrollContentView != null) && (sel != null))
      this.mScrollContentView.setSelector(sel);
  }

  public void setHorizontalSpacing(int horizontalSpacing)
  {
    this.mScrollContentView.setHorizontalSpacing(horizontalSpacing);
  }

  public void setVerticalSpacing(int verticalSpacing)
  {
    this.mScrollContentView.setVerticalSpacing(verticalSpacing);
  }

  public void setOnItemClickListener(AdapterView.OnItemClickListener listener)
  {
    this.mScrollContentView.setOnItemClickListener(listener);
  }

  public void setNumColumns(int count)
  {
    this.mScrollContentView.setNumColumns(count);
  }

  /**
   * At the start when the first visible position is 0 or 1 and the first child's top is not above
   * the grid's top. If no child is laid out yet, the result is false.
   */
  protected boolean isReadyForScrollStart()
  {
    boolean result = false;
    Adapter adapter = this.mScrollContentView.getAdapter();

    if ((adapter == null) || (adapter.isEmpty())) {
      result = true;
    } else {
      if (this.mScrollContentView.getFirstVisiblePosition() <= 1)
      {
        View firstVisibleChild = this.mScrollContentView.getChildAt(0);
        if (firstVisibleChild != null) {
          return firstVisibleChild.getTop() >= this.mScrollContentView.getTop();
        }
      }
    }
    return result;
  }

  /**
   * At the end when the last visible position is within one of the last item and that child's
   * bottom does not pass the grid's bottom. For example, with 20 items, first visible 12 and last
   * visible 19, child index 7 is checked.
   */
  protected boolean isReadyForScrollEnd()
  {
    boolean result = false;
    Adapter adapter = this.mScrollContentView.getAdapter();

    if ((adapter == null) || (adapter.isEmpty())) {
      result = true;
    } else {
      int lastItemPosition = this.mScrollContentView.getCount() - 1;
      int lastVisiblePosition = this.mScrollContentView.getLastVisiblePosition();
      if (lastVisiblePosition >= lastItemPosition - 1)
      {
        int childIndex = lastVisiblePosition - this.mScrollContentView.getFirstVisiblePosition();
        View lastVisibleChild = this.mScrollContentView.getChildAt(childIndex);
        if (lastVisibleChild != null) {
          return lastVisibleChild.getBottom() <= this.mScrollContentView.getBottom();
        }
      }
    }
    return result;
  }
}
