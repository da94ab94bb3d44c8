/*
 * Runs jobs on an executor and caps how many of them work at once through two counted slots, cpu
 * and network. A Worker is at once the job's Runnable, its future and its context. On start it
 * takes a cpu slot, then runs the job. setMode can trade that slot for a network slot or none. At
 * the end it frees its slot, stores the result and wakes get() callers. cancel wakes a worker
 * blocked on a slot, so it returns false instead of waiting.
 */
package com.tencent.component.utils.thread;

import android.util.Log;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs jobs on a java.util.concurrent executor. A running job holds one of the pool's cpu slots
 * by default; setMode moves it to a network slot (or none), so decoding and downloading are
 * limited separately.
 */
public class ThreadPool {
    private static final String TAG = "ThreadPool";

    public enum Priority {
        NORMAL
    }

    public static final int MODE_NONE = 0;
    public static final int MODE_CPU = 1;
    public static final int MODE_NETWORK = 2;

    private static volatile ThreadPool instance;

    private final ThreadPoolExecutor executor;
    final ResourceCounter cpuCounter;
    final ResourceCounter networkCounter;

    /**
     * Every thread is a core thread, and all of them may time out after 10 idle seconds. Example:
     * the default pool has 4 threads but only 2 cpu and 2 network slots, so the 3rd and 4th busy
     * jobs block in acquireResource until a slot is freed.
     */
    public ThreadPool(String name, int core, int max) {
        executor = new ThreadPoolExecutor(max, max, 10, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new PoolThreadFactory(name));
        executor.allowCoreThreadTimeOut(true);
        cpuCounter = new ResourceCounter(core);
        networkCounter = new ResourceCounter(core);
    }

    public static ThreadPool getInstance() {
        if (instance == null) {
            synchronized (ThreadPool.class) {
                if (instance == null) {
                    instance = new ThreadPool("default-pool", 2, 4);
                }
            }
        }
        return instance;
    }

    public <T> JobFuture<T> submit(Job<T> job) {
        return submit(job, null, Priority.NORMAL);
    }

    public <T> JobFuture<T> submit(Job<T> job, FutureListener<T> listener, Priority priority) {
        Worker<T> w = new Worker<T>(job, listener);
        executor.execute(w);
        return w;
    }

    /**
     * A count of free slots, read and changed only while holding its own monitor; waiters sleep on
     * that same monitor.
     */
    static class ResourceCounter {
        int value;

        ResourceCounter(int value) {
            this.value = value;
        }
    }

    /**
     * Threads are named name-1, name-2 and so on. They are daemons, so they do not keep the
     * process alive.
     */
    private static class PoolThreadFactory implements ThreadFactory {
        private final String name;
        private final AtomicInteger count = new AtomicInteger(1);

        PoolThreadFactory(String name) {
            this.name = name;
        }

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, name + "-" + count.getAndIncrement());
            t.setDaemon(true);
            return t;
        }
    }

    private class Worker<T> implements Runnable, JobFuture<T>, JobContext {
        private final Job<T> job;
        private final FutureListener<T> listener;
        private CancelListener cancelListener;
        private ResourceCounter waitOn;
        private volatile boolean cancelled;
        private boolean done;
        private T result;
        private int mode = MODE_NONE;

        Worker(Job<T> job, FutureListener<T> listener) {
            this.job = job;
            this.listener = listener;
        }

        /**
         * If cancel came before a cpu slot was free, the job never runs and get() returns null. A
         * throwable from the job is logged, and the result is null.
         */
        @Override
        public void run() {
            if (listener != null) {
                listener.onFutureBegin(this);
            }
            T r = null;
            if (setMode(MODE_CPU)) {
                try {
                    r = job.run(this);
                } catch (Throwable e) {
                    Log.w(TAG, "Exception in running a job", e);
                }
            }
            // Freeing the slot, storing the result and setting done happen under the worker's
            // lock. So a get() caller woken by notifyAll sees the final result.
            synchronized (this) {
                setMode(MODE_NONE);
                result = r;
                done = true;
                notifyAll();
            }
            if (listener != null) {
                listener.onFutureDone(this);
            }
        }

        /**
         * Repeat calls return early, so the listener runs at most once per cancel. When the worker
         * is blocked on a counter, that counter is notified so acquireResource rechecks cancelled.
         */
        @Override
        public void cancel() {
            CancelListener l;
            synchronized (this) {
                if (cancelled) {
                    return;
                }
                cancelled = true;
                if (waitOn != null) {
                    synchronized (waitOn) {
                        waitOn.notifyAll();
                    }
                }
                l = cancelListener;
            }
            if (l != null) {
                l.onCancel();
            }
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }

        @Override
        public synchronized boolean isDone() {
            return done;
        }

        /**
         * Blocks until run has finished; interrupts are logged and the wait goes on.
         */
        @Override
        public synchronized T get() {
            while (!done) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    Log.w(TAG, "ignore interrupt while waiting for a job", e);
                }
            }
            return result;
        }

        /**
         * If cancel already happened, the listener runs at once on the calling thread.
         */
        @Override
        public void setCancelListener(CancelListener listener) {
            boolean callNow;
            synchronized (this) {
                cancelListener = listener;
                callNow = cancelled;
            }
            if (callNow && listener != null) {
                listener.onCancel();
            }
        }

        @Override
        public boolean setMode(int mode) {
            // Release the slot held for the old mode, then take one for the new mode.
            ResourceCounter rc = modeToCounter(this.mode);
            if (rc != null) {
                releaseResource(rc);
            }
            // The mode is cleared before acquiring, so if acquiring fails, the worker holds no
            // slot and a later setMode releases nothing.
            this.mode = MODE_NONE;

            rc = modeToCounter(mode);
            if (rc != null) {
                if (!acquireResource(rc)) {
                    return false;
                }
                this.mode = mode;
            }
            return true;
        }

        private ResourceCounter modeToCounter(int mode) {
            if (mode == MODE_CPU) {
                return cpuCounter;
            } else if (mode == MODE_NETWORK) {
                return networkCounter;
            }
            return null;
        }

        /**
         * waitOn is published before waiting so that cancel knows which counter to notify. Each
         * wake-up loops back to check cancelled under the worker's lock, and ends by taking a slot
         * or by returning false.
         */
        private boolean acquireResource(ResourceCounter counter) {
            while (true) {
                synchronized (this) {
                    if (cancelled) {
                        waitOn = null;
                        return false;
                    }
                    waitOn = counter;
                }
                synchronized (counter) {
                    if (counter.value > 0) {
                        counter.value--;
                        break;
                    }
                    // Cancelled after the check above: loop back instead of waiting, so the cancel
                    // is not missed.
                    if (cancelled) {
                        continue;
                    }
                    try {
                        counter.wait();
                    } catch (InterruptedException e) {
                        // keep waiting
                    }
                }
            }
            synchronized (this) {
                waitOn = null;
            }
            return true;
        }

        /**
         * Wakes every waiter; each one rechecks the count, so only as many as there are free slots
         * get through.
         */
        private void releaseResource(ResourceCounter counter) {
            synchronized (counter) {
                counter.value++;
                counter.notifyAll();
            }
        }
    }
}
