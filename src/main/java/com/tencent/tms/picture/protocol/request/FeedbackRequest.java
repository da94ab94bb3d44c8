/*
 * Feedback command that carries the user's text plus the device model as client info.
 */
package com.tencent.tms.picture.protocol.request;

import Image.CmdFeedbackReq;
import Image.CmdFeedbackRsp;
import Image.ImageCmd;

import android.os.Handler;

import com.qq.taf.jce.JceStruct;
import com.tencent.component.utils.DeviceUtils;
import com.tencent.tms.picture.protocol.BaseCmdRequest;

public class FeedbackRequest extends BaseCmdRequest {
    public FeedbackRequest(Handler handler, Object... args) {
        super(ImageCmd._CmdFeedback, handler, args);
    }

    @Override
    protected JceStruct buildReq(Object... args) {
        // The first argument must be a String, because any other type fails the cast when the
        // request is built, and an empty args array fails on the index.
        String content = (String) args[0];
        CmdFeedbackReq req = new CmdFeedbackReq();
        req.content = content;
        req.clientInfo = DeviceUtils.getModel();

        return req;
    }

    @Override
    public Class<? extends JceStruct> getRespClass() {
        return CmdFeedbackRsp.class;
    }
}
