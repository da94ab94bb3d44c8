/*
 * Base activity that forwards each lifecycle callback to BaseApplication's notify methods, after
 * the superclass step. It also owns a main-looper Handler for posting work. Messages reach
 * ActivityMessageCallback, which is given this activity; onHandleMessage is the override point. If
 * the application is not a BaseApplication, lifecycle events are silently not reported. onDestroy
 * clears pending work before reporting the destroy.
 */
package com.tencent.component.app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Activity base: posts work to the main thread, receives messages through onHandleMessage and
 * reports its lifecycle to the BaseApplication's registered callbacks.
 */
public class TActivity extends Activity {
    /**
     * Bound to the main looper rather than the creating thread, so posted runnables run on the UI
     * thread whichever thread calls post.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), new ActivityMessageCallback(this));

    /**
     * Return true when the message was handled. Not called once the activity is finishing.
     */
    protected boolean onHandleMessage(Message msg) {
        return false;
    }

    public void post(Runnable r) {
        handler.post(r);
    }

    public void postDelayed(Runnable r, long delayMillis) {
        // The delay counts from now. A runnable still pending at onDestroy is removed and never
        // runs.
        handler.postDelayed(r, delayMillis);
    }

    private BaseApplication baseApplication() {
        Application app = getApplication();
        // Returns null instead of throwing when another Application class is in use, which is why
        // every override checks for null.
        return app instanceof BaseApplication ? (BaseApplication) app : null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication app = baseApplication();
        if (app != null) {
            app.notifyActivityCreated(this, savedInstanceState);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        BaseApplication app = baseApplication();
        if (app != null) {
            app.notifyActivityStarted(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        BaseApplication app = baseApplication();
        if (app != null) {
            app.notifyActivityResumed(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        BaseApplication app = baseApplication();
        if (app != null) {
            app.notifyActivityPaused(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        BaseApplication app = baseApplication();
        if (app != null) {
            app.notifyActivityStopped(this);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Callbacks get outState after super has written the activity's own state, so they can add
        // entries to the same bundle.
        super.onSaveInstanceState(outState);
        BaseApplication app = baseApplication();
        if (app != null) {
            app.notifyActivitySaveInstanceState(this, outState);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending runnable and message on this handler, so nothing
        // posted runs against a destroyed activity. This happens before callbacks hear of the
        // destroy.
        handler.removeCallbacksAndMessages(null);
        BaseApplication app = baseApplication();
        if (app != null) {
            app.notifyActivityDestroyed(this);
        }
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        BaseApplication app = baseApplication();
        if (app != null) {
            app.notifyActivityUserLeaveHint(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        BaseApplication app = baseApplication();
        if (app != null) {
            app.notifyActivityResult(this, requestCode, resultCode, data);
        }
    }
}
