/*
 * Fans activity lifecycle events out to listeners. TActivity calls these package-private notify
 * methods from its own lifecycle overrides, and each notify method calls the matching method on
 * every registered callback, in the order they were registered. The callback list is the only
 * shared state. It is a copy-on-write list, so a callback registered during a notification is not
 * seen by the loop already running. No method here removes a callback once added.
 */
package com.tencent.component.app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Application base that hands the lifecycle of every TActivity, including user-leave hints and
 * activity results, to the callbacks registered here.
 */
public class BaseApplication extends Application {

    /**
     * Besides the usual lifecycle steps, this interface also carries user-leave hints and activity
     * results. Each method is called synchronously, inside the reporting activity's own lifecycle
     * method.
     */
    public interface ActivityLifecycleCallbacks {
        void onActivityCreated(Activity activity, Bundle savedInstanceState);

        void onActivityStarted(Activity activity);

        void onActivityResumed(Activity activity);

        void onActivityPaused(Activity activity);

        void onActivityStopped(Activity activity);

        void onActivitySaveInstanceState(Activity activity, Bundle outState);

        void onActivityDestroyed(Activity activity);

        void onActivityUserLeaveHint(Activity activity);

        void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
    }

    /**
     * Registration may come from a background thread while activities report on the main one.
     */
    private final List<ActivityLifecycleCallbacks> lifecycleCallbacks = new CopyOnWriteArrayList<ActivityLifecycleCallbacks>();

    /**
     * The same callback registered twice is called twice for each event. A null entry throws a
     * NullPointerException at the next notification.
     */
    public void registerActivityLifecycleCallbacks(ActivityLifecycleCallbacks callback) {
        lifecycleCallbacks.add(callback);
    }

    /**
     * Each notify loop walks a snapshot of the list, so a callback added mid-loop is not called in
     * this pass. An exception from one callback stops the loop and propagates into the calling
     * activity.
     */
    void notifyActivityCreated(Activity activity, Bundle savedInstanceState) {
        for (ActivityLifecycleCallbacks callback : lifecycleCallbacks) {
            callback.onActivityCreated(activity, savedInstanceState);
        }
    }

    void notifyActivityStarted(Activity activity) {
        for (ActivityLifecycleCallbacks callback : lifecycleCallbacks) {
            callback.onActivityStarted(activity);
        }
    }

    void notifyActivityResumed(Activity activity) {
        for (ActivityLifecycleCallbacks callback : lifecycleCallbacks) {
            callback.onActivityResumed(activity);
        }
    }

    void notifyActivityPaused(Activity activity) {
        for (ActivityLifecycleCallbacks callback : lifecycleCallbacks) {
            callback.onActivityPaused(activity);
        }
    }

    void notifyActivityStopped(Activity activity) {
        for (ActivityLifecycleCallbacks callback : lifecycleCallbacks) {
            callback.onActivityStopped(activity);
        }
    }

    void notifyActivitySaveInstanceState(Activity activity, Bundle outState) {
        for (ActivityLifecycleCallbacks callback : lifecycleCallbacks) {
            callback.onActivitySaveInstanceState(activity, outState);
        }
    }

    void notifyActivityDestroyed(Activity activity) {
        for (ActivityLifecycleCallbacks callback : lifecycleCallbacks) {
            callback.onActivityDestroyed(activity);
        }
    }

    void notifyActivityUserLeaveHint(Activity activity) {
        for (ActivityLifecycleCallbacks callback : lifecycleCallbacks) {
            callback.onActivityUserLeaveHint(activity);
        }
    }

    /**
     * Codes and data are passed through unchanged; data can be null when the finished activity set
     * no result intent.
     */
    void notifyActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (ActivityLifecycleCallbacks callback : lifecycleCallbacks) {
            callback.onActivityResult(activity, requestCode, resultCode, data);
        }
    }
}
