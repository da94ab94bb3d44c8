/*
 * Builds the common request envelope for image-server commands and unpacks the replies.
 * buildReqJceDatas fills a GameCenterReqHead with app, device and network data and lets subclasses
 * adjust it in customizeHead. It then wraps the command request from buildCmdRequest, whose body
 * is the WUP-encoded result of buildBusiReq. On a reply, fillResponse maps the GameCenterResponse
 * head to a result code and message and decodes the body into getRespClass. onResponse then routes
 * to onSuccess for code 0 and to onFailure otherwise.
 */
package com.tencent.tms.picture.protocol;

import Image.ImageCmd;

import android.os.Handler;
import android.text.TextUtils;

import com.qq.taf.jce.JceStruct;
import com.tencent.beacon.event.a;
import com.tencent.component.net.NetInfo;
import com.tencent.component.protocol.ClientCode;
import com.tencent.component.protocol.JceProtocolRequest;
import com.tencent.component.protocol.ProtocolResponse;
import com.tencent.component.utils.DeviceUtils;
import com.tencent.component.utils.NetworkUtil;
import com.tencent.component.utils.WupTools;
import com.tencent.component.utils.log.Logger;
import com.tencent.tms.picture.app.Global;
import com.tencent.tms.picture.business.identity.IdentityManager;
import com.tencent.tms.picture.model.login.IdentityInfo;
import com.tencent.tms.picture.st.StGlobals;

import java.lang.ref.WeakReference;

import store.GameCenterCmdRequest;
import store.GameCenterReqExtHead;
import store.GameCenterReqHead;
import store.GameCenterRequest;
import store.GameCenterResponse;
import store.GameCmdReqHead;
import store.GameCmdRspHead;
import store.TAuthInfo;

public abstract class GameCenterProtocolRequest extends JceProtocolRequest {
    /**
     * When true, buildCmdRequest copies the current IdentityManager identity into the auth info;
     * when false, the auth info stays an empty TAuthInfo.
     */
    protected boolean needAuth = true;
    protected boolean verbose = false;

    protected String extraInfo = "";

    /**
     * Held weakly so a pending request does not keep the handler alive; it stays null when
     * setHandler is never called.
     */
    protected WeakReference<Handler> handlerRef;

    private int cmdId;
    private RequestCallback callback;
    
    /**
     * createCallback runs here, before any subclass constructor body, so overrides must not rely
     * on subclass instance fields.
     */
    public GameCenterProtocolRequest(){
        this.callback = createCallback();
    }

    public void setHandler(Handler handler) {
        this.handlerRef = new WeakReference<Handler>(handler);
    }
    
    @Override
    protected void onResponse(ProtocolResponse rsp) {
        // A null response goes to onFailure, and the success or failure hook runs before the base
        // class processes the response.
        if(rsp != null && rsp.getResultCode() == 0){
            onSuccess(rsp);
        }else{
            onFailure(rsp);
        }
        super.onResponse(rsp);
    }
    
    protected void setCmdId(int cmd) {
        this.cmdId = cmd;
    }

    @Override
    protected String getCmdDesc(int command) {
        // A command whose conversion yields null is shown as just its number, such as "(7)".
        ImageCmd cmd = ImageCmd.convert(command);
        return (cmd != null ? cmd.toString() : "") + "(" + command + ")";
    }
    
    protected void customizeHead(GameCenterReqHead head){
        
    }

    public abstract void onSuccess(ProtocolResponse rsp);
    
    @Override
    protected void onStep(int step, String resultMsg, String rspInfo) {
    }

    public abstract void onFailure(ProtocolResponse rsp);

    protected RequestCallback createCallback(){
        return null;
    }
    
