/*
 * Reads the active network from the connectivity service and reduces it to a NetInfo: Wi-Fi,
 * mobile with its subtype, wap flag and operator code, or unknown. The context comes from init
 * when it was called, else from the application instance. isWifi, is2G and is3G each build a fresh
 * NetInfo per call, so every query sees the current network. getIsHotWifi adds the system's
 * metered check on top of isWifi.
 */
package com.tencent.component.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.tencent.component.net.APN;
import com.tencent.component.net.NetInfo;
import com.tencent.tms.picture.app.AstApp;

/**
 * Answers questions about the current network from the system's connectivity service.
 */
public class NetworkUtil {

    /**
     * Holds the application context from init, so an activity passed in is not kept alive.
     */
    private static Context context;

    /**
     * A null argument is ignored and leaves any earlier context in place.
     */
    public static void init(Context ctx) {
        if (ctx != null) {
            context = ctx.getApplicationContext();
        }
    }

    private static Context getContext() {
        return context != null ? context : AstApp.getInstance();
    }

    /**
     * Null when there is no context, no connectivity service, or no active network.
     */
    private static NetworkInfo getActiveNetworkInfo() {
        Context ctx = getContext();
        if (ctx == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm != null ? cm.getActiveNetworkInfo() : null;
    }

    public static boolean isNetworkActive() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static NetInfo getNetInfo() {
        NetInfo netInfo = new NetInfo();
        NetworkInfo info = getActiveNetworkInfo();
        // Without a connected network the NetInfo is returned as constructed, with apn not set.
        if (info == null || !info.isConnected()) {
            return netInfo;
        }
        switch (info.getType()) {
        case ConnectivityManager.TYPE_WIFI:
            netInfo.apn = APN.WIFI;
            break;
        case ConnectivityManager.TYPE_MOBILE:
            netInfo.apn = APN.MOBILE;
            // The subtype is a TelephonyManager NETWORK_TYPE constant, which is2G and is3G
            // classify.
            netInfo.networkType = info.getSubtype();
            String apnName = info.getExtraInfo();
            // The access point name is matched for "wap" ignoring case: "CMWAP" gives true,
            // "cmnet" false. HttpUtil.getProxy relies on this flag.
            netInfo.isWap = apnName != null && apnName.toLowerCase().contains("wap");
            TelephonyManager tm = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
            String operator = tm != null ? tm.getNetworkOperator() : null;
            // An unknown operator is stored as an empty string rather than null.
            netInfo.networkOperator = operator != null ? operator : "";
            break;
        default:
            netInfo.apn = APN.UNKNOWN;
        }
        return netInfo;
    }

    public static boolean isWifi() {
        return getNetInfo().apn == APN.WIFI;
    }

    public static boolean is2G() {
        NetInfo info = getNetInfo();
        if (info.apn != APN.MOBILE) {
            return false;
        }
        // Only mobile networks reach here; subtypes in neither list, such as LTE, make is2G and
        // is3G both false.
        switch (info.networkType) {
        case TelephonyManager.NETWORK_TYPE_GPRS:
        case TelephonyManager.NETWORK_TYPE_EDGE:
        case TelephonyManager.NETWORK_TYPE_CDMA:
        case TelephonyManager.NETWORK_TYPE_1xRTT:
        case TelephonyManager.NETWORK_TYPE_IDEN:
        case TelephonyManager.NETWORK_TYPE_GSM:
            return true;
        default:
            return false;
        }
    }

    public static boolean is3G() {
        NetInfo info = getNetInfo();
        if (info.apn != APN.MOBILE) {
            return false;
        }
        switch (info.networkType) {
        case TelephonyManager.NETWORK_TYPE_UMTS:
        case TelephonyManager.NETWORK_TYPE_EVDO_0:
        case TelephonyManager.NETWORK_TYPE_EVDO_A:
        case TelephonyManager.NETWORK_TYPE_EVDO_B:
        case TelephonyManager.NETWORK_TYPE_HSDPA:
        case TelephonyManager.NETWORK_TYPE_HSUPA:
        case TelephonyManager.NETWORK_TYPE_HSPA:
        case TelephonyManager.NETWORK_TYPE_EHRPD:
        case TelephonyManager.NETWORK_TYPE_HSPAP:
        case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
            return true;
        default:
            return false;
        }
    }

    /**
     * Whether the device is on a Wi-Fi that is metered, such as another phone's hotspot.
     */
    public static boolean getIsHotWifi() {
        Context ctx = getContext();
        // Non-Wi-Fi networks return false first, since the metered query alone would also report
        // mobile data.
        if (ctx == null || !isWifi()) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm != null && cm.isActiveNetworkMetered();
    }
}
