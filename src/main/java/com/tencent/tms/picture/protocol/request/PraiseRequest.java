/*
 * Praise command for one picture: the constructor boxes the picture id into args[0], and buildReq
 * unboxes it into CmdPraiseReq, expecting a CmdPraiseRsp reply.
 */
package com.tencent.tms.picture.protocol.request;

import Image.CmdPraiseReq;
import Image.CmdPraiseRsp;
import Image.ImageCmd;

import android.os.Handler;

import com.qq.taf.jce.JceStruct;
import com.tencent.tms.picture.protocol.BaseCmdRequest;

public class PraiseRequest extends BaseCmdRequest {
    public PraiseRequest(Handler handler, int pictureId) {
        super(ImageCmd._CmdPraise, handler, pictureId);
    }

    @Override
    protected JceStruct buildReq(Object... args) {
        return new CmdPraiseReq((Integer) args[0]);
    }

    @Override
    public Class<? extends JceStruct> getRespClass() {
        return CmdPraiseRsp.class;
    }
}
