/*
 * Loading layout for pulling the flip view from its start, with a tip text and a pulsing sun and
 * moon. The first onPull after a reset starts the pulse. reset re-arms this and asks
 * FunnelAnimHandler to clear the pulse one second later. A new pull cancels any pending clear, so
 * an old message cannot stop a fresh animation.
 */
package com.tencent.tms.picture.ui.picturedetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.component.ui.widget.txscrollview.TXLoadingLayoutBase;
import com.tencent.component.ui.widget.txscrollview.TXScrollViewBase.ScrollDirection;
import com.tencent.component.ui.widget.txscrollview.TXScrollViewBase.ScrollMode;
import com.tencent.tms.picture.R;
import com.tencent.tms.picture.app.AstApp;
import com.tencent.tms.picture.format.DateUtil;

public class RefreshFlipStartLoading
  extends TXLoadingLayoutBase
{
  static final int MSG_CLEAR_ANIMATION = 1;
  private String defaultPullStr;
  private TextView mFlipText;
  private FunnelAnimHandler mHandler;
  private ImageView mMoon;
  private ImageView mSun;
  /**
   * Stays true until the first onPull after construction or reset, so each pull starts the
   * animation only once.
   */
  private boolean isRefreshTime = true;
  
  public RefreshFlipStartLoading(Context context)
  {
    super(context, ScrollDirection.SCROLL_DIRECTION_HORIZONTAL, ScrollMode.PULL_FROM_START);
    initView();
  }
  
  public RefreshFlipStartLoading(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    initView();
  }
  
  private void initView()
  {
    inflate(getContext(), R.layout.refresh_flip_start_loading_layout, this);
    this.mFlipText = ((TextView)findViewById(R.id.flip_to_right_tip));
    this.defaultPullStr = AstApp.getInstance().getResources().getString(R.string.pull_right_pull_label);
    this.mFlipText.setText(DateUtil.formatCountdown(this.defaultPullStr));
    this.mMoon = ((ImageView)findViewById(R.id.funnel_moon));
    this.mSun = ((ImageView)findViewById(R.id.funnel_sun));
    // The handler holds only a weak reference to this layout.
    this.mHandler = new FunnelAnimHandler(this);
  }
  
  /**
   * Clears the animation one second after reset rather than at once. MSG_CLEAR_ANIMATION is the
   * clear message that FunnelAnimHandler handles.
   */
  public void reset()
  {
    this.isRefreshTime = true;
    if (this.mHandler != null) {
      this.mHandler.sendEmptyMessageDelayed(MSG_CLEAR_ANIMATION, 1000L);
    }
  }
  
  public int getContentSize()
  {
    // Reports the laid-out width as the content size.
    return getWidth();
  }
  
  public void hideAllSubViews() {}
  
  public void loadFinish() {}
  
  public void onPull(int distance)
  {
    if (this.isRefreshTime)
    {
      this.mFlipText.setText(DateUtil.formatCountdown(this.defaultPullStr));
      this.isRefreshTime = false;
      if (this.mHandler != null)
      {
        // 1 is MSG_CLEAR_ANIMATION; removing it drops the delayed clear sent by reset before the
        // animation restarts.
        this.mHandler.removeMessages(1);
        clearFunnelAnimation();
      }
      startFunnelAnimation();
    }
  }
  
  public void pullToRefresh() {}
  
  public void refreshFail(String failMsg) {}
  
  public void refreshSuc() {}
  
  public void refreshing() {}
  
  public void releaseToRefresh()
  {
    this.mFlipText.setText(DateUtil.formatCountdown(this.defaultPullStr));
  }
  
  public void setHeight(int height) {}
  
  public void setWidth(int width) {}
  
  public void showAllSubViews() {}
  
  private void startFunnelAnimation()
  {
    // Setting full view alpha keeps the animated alpha from being scaled down by the 0.2 that
    // clearFunnelAnimation leaves behind.
    this.mSun.setAlpha(1.0F);
    this.mMoon.setAlpha(1.0F);
    AlphaAnimation funnelAnimation = new AlphaAnimation(0.2F, 0.5F);
    funnelAnimation.setDuration(600L);
    // Repeat mode 2 reverses each cycle and a count of -1 repeats without end, so the sun pulses
    // between 0.2 and 0.5, taking 600 ms each way.
    funnelAnimation.setRepeatMode(2);
    funnelAnimation.setRepeatCount(-1);
    funnelAnimation.setFillAfter(true);
    this.mSun.startAnimation(funnelAnimation);
    // The moon runs the opposite way, from 0.5 to 0.2, so it is bright while the sun is dim.
    funnelAnimation = new AlphaAnimation(0.5F, 0.2F);
    funnelAnimation.setDuration(600L);
    funnelAnimation.setRepeatMode(2);
    funnelAnimation.setRepeatCount(-1);
    funnelAnimation.setFillAfter(true);
    this.mMoon.startAnimation(funnelAnimation);
  }
  
  final void clearFunnelAnimation()
  {
    this.mSun.clearAnimation();
    this.mMoon.clearAnimation();
    // Stops both pulses and leaves both views at a dim alpha of 0.2.
    this.mMoon.setAlpha(0.2F);
    this.mSun.setAlpha(0.2F);
  }
}
