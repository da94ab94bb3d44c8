/*
 * Mutable holder for a response: the business object, a result code and message, a timestamp and a
 * fake flag. Everything except the flag is filled in through setters after construction.
 */
package com.tencent.component.protocol;

public class ProtocolResponse {

    private Object busiResponse;

    /**
     * Stays 0, the value of ClientCode.SUCCESS, until it is set.
     */
    private int resultCode;

    private String resultMsg;

    private int timestamp;

    private boolean fake = true;

    /**
     * The no-argument form leaves fake true, while JceProtocolRequest.decodeResponse passes false.
     */
    public ProtocolResponse() {
        this(true);
    }

    public ProtocolResponse(boolean fake) {
        this.fake = fake;
    }

    public void setBusiResponse(Object busiResponse) {
        this.busiResponse = busiResponse;
    }

    public Object getBusiResponse() {
        return busiResponse;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public void setFake(boolean isFake) {
        fake = isFake;
    }

    public boolean isFake() {
        return fake;
    }
}
