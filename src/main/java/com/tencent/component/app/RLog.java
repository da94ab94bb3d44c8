/*
 * Unconditional logging wrapper over Logger plus two timing aids. start and endPrint measure one
 * process-wide interval. time records labelled timestamps per tag and, on reset, prints each
 * step's delta and clears that tag's lists. All timing state is static and unsynchronized, so
 * concurrent callers share and can interleave entries. Only the time methods check for a
 * debuggable build; the level methods always forward.
 */
package com.tencent.component.app;

import android.content.Context;

import com.tencent.component.utils.DebugUtil;
import com.tencent.component.utils.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;

public class RLog {
    private static HashMap<String, ArrayList<String>> timeLabels = new HashMap<>();
    private static HashMap<String, ArrayList<Long>> timeStamps = new HashMap<>();
    private static long startTime;
    private static long endTime;
    public static String mQQDLActState = null;

    public static void init(Context context) {
        // Passes a fixed trace-level value to Logger; the context argument is not used.
        Logger.setTraceLevel(62);
    }

    public static void v(String tag, String msg) {
        Logger.verbose(tag, msg);
    }

    public static void v(String tag, String msg, Throwable tr) {
        Logger.verbose(tag, msg, tr);
    }

    public static void i(String tag, String msg) {
        Logger.info(tag, msg);
    }

    public static void i(String tag, String msg, Throwable tr) {
        Logger.info(tag, msg, tr);
    }

    public static void d(String tag, String msg) {
        Logger.debug(tag, msg);
    }

    public static void d(String tag, String msg, Throwable tr) {
        Logger.debug(tag, msg, tr);
    }

    public static void e(String tag, String msg) {
        Logger.error(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Logger.error(tag, msg, tr);
    }

    public static void w(String msg) {
        // Logs under an empty tag.
        w("", msg);
    }

    public static void w(String tag, String msg) {
        Logger.warn(tag, msg);
    }

    public static void w(String tag, String msg, Throwable tr) {
        Logger.warn(tag, msg, tr);
    }

    public static void s(String tag, String msg) {
        // Prefixes the tag with Start: so these entries share a recognizable tag.
        Logger.info("Start:" + tag, msg);
    }

    public static void flush() {
        Logger.flush();
    }

    public static void start() {
        startTime = System.currentTimeMillis();
    }

    /**
     * Uses whatever startTime the last start() set; without any start call that field is still
     * zero, so the printed value is the full current epoch time.
     */
    public static void endPrint(String tag) {
        endTime = System.currentTimeMillis();
        v("time", tag + " " + (endTime - startTime));
    }

    public static void time(String label) {
        time("UseTime", label, false);
    }

    public static void time(String label, boolean reset) {
        time("UseTime", label, reset);
    }

    public static void time(String tag, String label) {
        time(tag, label, false);
    }

    public static void time(String tag, String label, boolean reset) {
        // Without a debuggable build nothing is recorded, so a reset call prints nothing either.
        if (DebugUtil.isDebuggable()) {
            // labels and stamps are parallel lists per tag: index i of one pairs with index i of
            // the other, so both must always grow and clear together.
            ArrayList<String> labels = timeLabels.get(tag);
            if (labels == null) {
                labels = new ArrayList<>();
                timeLabels.put(tag, labels);
            }
            labels.add(label);
            ArrayList<Long> stamps = timeStamps.get(tag);
            if (stamps == null) {
                stamps = new ArrayList<>();
                timeStamps.put(tag, stamps);
            }
            stamps.add(Long.valueOf(System.currentTimeMillis()));
            if (reset) {
                StringBuffer strBuf = new StringBuffer();
                // Example: stamps 100, 130, 175 with labels a, b, c give total time:75 then 0 a 30
                // b 45 c. The first delta is measured against the first stamp itself, so it is
                // always 0.
                long lastStamp = stamps.get(0).longValue();
                strBuf.append("total time:" + (stamps.get(stamps.size() - 1).longValue() - lastStamp));
                strBuf.append(" ");
                for (int i = 0; i < labels.size(); i++) {
                    strBuf.append(stamps.get(i).longValue() - lastStamp);
                    lastStamp = stamps.get(i).longValue();
                    strBuf.append(" ");
                    strBuf.append(labels.get(i));
                    strBuf.append(" ");
                }
                v(tag, strBuf.toString());
                // Clearing both lists starts the tag's next series empty; the map entries
                // themselves stay.
                labels.clear();
                stamps.clear();
            }
        }
    }
}
