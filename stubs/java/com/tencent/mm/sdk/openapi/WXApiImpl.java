/*
 * Stand-in for the WeChat Open SDK (com.tencent.mm.sdk), which is not on Maven Central: a plain
 * re-implementation of the members the app calls. See openapi/WXApiImpl for how it behaves.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

/**
 * Every answer comes from the device, so all API objects see the same state:
 * - installed: the device has WeChat's package (com.tencent.mm) installed;
 * - supported API level: that package's application meta-data int
 *   "com.tencent.mm.BuildInfo.OPEN_SDK_VERSION" (0 when absent);
 * - sendReq: WeChat takes the message and answers ERR_OK the way WeChat does, by starting the
 *   calling app's "<package>.wxapi.WXEntryActivity" with the answer in the intent.
 */
class WXApiImpl implements IWXAPI {
    static final String WECHAT_PACKAGE = "com.tencent.mm";
    static final String SDK_VERSION_KEY = "com.tencent.mm.BuildInfo.OPEN_SDK_VERSION";
    private static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
    private static final String EXTRA_TRANSACTION = "_wxapi_baseresp_transaction";

    private final Context context;

    WXApiImpl(Context context) {
        this.context = context;
    }

    @Override
    public boolean registerApp(String appId) {
        return isWXAppInstalled();
    }

    @Override
    public boolean isWXAppInstalled() {
        return getWeChatInfo() != null;
    }

    @Override
    public int getWXAppSupportAPI() {
        ApplicationInfo info = getWeChatInfo();
        return info == null || info.metaData == null ? 0 : info.metaData.getInt(SDK_VERSION_KEY, 0);
    }

    @Override
    public boolean sendReq(BaseReq req) {
        if (!isWXAppInstalled() || !(req instanceof SendMessageToWX.Req)
                || ((SendMessageToWX.Req) req).message == null) {
            return false;
        }
        String pkg = context.getPackageName();
        Intent answer = new Intent().setClassName(pkg, pkg + ".wxapi.WXEntryActivity")
                .putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK)
                .putExtra(EXTRA_TRANSACTION, req.transaction)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(answer);
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
            return false;
        }
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
        resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
        handler.onResp(resp);
        return true;
    }

    private ApplicationInfo getWeChatInfo() {
        try {
            return context.getPackageManager().getApplicationInfo(WECHAT_PACKAGE, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
