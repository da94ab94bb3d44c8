/*
 * Hook that receives a MotionEvent and returns a boolean on whether to intercept it.
 */
package com.tencent.component.ui.widget.pulltorefresh;

import android.view.MotionEvent;

public abstract interface TouchInterceptor
{
  public abstract boolean onInterceptTouch(MotionEvent event);
}
