/*
 * Animates a PullToRefreshBase header scroll from one offset to another by reposting itself on the
 * view every 10 ms. The first run only records the start time. Each later run maps elapsed time
 * through the interpolator and calls setHeaderScroll. Reposting ends once the duration has elapsed
 * or stop is called.
 */
package com.tencent.component.ui.widget.pulltorefresh;

import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;

final class SmoothScrollRunnable implements Runnable
{
  private final Interpolator interpolator;
  private final int from;
  private final int to;
  private boolean running;
  private long startTime;
  private int currentY;
  final PullToRefreshBase refreshView;
  /**
   * Length of the animation in milliseconds. It must be positive, because every run after the
   * first divides by it.
   */
  private int duration = 300;

  public SmoothScrollRunnable(PullToRefreshBase refreshView, int fromY, int toY)
  {
    this.running = true;
    this.startTime = -1L;
    this.currentY = -1;
    this.from = fromY;
    this.to = toY;
    // With a tension of 0, the OvershootInterpolator eases out without passing the target.
    this.interpolator = new OvershootInterpolator(0.0F);
    this.refreshView = refreshView;
  }

  public SmoothScrollRunnable(PullToRefreshBase refreshView, int fromY, int toY, int duration, Interpolator interpolator)
  {
    this.running = true;
    this.startTime = -1L;
    this.currentY = -1;
    this.from = fromY;
    this.to = toY;
    this.duration = duration;
    this.interpolator = interpolator;
    this.refreshView = refreshView;
  }

  public SmoothScrollRunnable(PullToRefreshBase refreshView, int fromY, int toY, int duration) {
    this(refreshView, fromY, toY);
    this.duration = duration;
  }
  @Override
  public void run() {
    long curTime = System.currentTimeMillis();

    if (this.startTime == -1L) {
      this.startTime = curTime;
    } else {
      // The elapsed time is scaled to thousandths of the duration. For example, with a duration of
      // 300 ms and 150 ms elapsed, this gives 500, a fraction of 0.5. The value is clamped to
      // 0..1000 so late runs land exactly on the target.
      long normalizedTime = 1000L * (curTime - this.startTime) / this.duration;
      normalizedTime = Math.max(Math.min(normalizedTime, 1000L), 0L);

      // For example, with fromY 0, toY -100 and an interpolated value f, deltaY is round(f*100)
      // and currentY is -round(f*100). That reaches -100 when f is 1.
      int deltaY = Math.round(
        (float)(
        this.interpolator
        .getInterpolation((float)normalizedTime / 1000.0F)) * (this.from - this.to));
      this.currentY = (this.from - deltaY);
      this.refreshView.setHeaderScroll(this.currentY);
    }

    // The run that sees the full duration elapsed has already applied the clamped final value, so
    // it does not repost.
    if ((this.running) && (curTime - this.startTime < this.duration))
      this.refreshView.postDelayed(this, 10L);
  }

  /**
   * Clearing running stops a run in progress from reposting, and removeCallbacks drops any run
   * already queued.
   */
  public void stop()
  {
    this.running = false;
    this.refreshView.removeCallbacks(this);
  }
}
