/*
 * Checks the debuggable bit of the app's ApplicationInfo; the no-argument form asks the
 * application instance.
 */
package com.tencent.component.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.tencent.tms.picture.app.AstApp;

public class DebugUtil {
    public static boolean isDebuggable() {
        return isDebuggable(AstApp.getInstance());
    }

    /**
     * True when the app is built debuggable (android:debuggable in its manifest).
     */
    public static boolean isDebuggable(Context context) {
        if (context == null) {
            return false;
        }
        ApplicationInfo info = context.getApplicationInfo();
        // The flag is a single bit of info.flags, so it is masked out; a missing ApplicationInfo
        // counts as not debuggable.
        return info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
