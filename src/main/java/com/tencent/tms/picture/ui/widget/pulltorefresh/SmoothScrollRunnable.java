/*
 * SmoothScrollRunnable works like AlphaRunnable but moves scrollY in whole pixels, eased by a
 * decelerating curve. stop() cancels it without reporting the end. PicturePullToRefreshListView
 * makes a new instance for each slide and stops the one before, so two slides never fight over
 * scrollY. setTargetView must come before start or stop, because both use the view.
 */
package com.tencent.tms.picture.ui.widget.pulltorefresh;

import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * Scrolls a target view's scrollY from one value to another over a duration, one step per
 * animation frame, and tells a listener when it starts and ends.
 */
public class SmoothScrollRunnable implements Runnable {

    public interface OnSmoothScrollRunnableListener {
        void onSmoothScrollStart(View view);

        void onSmoothScrollEnd(View view);
    }

    private final Interpolator mInterpolator = new DecelerateInterpolator();
    private final int mFrom;
    private final int mTo;
    private final long mDuration;
    private View mView;
    private OnSmoothScrollRunnableListener mListener;
    /**
     * -1 means no frame has run yet, so timing starts at the first frame rather than at the post.
     */
    private long mStartTime = -1;
    private boolean mRunning;

    public SmoothScrollRunnable(int from, int to, long duration) {
        mFrom = from;
        mTo = to;
        mDuration = duration;
    }

    /**
     * The listener may be null.
     */
    public void setTargetView(View view, OnSmoothScrollRunnableListener listener) {
        mView = view;
        mListener = listener;
    }

    public void start() {
        mRunning = true;
        // Clearing the start time lets the same instance be started again.
        mStartTime = -1;
        if (mListener != null) {
            mListener.onSmoothScrollStart(mView);
        }
        ViewCompat.postOnAnimation(mView, this);
    }

    /**
     * Leaves the view where it is; the end is not reported.
     */
    public void stop() {
        mRunning = false;
        // Removing the queued frame ends the slide. Clearing the flag first also makes any frame
        // that still runs return at once.
        mView.removeCallbacks(this);
    }

    @Override
    public void run() {
        if (!mRunning) {
            return;
        }
        long now = AnimationUtils.currentAnimationTimeMillis();
        if (mStartTime == -1) {
            mStartTime = now;
        }
        // Progress runs linearly from 0 to 1 over the duration. A zero or negative duration
        // finishes on the first frame.
        float progress = mDuration > 0 ? Math.min(1f, (now - mStartTime) / (float) mDuration) : 1f;
        // From 0 to 600 at progress 0.5, the default decelerate curve gives 1 - (1 - 0.5)² = 0.75,
        // so the view is scrolled to 450.
        int value = mFrom + Math.round((mTo - mFrom) * mInterpolator.getInterpolation(progress));
        // Only the vertical scroll moves; the current scrollX is kept.
        mView.scrollTo(mView.getScrollX(), value);
        if (progress < 1f) {
            ViewCompat.postOnAnimation(mView, this);
        } else {
            mRunning = false;
            if (mListener != null) {
                mListener.onSmoothScrollEnd(mView);
            }
        }
    }
}
