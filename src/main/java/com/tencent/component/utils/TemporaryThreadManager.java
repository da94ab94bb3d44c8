/*
 * Keeps one shared executor; start hands each Runnable to an idle thread or creates one.
 */
package com.tencent.component.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs short one-off work off the main thread, on threads that are reused while busy and end
 * after a minute idle.
 */
public class TemporaryThreadManager {
    private static final TemporaryThreadManager instance = new TemporaryThreadManager();

    /**
     * Numbers thread names from 1: temporary-1, temporary-2, and so on.
     */
    private final AtomicInteger count = new AtomicInteger(1);
    /**
     * Core size 0 with a SynchronousQueue means tasks never wait in a queue; with no thread cap, a
     * burst of tasks creates as many threads as it needs.
     */
    private final ExecutorService executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS,
            new SynchronousQueue<Runnable>(), new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "temporary-" + count.getAndIncrement());
                    // Daemon threads do not keep the process's JVM alive.
                    t.setDaemon(true);
                    return t;
                }
            });

    public static TemporaryThreadManager get() {
        return instance;
    }

    public void start(Runnable r) {
        executor.execute(r);
    }
}
