package com.tencent.tms.picture.ui.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.tencent.tms.picture.R;

import java.util.Locale;

/**
 * The picture list of the main screen. Its header shows the time left to the next update, taken
 * anew at each touch. A pull up released past the footer's height does not refresh: the list
 * slides away and the dismiss listener is told.
 */
public class CountdownPullToRefreshListView extends PicturePullToRefreshListView {

    public interface OnPullUpDissmissListener {
        void onPullUpDissmiss();
    }

    private long mNextTime;
    private OnPullUpDissmissListener mOnPullUpDissmissListener;

    public CountdownPullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * nextTime is the wall-clock time, in milliseconds, of the next update; 0 shows no countdown.
     */
    public void setNextTime(long nextTime) {
        mNextTime = nextTime;
        updateCountdown();
    }

    public void setOnPullUpDissmissListener(OnPullUpDissmissListener listener) {
        mOnPullUpDissmissListener = listener;
    }

    private void updateCountdown() {
        long seconds = (mNextTime - System.currentTimeMillis()) / 1000;
        if (mNextTime <= 0 || seconds <= 0) {
            getHeaderLayout().setSubHeaderText(null);
            return;
        }
        String countdown = String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        getHeaderLayout().setSubHeaderText(getContext().getString(R.string.widget_next_update, countdown));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            updateCountdown();
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    protected void onReleaseToRefresh() {
        if (getCurrentMode() == Mode.PULL_UP_TO_REFRESH) {
            getFooterLayout().reset();
            startHideAnimation();
            if (mOnPullUpDissmissListener != null) {
                mOnPullUpDissmissListener.onPullUpDissmiss();
            }
        } else {
            super.onReleaseToRefresh();
        }
    }
}
