/*
 * Reads the screen height from the application's display metrics, and packs an int into big-endian
 * bytes.
 */
package com.tencent.component.utils;

import com.tencent.tms.picture.app.AstApp;

public class CommonUtil {
    public static int getScreenHeight() {
        return AstApp.getInstance().getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The 4 bytes of value, most significant first.
     */
    public static byte[] intToBytes(int value) {
        // For example, 0x01020304 gives the bytes 1, 2, 3, 4.
        return new byte[] {
                (byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value
        };
    }
}
