package com.tencent.tms.picture.ui.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tencent.component.ui.widget.pulltorefresh.PullToRefreshListView;

/**
 * The picture list: an image shown in place of the list while it is empty, and a slide of the
 * whole list up out of view (hide) and back (show).
 */
public class PicturePullToRefreshListView extends PullToRefreshListView {

    private static final int SLIDE_DURATION = 300;

    private ImageView mEmptyImage;
    private SmoothScrollRunnable mSlideRunnable;
    private SmoothScrollRunnable.OnSmoothScrollRunnableListener mSmoothScrollListener;

    public PicturePullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * While enabled, the empty image stands in for the list whenever the list has no rows.
     */
    public void setEmptyEnabled(boolean enabled) {
        if (enabled) {
            if (mEmptyImage == null) {
                mEmptyImage = new ImageView(getContext());
                mEmptyImage.setScaleType(ImageView.ScaleType.CENTER);
            }
            setEmptyView(mEmptyImage);
        } else {
            setEmptyView(null);
        }
    }

    /**
     * Ends the refresh and shows emptyImageRes as the empty image.
     */
    public void setRefreshComplete(boolean success, int emptyImageRes) {
        if (mEmptyImage != null) {
            mEmptyImage.setImageResource(emptyImageRes);
        }
        setRefreshComplete(success);
    }

    /**
     * Told when the hide slide starts and ends.
     */
    public void setOnSmoothScrollRunnableListener(SmoothScrollRunnable.OnSmoothScrollRunnableListener listener) {
        mSmoothScrollListener = listener;
    }

    /**
     * Slides the list back to scrollY 0; the listener hears of it only when notifyListener is set.
     */
    public void startShowAnimation(boolean notifyListener) {
        slideTo(0, notifyListener ? mSmoothScrollListener : null);
    }

    /**
     * Slides the list up by its whole height, out of view.
     */
    public void startHideAnimation() {
        slideTo(getHeight(), mSmoothScrollListener);
    }

    private void slideTo(int y, SmoothScrollRunnable.OnSmoothScrollRunnableListener listener) {
        if (mSlideRunnable != null) {
            mSlideRunnable.stop();
        }
        mSlideRunnable = new SmoothScrollRunnable(getScrollY(), y, SLIDE_DURATION);
        mSlideRunnable.setTargetView(this, listener);
        mSlideRunnable.start();
    }
}
