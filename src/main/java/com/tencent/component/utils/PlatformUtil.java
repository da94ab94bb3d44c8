package com.tencent.component.utils;

import android.os.Build;

public class PlatformUtil {
    /**
     * The SDK level of the running platform.
     */
    public static int version() {
        return Build.VERSION.SDK_INT;
    }
}
