/*
 * Self-update check command that sends the version code and channel; the force flag stays on the
 * client, where isForceUpdate reads it.
 */
package com.tencent.tms.picture.protocol.request;

import Image.CmdCheckSelfUpdateReq;
import Image.CmdCheckSelfUpdateRsp;
import Image.ImageCmd;

import android.os.Handler;

import com.qq.taf.jce.JceStruct;
import com.tencent.tms.picture.protocol.BaseCmdRequest;

public class CheckSelfUpdateRequest extends BaseCmdRequest {
    private boolean forceUpdate = false;

    public CheckSelfUpdateRequest(Handler handler, int versionCode,
        String channel, boolean forceUpdate) {
        super(ImageCmd._CmdCheckSelfUpdate, handler, versionCode, channel);
        this.forceUpdate = forceUpdate;
    }

    @Override
    protected JceStruct buildReq(Object... args) {
        // Arguments are read by position, so args[0] must be the boxed version code and args[1]
        // the channel, in the order the constructor passes them.
        return new CmdCheckSelfUpdateReq((Integer) args[0], (String) args[1]);
    }

    @Override
    public Class<? extends JceStruct> getRespClass() {
        return CmdCheckSelfUpdateRsp.class;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

}
