package com.tencent.tms.picture.ui.picturedetail;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Holds the loading layout weakly so pending delayed messages do not keep it alive.
 * MSG_CLEAR_ANIMATION clears the funnel animation if the layout still exists.
 */
class FunnelAnimHandler
  extends Handler
{
  private WeakReference<RefreshFlipStartLoading> loadingRef;
  
  public FunnelAnimHandler(RefreshFlipStartLoading loading)
  {
    this.loadingRef = new WeakReference<RefreshFlipStartLoading>(loading);
  }
  
  public void handleMessage(Message message)
  {
    if (this.loadingRef != null)
    {
      RefreshFlipStartLoading loading = this.loadingRef.get();
      switch (message.what)
      {
      case RefreshFlipStartLoading.MSG_CLEAR_ANIMATION: 
        if (loading != null) {
          loading.clearFunnelAnimation();
        }
        break;
      default: 
        break;
      }
    }
  }
}
