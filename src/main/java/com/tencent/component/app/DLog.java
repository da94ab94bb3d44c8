/*
 * Debug-only logging front end: each level method forwards to Logger only when the application
 * instance reports a debuggable build, so other builds drop these messages. printCallTraces writes
 * the calling thread's stack through the verbose path, so it is also silent outside debug builds.
 * flush is gated the same way.
 */
package com.tencent.component.app;

import com.tencent.component.utils.DebugUtil;
import com.tencent.component.utils.log.Logger;
import com.tencent.tms.picture.app.AstApp;

public class DLog {
    /**
     * Evaluated on every call rather than cached, so each log call queries DebugUtil with the
     * AstApp instance.
     */
    private static boolean isDebugBuild() {
        return DebugUtil.isDebuggable(AstApp.getInstance());
    }

    public static void v(String moduleTag, String info) {
        if (isDebugBuild()) {
            Logger.verbose(moduleTag, info);
        }
    }

    public static void v(String moduleTag, String info, Throwable tr) {
        if (isDebugBuild()) {
            Logger.verbose(moduleTag, info, tr);
        }
    }

    public static void d(String moduleTag, String info) {
        if (isDebugBuild()) {
            Logger.debug(moduleTag, info);
        }
    }

    public static void d(String moduleTag, String info, Throwable tr) {
        if (isDebugBuild()) {
            Logger.debug(moduleTag, info, tr);
        }
    }

    public static void i(String moduleTag, String info) {
        if (isDebugBuild()) {
            Logger.info(moduleTag, info);
        }
    }

    public static void i(String moduleTag, String info, Throwable tr) {
        if (isDebugBuild()) {
            Logger.info(moduleTag, info, tr);
        }
    }

    public static void w(String moduleTag, String info) {
        if (isDebugBuild()) {
            Logger.warn(moduleTag, info);
        }
    }

    public static void w(String moduleTag, String info, Throwable tr) {
        if (isDebugBuild()) {
            Logger.warn(moduleTag, info, tr);
        }
    }

    public static void e(String moduleTag, String info) {
        if (isDebugBuild()) {
            Logger.error(moduleTag, info);
        }
    }

    public static void e(String moduleTag, String info, Throwable tr) {
        if (isDebugBuild()) {
            Logger.error(moduleTag, info, tr);
        }
    }

    public static void flush() {
        if (isDebugBuild()) {
            Logger.flush();
        }
    }

    public static void printCallTraces(String tag) {
        // Takes a snapshot of every live thread's stack and keeps only the entry for the current
        // thread.
        StackTraceElement[] traceElements = Thread.getAllStackTraces().get(Thread.currentThread());
        // The start and end banners bracket the frames so the block can be picked out in the log.
        v(tag, "======================start============================");
        for (StackTraceElement traceElement : traceElements) {
            v(tag, traceElement.toString());
        }
        v(tag, "=======================end============================");
    }
}
