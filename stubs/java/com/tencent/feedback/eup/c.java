// Stand-in for the crash-upload SDK's (feedback.eup) entry class com.tencent.feedback.eup.c, which
// cannot be had: it uploads nothing. Crashes are handled by the app's own CrashReporter.
package com.tencent.feedback.eup;

import android.content.Context;

public class c {
    public static void a(Context context, String id) {
    }

    public static void a(Context context, boolean isMainProcess) {
    }
}
