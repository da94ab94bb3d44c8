/*
 * Review-list command for a picture; the key is sent in the request and also kept in a field so
 * callers can read it back through getKey.
 */
package com.tencent.tms.picture.protocol.request;

import Image.CmdReviewListReq;
import Image.CmdReviewListRsp;
import Image.ImageCmd;

import android.os.Handler;

import com.qq.taf.jce.JceStruct;
import com.tencent.tms.picture.protocol.BaseCmdRequest;

public class ReviewListRequest extends BaseCmdRequest {
    protected String key;

    public ReviewListRequest(Handler handler, int pictureId, String key) {
        super(ImageCmd._CmdReviewList, handler, pictureId, key);
        this.key = key;
    }

    @Override
    protected JceStruct buildReq(Object... args) {
        // Position 0 holds the picture id and position 1 the key, matching the constructor's
        // argument order.
        return new CmdReviewListReq((Integer) args[0], (String) args[1]);
    }

    @Override
    public Class<? extends JceStruct> getRespClass() {
        return CmdReviewListRsp.class;
    }

    public String getKey() {
        return key;
    }

}
