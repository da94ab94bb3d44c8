package com.tencent.component.ui.widget.pulltorefresh;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;

/**
 * Header or footer indicator of a pull-to-refresh view: labels for each state, driven by the
 * state calls below.
 */
public abstract class LoadingLayoutBase extends FrameLayout
{
  public LoadingLayoutBase(Context context)
  {
    super(context);
  }

  /**
   * 0 for a header, 1 for a footer.
   */
  public abstract void setPosition(int position);

  public abstract void setSubHeaderText(CharSequence text);

  public abstract void setPullLabel(String label);

  public abstract void setPullSubLabel(String label);

  public abstract void setRefreshingLabel(String label);

  public abstract void setReleaseLabel(String label);

  public abstract void setLoadingDrawable(Drawable drawable);

  public abstract void setTextSize(float size);

  public abstract void setSubTextSize(float size);

  public abstract void setTextColor(ColorStateList color);

  public abstract void setSubTextColor(ColorStateList color);

  public abstract void pullToRefresh();

  public abstract void releaseToRefresh();

  public abstract void refreshing();

  public abstract void reset();
}
