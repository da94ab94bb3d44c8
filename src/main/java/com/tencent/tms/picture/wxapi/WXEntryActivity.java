/*
 * WXEntryActivity shows no screen of its own. onCreate passes the launching intent to the WeChat
 * API with this activity as handler, so a share result arrives in onResp during that call. The
 * activity then finishes at once. onResp turns the result code into an app-wide event sent through
 * the application's dispatcher.
 */
package com.tencent.tms.picture.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.component.event.EventDispatcher;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tms.picture.app.AstApp;
import com.tencent.tms.picture.app.EventDispatcherEnum;

/**
 * WeChat answers a share by starting this activity. The answer's code becomes UI event 18
 * (sent), 19 (cancelled) or 20 (failed), which WeChatShare handles.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false).handleIntent(getIntent(), this);
        finish();
    }

    /**
     * Requests that WeChat starts are ignored; only share results are handled.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        int event;
        // Any code other than success or a user cancel counts as a failure.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                event = EventDispatcherEnum.UI_EVENT_SHARE_SUCCESS_INNER;
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                event = EventDispatcherEnum.UI_EVENT_SHARE_CANCEL_INNER;
                break;
            default:
                event = EventDispatcherEnum.UI_EVENT_SHARE_FAIL_INNER;
                break;
        }
        EventDispatcher dispatcher = AstApp.getInstance().getEventDispatcher();
        // Only the event id is sent; the response itself is not passed on.
        dispatcher.sendMessage(dispatcher.obtainMessage(event));
    }
}
