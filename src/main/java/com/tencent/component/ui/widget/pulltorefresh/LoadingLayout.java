/*
 * Builds its views in code and switches their texts among the pull, release, refreshing and reset
 * states a pull-to-refresh list drives. Label setters only store their value, which appears on the
 * next state call; the sub header is kept apart so each state can fall back to it.
 */
package com.tencent.component.ui.widget.pulltorefresh;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.tms.picture.R;

/**
 * The loading layout the lists use: an optional loading image, a state label and a sub label.
 * The sub label shows the pull sub label while pulling, else the sub header text; when empty it
 * is hidden but keeps its line, so the layout's height never changes.
 */
public class LoadingLayout extends LoadingLayoutBase
{
  private final ImageView mLoadingImage;
  private final TextView mHeaderText;
  private final TextView mSubHeaderText;
  private String mPullLabel;
  private String mPullSubLabel;
  private String mRefreshingLabel;
  private String mReleaseLabel;
  private CharSequence mSubHeader;

  public LoadingLayout(Context context)
  {
    super(context);
    // 12dp converted to pixels for the current screen density, used as padding on all four sides.
    int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12.0F, getResources().getDisplayMetrics());
    LinearLayout inner = new LinearLayout(context);
    inner.setOrientation(LinearLayout.VERTICAL);
    inner.setGravity(Gravity.CENTER_HORIZONTAL);
    inner.setPadding(padding, padding, padding, padding);
    this.mLoadingImage = new ImageView(context);
    this.mLoadingImage.setVisibility(View.GONE);
    inner.addView(this.mLoadingImage);
    this.mHeaderText = new TextView(context);
    this.mHeaderText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
    inner.addView(this.mHeaderText);
    this.mSubHeaderText = new TextView(context);
    this.mSubHeaderText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
    // Invisible rather than gone, so its line is reserved from the start.
    this.mSubHeaderText.setVisibility(View.INVISIBLE);
    inner.addView(this.mSubHeaderText);
    // -1 and -2 are match-parent width and wrap-content height, centred in this layout.
    addView(inner, new LayoutParams(-1, -2, Gravity.CENTER));
    this.mRefreshingLabel = context.getString(R.string.widget_refreshing);
    this.mReleaseLabel = context.getString(R.string.widget_release_to_refresh);
    // Runs position 0 at creation, so the pull-down label is chosen and reset shows it.
    setPosition(0);
  }

  public void setPosition(int position)
  {
    // 0 picks the pull-down label and any other value the pull-up one; this replaces a label set
    // earlier with setPullLabel.
    this.mPullLabel = getContext().getString(position == 0 ? R.string.widget_pull_down_to_refresh : R.string.widget_pull_up_to_refresh);
    reset();
  }

  public void setSubHeaderText(CharSequence text)
  {
    // Kept so later states can restore it after the pull sub label has replaced it.
    this.mSubHeader = text;
    showSubText(text);
  }

  private void showSubText(CharSequence text)
  {
    this.mSubHeaderText.setText(text);
    // Empty or null text hides the label, but as INVISIBLE it keeps its height.
    this.mSubHeaderText.setVisibility(TextUtils.isEmpty(text) ? View.INVISIBLE : View.VISIBLE);
  }

  public void setPullLabel(String label)
  {
    // Only stored; shown at the next pullToRefresh or reset, and the other label setters likewise
    // wait for their state call.
    this.mPullLabel = label;
  }

  public void setPullSubLabel(String label)
  {
    this.mPullSubLabel = label;
  }

  public void setRefreshingLabel(String label)
  {
    this.mRefreshingLabel = label;
  }

  public void setReleaseLabel(String label)
  {
    this.mReleaseLabel = label;
  }

  public void setLoadingDrawable(Drawable drawable)
  {
    this.mLoadingImage.setImageDrawable(drawable);
  }

  public void setTextSize(float size)
  {
    this.mHeaderText.setTextSize(size);
  }

  public void setSubTextSize(float size)
  {
    this.mSubHeaderText.setTextSize(size);
  }

  public void setTextColor(ColorStateList color)
  {
    this.mHeaderText.setTextColor(color);
  }

  public void setSubTextColor(ColorStateList color)
  {
    this.mSubHeaderText.setTextColor(color);
  }

  public void pullToRefresh()
  {
    this.mHeaderText.setText(this.mPullLabel);
    // A non-null pull sub label wins even when empty, which hides the sub label instead of showing
    // the sub header.
    showSubText(this.mPullSubLabel != null ? this.mPullSubLabel : this.mSubHeader);
  }

  public void releaseToRefresh()
  {
    // Only the header changes; the sub label and loading image stay as they were.
    this.mHeaderText.setText(this.mReleaseLabel);
  }

  public void refreshing()
  {
    this.mHeaderText.setText(this.mRefreshingLabel);
    showSubText(this.mSubHeader);
    // The image appears only when a drawable was set; without one it stays gone.
    this.mLoadingImage.setVisibility(this.mLoadingImage.getDrawable() != null ? View.VISIBLE : View.GONE);
  }

  public void reset()
  {
    this.mHeaderText.setText(this.mPullLabel);
    showSubText(this.mPullSubLabel != null ? this.mPullSubLabel : this.mSubHeader);
    // Hides the loading image that refreshing may have shown.
    this.mLoadingImage.setVisibility(View.GONE);
  }
}
