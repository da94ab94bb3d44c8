/*
 * The constructor builds one centered horizontal row holding a small spinner and a label, then
 * puts it in its starting state. Each state callback from the loading-layout base maps to
 * showState, which sets whether the spinner shows and which string resource the label takes.
 * refreshFail is the one case that shows a caller's message instead. Size setters resize the whole
 * row through its layout params.
 */
package com.tencent.tms.picture.ui.widget.txscrollview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.component.ui.widget.txscrollview.TXLoadingLayoutBase;
import com.tencent.component.ui.widget.txscrollview.TXScrollViewBase;
import com.tencent.tms.picture.R;

/**
 * Loading row of the review list: a spinner while loading and a one-line label.
 */
public class RefreshListLoading extends TXLoadingLayoutBase {

    private final LinearLayout mContent;
    private final ProgressBar mProgress;
    private final TextView mLabel;

    public RefreshListLoading(Context context, TXScrollViewBase.ScrollDirection scrollDirection,
            TXScrollViewBase.ScrollMode scrollMode) {
        super(context, scrollDirection, scrollMode);
        // 12 dp turned into pixels; at a density of 2 this is 24 px. It pads the row on every side
        // and separates the label from the spinner.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        mContent = new LinearLayout(context);
        mContent.setOrientation(LinearLayout.HORIZONTAL);
        mContent.setGravity(Gravity.CENTER);
        mContent.setPadding(padding, padding, padding, padding);
        mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        // GONE rather than INVISIBLE, so the label sits centered alone until loading starts.
        mProgress.setVisibility(View.GONE);
        mContent.addView(mProgress);
        mLabel = new TextView(context);
        mLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mLabel.setPadding(padding, 0, 0, 0);
        mContent.addView(mLabel);
        addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // This call must come last, after mProgress and mLabel exist, because showState uses both.
        reset();
    }

    @Override
    public void setHeight(int height) {
        // Layout params exist only once the row has been added to a parent; before that, the new
        // height is dropped.
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            lp.height = height;
            requestLayout();
        }
    }

    @Override
    public void setWidth(int width) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            lp.width = width;
            requestLayout();
        }
    }

    /**
     * The size of the row's content along the scroll direction.
     */
    @Override
    public int getContentSize() {
        // mScrollDirection comes from the base constructor. Before the first layout, both width
        // and height are 0.
        if (mScrollDirection == TXScrollViewBase.ScrollDirection.SCROLL_DIRECTION_HORIZONTAL) {
            return mContent.getWidth();
        }
        return mContent.getHeight();
    }

    @Override
    public void hideAllSubViews() {
        // INVISIBLE keeps the row's space, so getContentSize stays the same while the content is
        // hidden.
        mContent.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showAllSubViews() {
        mContent.setVisibility(View.VISIBLE);
    }

    /**
     * Empty: the row does not change as the pull distance grows.
     */
    @Override
    public void onPull(int scrollValue) {
    }

    @Override
    public void refreshing() {
        showState(true, R.string.widget_loading);
    }

    @Override
    public void refreshSuc() {
        showState(false, R.string.widget_load_more);
    }

    @Override
    public void refreshFail(String message) {
        // Unlike showState, this does not make the content visible again, so a failure after
        // hideAllSubViews stays hidden.
        mProgress.setVisibility(View.GONE);
        mLabel.setText(message);
    }

    @Override
    public void loadFinish() {
        showState(false, R.string.widget_no_more);
    }

    @Override
    public void reset() {
        showState(false, R.string.widget_load_more);
    }

    @Override
    public void releaseToRefresh() {
        showState(false, R.string.widget_release_to_refresh);
    }

    @Override
    public void pullToRefresh() {
        showState(false, R.string.widget_load_more);
    }

    private void showState(boolean loading, int labelRes) {
        // Each state change undoes a prior hideAllSubViews.
        mContent.setVisibility(View.VISIBLE);
        mProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
        mLabel.setText(labelRes);
    }
}
