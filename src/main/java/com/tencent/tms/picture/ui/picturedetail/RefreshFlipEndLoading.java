/*
 * Loading layout for pulling the flip view from its end along the horizontal axis. It only
 * inflates its layout file. It reports a content size of zero and ignores every pull, refresh and
 * sizing callback, so its content stays static.
 */
package com.tencent.tms.picture.ui.picturedetail;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.component.ui.widget.txscrollview.TXLoadingLayoutBase;
import com.tencent.component.ui.widget.txscrollview.TXScrollViewBase.ScrollDirection;
import com.tencent.component.ui.widget.txscrollview.TXScrollViewBase.ScrollMode;
import com.tencent.tms.picture.R;

public class RefreshFlipEndLoading
  extends TXLoadingLayoutBase
{
  public RefreshFlipEndLoading(Context context)
  {
    super(context, ScrollDirection.SCROLL_DIRECTION_HORIZONTAL, ScrollMode.PULL_FROM_END);
    initView();
  }
  
  public RefreshFlipEndLoading(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    initView();
  }
  
  private void initView()
  {
    // Inflation attaches the layout's views to this layout itself.
    inflate(getContext(), R.layout.refresh_flip_end_loading_layout, this);
  }
  
  public int getContentSize()
  {
    // Always zero, unlike RefreshFlipStartLoading, which reports its width.
    return 0;
  }
  
  public void hideAllSubViews() {}

  public void loadFinish() {}
  
  public void onPull(int distance) {}
  
  public void pullToRefresh() {}
  
  public void refreshFail(String failMsg) {}
  
  public void refreshSuc() {}
  
  public void refreshing() {}
  
  public void releaseToRefresh() {}
  
  public void reset() {}
  
  public void setHeight(int height) {}
  
  public void setWidth(int width) {}
  
  public void showAllSubViews() {}
}
