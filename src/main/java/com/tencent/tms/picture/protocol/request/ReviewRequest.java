/*
 * Review command that sends an id and text, keeping the id for getReviewId.
 */
package com.tencent.tms.picture.protocol.request;

import Image.CmdReviewReq;
import Image.CmdReviewRsp;
import Image.ImageCmd;

import android.os.Handler;

import com.qq.taf.jce.JceStruct;
import com.tencent.tms.picture.protocol.BaseCmdRequest;

public class ReviewRequest extends BaseCmdRequest {
    private int reviewId;
    private String content;
    public ReviewRequest(Handler handler, int reviewId, String content) {
        super(ImageCmd._CmdReview, handler, reviewId, content);
        this.reviewId = reviewId;
        this.content = content;
    }

    @Override
    protected JceStruct buildReq(Object... args) {
        // args[0] is the reviewId and args[1] the content, both supplied by the constructor, so
        // the request sent always matches the values set there.
        return new CmdReviewReq((Integer) args[0], (String) args[1]);
    }

    @Override
    public Class<? extends JceStruct> getRespClass() {
        return CmdReviewRsp.class;
    }

    public int getReviewId() {
        return reviewId;
    }

}
