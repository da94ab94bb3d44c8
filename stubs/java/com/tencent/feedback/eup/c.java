// Stand-in for the crash-upload SDK's (feedback.eup) entry class com.tencent.feedback.eup.c, which
// cannot be had: it records the user id and process kind and uploads nothing. Crashes are handled
// by the app's own CrashReporter.
package com.tencent.feedback.eup;

import android.content.Context;

public class c {
    private static String userId;
    private static boolean mainProcess;

    public static void a(Context context, String id) {
        userId = id;
    }

    public static void a(Context context, boolean isMainProcess) {
        mainProcess = isMainProcess;
    }
}
