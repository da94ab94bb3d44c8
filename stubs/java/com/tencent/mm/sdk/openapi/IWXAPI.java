/*
 * Stand-in for the WeChat Open SDK (com.tencent.mm.sdk), which is not on Maven Central: a plain
 * re-implementation of the members the app calls. See openapi/WXApiImpl for how it behaves.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    /**
     * The API level the installed WeChat supports; 0 when it is not installed.
     */
    int getWXAppSupportAPI();

    /**
     * False when WeChat is not installed or the request carries no message.
     */
    boolean sendReq(BaseReq req);

    /**
     * Hands WeChat's answer carried by an intent to the handler; false when the intent carries none.
     */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
