/*
 * Runs a callback at a fixed rate on the shared timer thread until the callback returns false or
 * throws. The stopped flag makes ticks already queued return at once.
 */
package com.tencent.component.utils.timer;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Calls its callback after delay ms and then every period ms until the callback returns false.
 */
public class PeriodicTimer extends Timer implements Runnable {
    private final TimerCallback callback;
    private volatile boolean stopped;
    private ScheduledFuture<?> future;

    private PeriodicTimer(TimerCallback callback) {
        this.callback = callback;
    }

    public static PeriodicTimer schedule(long delay, long period, TimerCallback callback) {
        PeriodicTimer timer = new PeriodicTimer(callback);
        // Holding the lock while storing the future makes an early final tick wait before
        // cancelling it.
        synchronized (timer) {
            timer.future = scheduler.scheduleAtFixedRate(timer, delay, period, TimeUnit.MILLISECONDS);
        }
        return timer;
    }

    @Override
    public void run() {
        if (stopped) {
            return;
        }
        boolean goOn = false;
        try {
            goOn = callback.onTimer(this);
        } finally {
            // Reached when the callback returns false or throws, so a failing callback stops the
            // timer.
            if (!goOn) {
                stopped = true;
                synchronized (this) {
                    future.cancel(false);
                }
            }
        }
    }

    @Override
    public boolean isStopped() {
        return stopped;
    }
}
