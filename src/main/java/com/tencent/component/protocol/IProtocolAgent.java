package com.tencent.component.protocol;

/**
 * Sends protocol requests. send returns the request's sequence number, or -1 when it was not
 * sent.
 */
public interface IProtocolAgent {
    int send(ProtocolRequest request);

    int send(ProtocolRequest request, String url);

    void cancel(ProtocolRequest request);
}
