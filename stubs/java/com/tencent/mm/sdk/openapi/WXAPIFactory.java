/*
 * Stand-in for the WeChat Open SDK (com.tencent.mm.sdk), which is not on Maven Central: a plain
 * re-implementation of the members the app calls. See openapi/WXApiImpl for how it behaves.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new WXApiImpl(context);
    }
}
