/*
 * One-method callback, onRefresh, taking no arguments and returning nothing.
 */
package com.tencent.component.ui.widget.pulltorefresh;

public abstract interface RefreshCallback
{
  public abstract void onRefresh();
}
