/*
 * Describes the stat report command for BaseCmdRequest: the constructor passes the _CmdStatReport
 * id, handler and args up, buildReq wraps the item list in a CmdStatReportReq, and getRespClass
 * names CmdStatReportRsp as the reply type.
 */
package com.tencent.tms.picture.st;

import Image.CmdStatReportReq;
import Image.CmdStatReportRsp;
import Image.ImageCmd;
import Image.StatReportItem;

import android.os.Handler;

import com.qq.taf.jce.JceStruct;
import com.tencent.tms.picture.protocol.BaseCmdRequest;

import java.util.ArrayList;

/**
 * 统计上报
 * 
 */
public class StatReportRequest extends BaseCmdRequest {

    /**
     * args[0] must be the ArrayList of StatReportItem to send.
     */
    public StatReportRequest(Handler handler, Object... args) {
        super(ImageCmd._CmdStatReport, handler, args);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected JceStruct buildReq(Object... args) {
        // The cast is unchecked: an args[0] that is not an ArrayList throws ClassCastException
        // here.
        return new CmdStatReportReq((ArrayList<StatReportItem>) args[0]);
    }

    @Override
    public Class<? extends JceStruct> getRespClass() {
        return CmdStatReportRsp.class;
    }
}
