/*
 * Reads device identifiers, the Wi-Fi MAC address, the Android id, the app's version code and the
 * model through system services of the application instance, and keeps the screen size that init
 * records. The IMEI, IMSI and MAC getters turn a null result or any exception into an empty
 * string. The Android id getter only maps null to empty, and the version code falls back to 0.
 */
package com.tencent.component.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.tencent.tms.picture.app.AstApp;

/**
 * Device identity and screen size. The ids are empty when the device will not give them (no
 * permission, no such hardware).
 */
public class DeviceUtils {
    /**
     * Screen width in pixels as read by init; it stays 0 until init runs.
     */
    public static int currentDeviceWidth;
    public static int currentDeviceHeight;

    /**
     * Copies the metrics once, so a later size change is seen only if init is called again.
     */
    public static void init(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        currentDeviceWidth = dm.widthPixels;
        currentDeviceHeight = dm.heightPixels;
    }

    private static Context context() {
        return AstApp.getInstance();
    }

    public static String getImei() {
        try {
            // Any exception here, including one from a missing phone-state permission, lands in
            // the catch and gives an empty string.
            TelephonyManager tm = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getImsi() {
        try {
            TelephonyManager tm = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getMacAddress() {
        try {
            WifiManager wm = (WifiManager) context().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm.getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAndroidIdInPhone() {
        String id = Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static int getSelfVersionCode() {
        Context context = context();
        try {
            // Flags 0 asks for no extra package details; only versionCode is read.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getModel() {
        return Build.MODEL;
    }
}
