package com.tencent.component.protocol;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One protocol call. Its sequence number is fixed when it is made, so the number send returns is
 * the one the listener's callbacks carry. T is the type of the request body (for example the JCE
 * bytes).
 */
public abstract class ProtocolRequest<T> {

    /**
     * Milliseconds from enqueueing after which the call is reported as timed out.
     */
    public static final long DEFAULT_TIMEOUT = 30000;

    private static final AtomicInteger seqGenerator = new AtomicInteger(1);

    private final int seqNo = seqGenerator.getAndIncrement();

    private int cmd;

    private long timeout = DEFAULT_TIMEOUT;

    private ProtocolRequestListener listener;

    /**
     * Set by the first outcome (answer, failure or timeout); any later one is dropped.
     */
    final AtomicBoolean finished = new AtomicBoolean(false);

    /**
     * Why a call failed before an answer could be read: a ClientCode and its message.
     */
    public static class FailReason {
        public int errorCode;
        public String errorMsg;
    }

    public int getSeqNo() {
        return seqNo;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    /**
     * How the command shows in logs; the number by default.
     */
    protected String getCmdDesc(int command) {
        return String.valueOf(command);
    }

    public String getCmdString() {
        return getCmdDesc(cmd);
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public String getRequestLog() {
        return "[timeout:" + timeout + "]";
    }

    public void setProtocolRequestListener(ProtocolRequestListener listener) {
        this.listener = listener;
    }

    /**
     * The body to send, built afresh on each call.
     */
    public T doRequest() {
        return buildRequestDatas();
    }

    public abstract T buildRequestDatas();

    /**
     * Turns the answer's body into a response.
     */
    protected abstract ProtocolResponse decodeResponse(T data);

    /**
     * Hands the outcome to the listener, on the thread that delivered it: result code 0 to
     * onRequestSucessed, anything else (a server code or a transport code) to onRequestFailed.
     */
    protected void onResponse(ProtocolResponse rsp) {
        ProtocolRequestListener l = listener;
        if (l == null) {
            return;
        }
        if (rsp != null && rsp.getResultCode() == ClientCode.SUCCESS) {
            l.onRequestSucessed(seqNo, this, rsp);
        } else {
            l.onRequestFailed(seqNo, this, rsp);
        }
    }

    /**
     * Progress of the call: step 1 queued, step 2 started.
     */
    protected void onStep(int step, String resultMsg, String rspInfo) {
    }
}
