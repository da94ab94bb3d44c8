/*
 * Horizontal flip container for the picture detail pager, with its own loading layout at each end.
 * During a drag it logs one user action each time the pull direction changes. When released past a
 * fixed distance, it slides fully across instead of letting the base class settle.
 * mLastScrollState remembers the last direction that was logged, and onReset clears it so the next
 * pull logs again. Disabling this view also disables the inner FixedViewPager.
 */
package com.tencent.tms.picture.ui.picturedetail;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.component.ui.widget.txscrollview.FixedViewPager;
import com.tencent.component.ui.widget.txscrollview.TXLoadingLayoutBase;
import com.tencent.component.ui.widget.txscrollview.TXRefreshFlipView;
import com.tencent.component.ui.widget.txscrollview.TXRefreshScrollViewBase;
import com.tencent.component.ui.widget.txscrollview.TXScrollViewBase;
import com.tencent.component.ui.widget.txscrollview.TXScrollViewBase.ScrollMode;
import com.tencent.component.ui.widget.txscrollview.ViewPagerCompat;
import com.tencent.tms.picture.app.AstApp;
import com.tencent.tms.picture.format.DisplayUtil;
import com.tencent.tms.picture.st.UserActionManager;

public class PictureDetailRefreshFllipView
  extends TXRefreshFlipView
{
  /**
   * Release threshold in pixels, set from 100 dp in initView; at a density of 3 it is 300 px.
   */
  private int mEffectiveDistance;
  protected TXScrollViewBase.ScrollState mLastScrollState = TXScrollViewBase.ScrollState.ScrollState_Initial;
  
  public PictureDetailRefreshFllipView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    initView();
  }
  
  public PictureDetailRefreshFllipView(Context context, ScrollMode mode)
  {
    super(context, mode);
    initView();
  }
  
  private void initView()
  {
    this.mEffectiveDistance = DisplayUtil.dip2px(getContext(), 100.0F);
  }
  
  protected int scrollMoveEvent()
  {
    // Keeps the state as it was before the base class handles this move event.
    TXScrollViewBase.ScrollState tempState = mCurScrollState;
    int result = super.scrollMoveEvent();
    // Logs only when the move is non-zero, no refresh is running, and the direction differs from
    // the last one logged, so repeated moves in the same direction log once.
    if ((result != 0) && (this.mRefreshState != TXRefreshScrollViewBase.RefreshState.REFRESHING) && (this.mLastScrollState != tempState))
    {
      String slotId = "03_001";
      int action = 600;
      this.mLastScrollState = TXScrollViewBase.ScrollState.ScrollState_FromStart;
      // Any state other than FromEnd is logged and remembered as FromStart.
      if (tempState == TXScrollViewBase.ScrollState.ScrollState_FromEnd)
      {
        slotId = "02_001";
        action = 500;
        this.mLastScrollState = TXScrollViewBase.ScrollState.ScrollState_FromEnd;
      }
      if (AstApp.getCurrentActivity() != null) {
    	  UserActionManager.getInstance().logAction(AstApp.getCurrentActivity().getPageTag(),
    	  AstApp.getCurrentActivity().getPreActivityTag(), slotId, action, 
    	  (byte)1, null);
      }
    }
    return result;
  }
  
  protected void onReset()
  {
    super.onReset();
    this.mLastScrollState = TXScrollViewBase.ScrollState.ScrollState_Initial;
  }
  
  protected boolean onTouchEventCancelAndUp()
  {
    boolean result = true;
    // Example: with a 300 px threshold, a release at scrollX 320 scrolls to the view width plus
    // the footer width and returns true, while a release at 250 is left to the base class.
    if (getScrollX() > this.mEffectiveDistance)
    {
      smoothScrollTo(getWidth() + this.mFooterLayout.getWidth());
      if (AstApp.getCurrentActivity() != null) {
    	  UserActionManager.getInstance().logAction(10005,  
    	  AstApp.getCurrentActivity().getPreActivityTag(), "-1", 100,
          (byte)1, null);
      }
    }
    else
    {
      result = super.onTouchEventCancelAndUp();
    }
    return result;
  }
  
  protected TXLoadingLayoutBase createLoadingLayout(Context context, ScrollMode mode)
  {
    // Modes other than the two pull modes get a null loading layout.
    TXLoadingLayoutBase result = null;
    if (mode == ScrollMode.PULL_FROM_START) {
      result = new RefreshFlipStartLoading(context);
    } else if (mode == ScrollMode.PULL_FROM_END) {
      result = new RefreshFlipEndLoading(context);
    }
    return result;
  }
  
  protected ViewPagerCompat createScrollContentView(Context context)
  {
    return new FixedViewPager(context);
  }
  
  public void setEnabled(boolean enabled)
  {
    super.setEnabled(enabled);
    this.mScrollContentView.setEnabled(enabled);
  }
}
