package com.tencent.component.protocol;

/**
 * Outcome of a protocol call, called on a worker thread; the first argument is the request's
 * sequence number.
 */
public interface ProtocolRequestListener {
    /**
     * The server answered with result code 0.
     */
    void onRequestSucessed(int seqNo, ProtocolRequest request, ProtocolResponse response);

    /**
     * The server answered with another code, or the call failed on the way (the response then
     * carries the ClientCode).
     */
    void onRequestFailed(int seqNo, ProtocolRequest request, ProtocolResponse response);
}
