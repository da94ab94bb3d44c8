/*
 * Static helpers for handlers and loopers. The main handler is built once when the class loads.
 * The background looper comes from one HandlerThread that the first getLooper call starts, and
 * createHandler starts another thread on each call.
 */
package com.tencent.component.utils.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * post/postDelayed run on the main thread; getLooper/getBackgroundLooper give one shared
 * background looper; createHandler gives a handler on a new thread of its own.
 */
public class TaskRunner {
    private static final TaskRunner instance = new TaskRunner();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Stays null until the first getLooper call; that method's class lock keeps it to a single
     * started thread.
     */
    private static HandlerThread backgroundThread;

    private TaskRunner() {
    }

    public static TaskRunner getInstance() {
        return instance;
    }

    public static void post(Runnable r) {
        mainHandler.post(r);
    }

    /**
     * Same as postDelayed: the delay is in milliseconds and the runnable runs on the main thread.
     */
    public static void post(Runnable r, long delay) {
        mainHandler.postDelayed(r, delay);
    }

    public static void postDelayed(Runnable r, long delay) {
        mainHandler.postDelayed(r, delay);
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * Returns the main-thread handler, not one on the background looper.
     */
    public static Handler getHandler() {
        return mainHandler;
    }

    public static synchronized Looper getLooper() {
        if (backgroundThread == null) {
            backgroundThread = new HandlerThread("TaskRunner");
            backgroundThread.start();
        }
        return backgroundThread.getLooper();
    }

    public static Looper getBackgroundLooper() {
        return getLooper();
    }

    /**
     * Each call starts a separate HandlerThread.
     */
    public static Handler createHandler(String name) {
        HandlerThread thread = new HandlerThread(name);
        thread.start();
        return new Handler(thread.getLooper());
    }
}
