package com.tencent.component.utils.timer;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;

/**
 * Base of the timers: all of them tick on one shared daemon thread.
 */
public abstract class Timer {
    static final ScheduledExecutorService scheduler = new ScheduledThreadPoolExecutor(1, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "timer");
            t.setDaemon(true);
            return t;
        }
    });

    public abstract boolean isStopped();
}
