// Stand-in for the analytics SDK's (beacon) event entry class com.tencent.beacon.event.a, which
// cannot be had: it keeps the context, sends nothing, and gives the device's android id as the
// device id.
package com.tencent.beacon.event;

import android.content.Context;
import android.provider.Settings;

public class a {
    private static Context context;

    public static void a(Context ctx, boolean isMainProcess) {
        context = ctx.getApplicationContext();
    }

    public static String d() {
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
