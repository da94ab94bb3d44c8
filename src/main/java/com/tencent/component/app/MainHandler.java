/*
 * Shared main-looper Handler for posting work to the UI thread.
 */
package com.tencent.component.app;

import android.os.Handler;
import android.os.Looper;

class MainHandler {
    static final Handler handler = new Handler(Looper.getMainLooper());
}
