/*
 * Wallpaper list command that requests one page of seven items.
 */
package com.tencent.tms.picture.protocol.request;

import Image.CmdWallPaperListReq;
import Image.CmdWallPaperListRsp;
import Image.ImageCmd;

import android.os.Handler;

import com.qq.taf.jce.JceStruct;
import com.tencent.tms.picture.protocol.BaseCmdRequest;

/**
 * 获取壁纸列表
 * 
 */
public class WallPaperListRequest extends BaseCmdRequest {
    protected int pageNo = 1;

    public WallPaperListRequest(Handler handler, Object... args) {
        super(ImageCmd._CmdWallPaperList, handler, args);
    }

    @Override
    protected JceStruct buildReq(Object... args) {
        // The constructor's args are ignored here and the page comes from pageNo, which starts at
        // 1, so fetching another page needs pageNo changed before the request is built.
        CmdWallPaperListReq req = new CmdWallPaperListReq();
        req.pageNo = this.pageNo;
        req.pageSize = 7;
        return req;
    }

    @Override
    public Class<? extends JceStruct> getRespClass() {
        return CmdWallPaperListRsp.class;
    }

    public int getPageNo() {
        return pageNo;
    }

}
