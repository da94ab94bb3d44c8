package com.tencent.component.utils;

import android.content.Context;
import android.os.Debug;
import android.util.Log;

import java.io.File;

public class OOMHelper {
    private static final String TAG = "OOMHelper";

    /**
     * Dumps the heap to "oom/<time>.hprof" in the cache dir when e is (or was caused by) an
     * OutOfMemoryError.
     *
     * @return true if a dump was written
     */
    public static boolean dumpHprofIfNeeded(Context context, Throwable e) {
        if (!isOom(e)) {
            return false;
        }
        String dir = FileUtil.getCacheDir(context, "oom", false);
        if (dir == null) {
            return false;
        }
        try {
            Debug.dumpHprofData(dir + File.separator + System.currentTimeMillis() + ".hprof");
            return true;
        } catch (Throwable t) {
            Log.w(TAG, "heap dump failed", t);
            return false;
        }
    }

    private static boolean isOom(Throwable e) {
        while (e != null) {
            if (e instanceof OutOfMemoryError) {
                return true;
            }
            e = e.getCause();
        }
        return false;
    }
}
