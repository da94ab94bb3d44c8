/*
 * Base class for the concrete command requests. The constructor fixes the command id and stores
 * the caller's arguments, which buildBusiReq later hands to the subclass's buildReq. Failures
 * become onError calls carrying the response's code and message. onSuccess and onError are empty
 * hooks for subclasses.
 */
package com.tencent.tms.picture.protocol;

import android.os.Handler;

import com.qq.taf.jce.JceStruct;
import com.tencent.component.protocol.ProtocolResponse;

import store.GameCenterReqHead;

public abstract class BaseCmdRequest extends GameCenterProtocolRequest {
    public final static RequestCallback defaultCallback = new DefaultRequestCallback();

    private boolean finished = false;

    protected Object[] args;

    /**
     * The command is set through both setCmd and setCmdId, and the latter is the id written into
     * the command head; a null handler leaves handlerRef unset.
     */
    public BaseCmdRequest(int cmd, Handler handler, Object... args) {
        this.setCmd(cmd);
        this.setCmdId(cmd);
        this.args = args;
        if (null != handler) {
            this.setHandler(handler);
        }
    }

    @Override
    protected RequestCallback createCallback() {
        return defaultCallback;
    }

    @Override
    public void onResponse(ProtocolResponse response) {
        super.onResponse(response);
    }

    @Override
    public void onFailure(ProtocolResponse response) {
        this.onError(response.getResultCode(), response.getResultMsg());
    }

    protected abstract JceStruct buildReq(Object... args);

    @Override
    public JceStruct buildBusiReq() {
        return buildReq(args);
    }

    @Override
    protected void customizeHead(GameCenterReqHead head) {
    }

    @Override
    public void onSuccess(ProtocolResponse response){

    }

    public void onError(int errorCode, String errorMsg) {

    }

    @Override
    protected void onStep(int step, String resultMsg, String rspInfo) {
    }
}
