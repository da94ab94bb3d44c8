package com.tencent.component.net.http.request;

/**
 * A protocol POST keyed by its own sequence number. Every protocol request goes to the same url,
 * so the url can't be the key: two different calls must never be merged into one task.
 */
public class BaseHttpRequest extends ProtocolRequest {

    /**
     * AsyncHttpManager sets the sequence number before it asks for the identifier, when the
     * request does not carry one already.
     */
    @Override
    public String getIdentifier() {
        return "seq:" + getSeqNo();
    }
}