    @Override
    public JceStruct buildReqJceDatas() {
        GameCenterReqHead head = new GameCenterReqHead();
        // 以下为通用设定
        head.platform = 5;
        head.channel = Global.getChannel();
        head.appId = 0L;
        head.appVer = String.valueOf(Global.getVersionCode());
        head.qua = Global.getQua();
        try {
            // Any exception while reading the phone id is swallowed, leaving phoneGuid at its
            // default.
            head.phoneGuid = a.d();
        } catch (Exception e) {
        }
        NetInfo info = NetworkUtil.getNetInfo();
        head.net = new store.NetInfo();
        head.net.netType = info.apn.getIntValue();
        head.net.extNetworkOperator = info.networkOperator;
        head.net.extNetworkType = info.networkType;
        head.net.isWap = (byte) (info.isWap ? 1 : 0);

        head.terminal = Global.getTerminalInfo();
        head.caller = StGlobals.getUin();
        head.clientIp = Global.getPid();

        if (verbose) {
        }

        // Subclass customizations run after the common fields are set, so they can overwrite any
        // of them.
        this.customizeHead(head);
        GameCenterRequest req = new GameCenterRequest();
        req.reqHead = head;
        req.cmdReq = buildCmdRequest();
        req.reqExtHead = new GameCenterReqExtHead();
        req.reqExtHead.model = android.os.Build.MODEL;
        req.reqExtHead.osVer = android.os.Build.VERSION.RELEASE;
        req.reqExtHead.sdkVer = (short) Global.getSdkVersion();
        // Both dimensions use integer division by 16, so a 1920-by-1080 screen is sent as
        // "120_67".
        req.reqExtHead.resolution = DeviceUtils.currentDeviceHeight/16 + "_" + DeviceUtils.currentDeviceWidth/16;
        req.reqExtHead.rootFlag = 0;
        req.reqExtHead.versionCode = Global.getVersionCode();
        return req;
    }

    public GameCenterCmdRequest buildCmdRequest() {
        GameCenterCmdRequest cr = new GameCenterCmdRequest();
        cr.head = new GameCmdReqHead();
        // The id is narrowed to short, so values above 32767 wrap around.
        cr.head.cmdId = (short) this.cmdId;
        cr.head.authInfo = new TAuthInfo();
        if (needAuth) {
            IdentityInfo info = IdentityManager.getInstance().getIdentityInfo();
            cr.head.authInfo.uidType = info.getType();
            cr.head.authInfo.uid = info.getUserId();
            cr.head.authInfo.tokenType = info.getSessionType();
            cr.head.authInfo.token = info.getToken() != null ? info.getToken()
                .getBytes() : null;
            cr.head.authInfo.appId = info.getAppId();
        }
        // The business request is encoded separately and carried as raw bytes in the command body.
        cr.body = WupTools.encodeWup(buildBusiReq());
        return cr;
    }

    public abstract JceStruct buildBusiReq();

    
    @Override
    protected void fillResponse(JceStruct rsp, ProtocolResponse result) {
        GameCenterResponse response = (GameCenterResponse) rsp;
        // The codes are -20 for no response, -21 for no command reply and -22 for a missing head;
        // a body that then fails to decode overrides the code with -23.
        if (response != null && response.cmdRsp != null) {
            GameCmdRspHead head = response.cmdRsp.head;
            if (head != null) {
                result.setResultCode(head.cmdResultId);
                String msg = head.desc;
                // The server's desc is kept unless it is empty on a nonzero result, in which case
                // ClientCode supplies the message; a success with an empty desc keeps that empty
                // value.
                result.setResultMsg(TextUtils.isEmpty(msg)
                    && head.cmdResultId != 0 ? ClientCode
                    .getErroMessage(head.cmdResultId) : msg);
                result.setTimestamp(head.timestamp);
            } else {
                result.setResultCode(-22);
                result.setResultMsg(ClientCode
                    .getErroMessage(-22));
            }
            Class<? extends JceStruct> respClass = this.getRespClass();
            // Decoding is skipped when a subclass returns null for the response class, which
            // leaves busiResponse unset.
            if (respClass != null) {
                try {
                    JceStruct busiRsp = decodeWup(respClass,
                        response.cmdRsp.body);
                    result.setBusiResponse(busiRsp);
                } catch (Exception e) {
                    Logger.error("ProtocolRequest", e.getMessage(), e);
                    result.setResultCode(-23);
                    result.setResultMsg(ClientCode
                        .getErroMessage(-23));
                }
            }
        } else {
            int errorCode = -21;
            if (response == null) {
                errorCode = -20;
            }
            result.setResultCode(errorCode);
            result.setResultMsg(ClientCode.getErroMessage(errorCode));
        }
    }

    @Override
    public Class<? extends JceStruct> getJceRespClass() {
        // The outer reply type is always GameCenterResponse, and the body type for each command
        // comes from getRespClass.
        return GameCenterResponse.class;
    }

    public abstract Class<? extends JceStruct> getRespClass();
}
