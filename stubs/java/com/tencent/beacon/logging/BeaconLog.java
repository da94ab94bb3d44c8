// Stand-in for the analytics SDK's (beacon) internal log: writes to logcat.
package com.tencent.beacon.logging;

import android.util.Log;

public class BeaconLog {
    public static void log(String message) {
        Log.d("beacon", message);
    }
}
