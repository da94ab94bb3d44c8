/*
 * Converts a trace level into an android.util.Log priority and prints the message under the tag,
 * appending the throwable's stack trace when one is given. The thread and time arguments are not
 * used here.
 */
package com.tencent.component.debug;

import android.util.Log;

/**
 * Sends trace lines to logcat at the matching priority.
 */
public class LogcatTracer implements TraceLevel {
    public static final LogcatTracer Instance = new LogcatTracer();

    private LogcatTracer() {
    }

    public void trace(int level, Thread thread, long time, String tag, String message, Throwable throwable) {
        int priority;
        // A level that is not exactly one of the five single bits, such as ASSERT or a mask like
        // 3, falls to Log.ASSERT.
        switch (level) {
            case VERBOSE:
                priority = Log.VERBOSE;
                break;
            case DEBUG:
                priority = Log.DEBUG;
                break;
            case INFO:
                priority = Log.INFO;
                break;
            case WARN:
                priority = Log.WARN;
                break;
            case ERROR:
                priority = Log.ERROR;
                break;
            default:
                priority = Log.ASSERT;
        }
        String text = throwable == null ? message : message + '\n' + Log.getStackTraceString(throwable);
        // When the message is null and there is no throwable, the literal text "null" is printed.
        // With a throwable, the string concatenation already produces "null" followed by the
        // trace.
        Log.println(priority, tag, text == null ? "null" : text);
    }
}
