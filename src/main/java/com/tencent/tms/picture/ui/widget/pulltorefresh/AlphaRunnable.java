/*
 * AlphaRunnable needs setTargetView before start, because start posts itself on the view at once.
 * Each run computes linear progress from the time of its first frame, sets the alpha by that
 * progress, and posts itself again until progress reaches 1. It then clears the running flag and
 * reports the end.
 */
package com.tencent.tms.picture.ui.widget.pulltorefresh;

import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.animation.AnimationUtils;

/**
 * Fades a target view's alpha from one value to another over a duration, one step per animation
 * frame, and tells a listener when it starts and ends.
 */
public class AlphaRunnable implements Runnable {

    public interface OnAlphaRunnableListener {
        void onAlphaRunnableStart(View view);

        void onAlphaRunnableEnd(View view);
    }

    private final float mFrom;
    private final float mTo;
    private final long mDuration;
    private View mView;
    private OnAlphaRunnableListener mListener;
    /**
     * -1 means no frame has run yet, so the first run takes its own time as the start and the wait
     * before that frame does not count.
     */
    private long mStartTime = -1;
    private boolean mRunning;

    public AlphaRunnable(float from, float to, long duration) {
        mFrom = from;
        mTo = to;
        mDuration = duration;
    }

    /**
     * The listener may be null.
     */
    public void setTargetView(View view, OnAlphaRunnableListener listener) {
        mView = view;
        mListener = listener;
    }

    public void start() {
        mRunning = true;
        // Clearing the start time lets the same instance be started again.
        mStartTime = -1;
        if (mListener != null) {
            mListener.onAlphaRunnableStart(mView);
        }
        ViewCompat.postOnAnimation(mView, this);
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
        // With a duration of 300 and 150 ms gone, progress is 0.5, so a fade from 1 to 0 sets
        // alpha 0.5. A zero or negative duration jumps to the end on the first frame.
        float progress = mDuration > 0 ? Math.min(1f, (now - mStartTime) / (float) mDuration) : 1f;
        mView.setAlpha(mFrom + (mTo - mFrom) * progress);
        if (progress < 1f) {
            ViewCompat.postOnAnimation(mView, this);
        } else {
            mRunning = false;
            if (mListener != null) {
                mListener.onAlphaRunnableEnd(mView);
            }
        }
    }
}
