/*
 * Animates a scroll view's content from a start offset to an end offset over a fixed duration,
 * doing one frame per run. The constructor takes the view's interpolator as it is at that moment.
 * The first run only records the start time, and each later run moves the content to the
 * interpolated offset. While it is not cancelled and has not reached the end, it reposts itself
 * for the next animation frame. Otherwise it notifies the optional callback, and cancel ends the
 * chain.
 */
package com.tencent.component.ui.widget.txscrollview;

import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.animation.Interpolator;

/**
 * 平滑滚动内容视图的行为。
 */
public class SmoothScrollRunnable implements Runnable {

    /**
     * 滚动视图。
     */
    final TXScrollViewBase scrollBase;
    /**
     * 插补器。
     */
    private final Interpolator interpolator;
    /**
     * 起始坐标，屏幕偏移量。
     */
    private final int startValue;
    /**
     * 结束坐标，屏幕偏移量。
     */
    private final int endValue;
    /**
     * 持续动作。
     */
    private boolean keepRunning;
    /**
     * 滚动耗时，毫秒。
     */
    private final long duration;
    /**
     * 当前滚动中的坐标，屏幕偏移量。
     */
    private int currentValue;
    /**
     * 滚动开始的系统时间点。
     */
    private long startTime;

    /**
     *滚动结束的回调函数
     */
    private RefreshCallback listener;

    /**
     * 构造函数。
     * @param scroll 滚动视图或容器
     * @param start 起始坐标，屏幕偏移量
     * @param end 结束坐标，屏幕偏移量
     * @param millis 滚动耗时，毫秒
     * @param listener 滚动结束的回调
     */
    public SmoothScrollRunnable(final TXScrollViewBase scroll,
            final int start, final int end, final long millis, RefreshCallback listener) {
        this.scrollBase = scroll;
        this.keepRunning = true;
        // -1 marks "not started". Run tests startTime against it to tell the first frame from the
        // rest.
        this.startTime = -1L;
        this.currentValue = -1;

        this.startValue = start;
        this.endValue = end;
        this.duration = millis;
        this.listener = listener;
        this.interpolator = scroll.mScrollAnimationInterpolator;
    }

    @Override
    public void run() {
    /**
     * 如果开始时间为默认值，则记录滚动开始的系统时间点。
     */
    if (this.startTime == -1L) {
        this.startTime = System.currentTimeMillis();
    } else {

        /**
         * 通过当前系统时间计算当前滚动动画的逻辑值，算式分解如下：
             * 1. 计算滚动开始到当前时刻耗时
             * 2. 耗时乘以 1000 后除以总耗时
             * 3. 获取前述值与 1000 的较小值
             * 4. 获取前述值与 0 的较大值
         */
	        final long normalizedTime = Math.max(
	        		Math.min((System.currentTimeMillis() - this.startTime) * 1000L / this.duration, 1000L), 
	        		0L);

	    	/**
             * 插补逻辑坐标，算式分解如下：
             * 1. 计算初始坐标量与结束坐标量的差
             * 2. 逻辑值除以 1000 得到进度
             * 3. 取进度的插补值
             * 4. 插补值乘以坐标差
	         */
	        final float deltaY = (float) (this.startValue - this.endValue);
	        // For example, start 0, end 200, halfway with an ease-out value of 0.96875: deltaY is
	        // -200 and the rounded value is -194, so currentValue is 194.
	        final int interpolatedValue = Math.round(deltaY
                    * this.interpolator.getInterpolation(normalizedTime / 1000.0F));

          /**
           * 计算当前坐标值：
           * 初始坐标量 - 内插坐标量。
           */
	        this.currentValue = this.startValue - interpolatedValue;
            /**
             * 滚动当前值坐标。
             */
	        this.scrollBase.contentViewScrollTo(this.currentValue);
	    }

        /**
         * 如果需要继续滚动并且尚未滚动到结束坐标
         */
        if (this.keepRunning && this.endValue != this.currentValue) {
        	// On a model whose name contains that string, no frame is posted and the callback is
        	// not reached either, so the content stays where this frame left it.
        	String deviceModel = Build.MODEL;
        	// 该机型不再投递下一帧
        	if(TextUtils.isEmpty(deviceModel) || !deviceModel.contains("OZZO138T")){
	            ViewCompat.postOnAnimation(this.scrollBase, this);
        	}
        } else {
        	if (listener != null) {
        		// Normalized time clamps at 1000, so once the duration has passed the offset
        		// equals endValue whenever the interpolator returns 1 at 1.0. That ends the loop
        		// here.
        		listener.onRefresh();
        	}
        }
    }

    /**
     * 停止滚动。
     */
    public void cancel() {
        // Clearing the flag stops a run that is already executing from reposting, and
        // removeCallbacks drops a frame that is still queued.
        this.keepRunning = false;
        this.scrollBase.removeCallbacks(this);
    }

}

// End of SmoothScrollRunnable.java
