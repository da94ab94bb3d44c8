/*
 * Callback that receives a ProtocolRequest and returns a boolean verdict on it.
 */
package com.tencent.component.protocol;

public interface ProtocolIntercepter {
    public boolean intercept(ProtocolRequest request);
}
