/*
 * Decides which requests can merge and combines several into one request.
 */
package com.tencent.component.protocol;

public interface MergeRequestCreator {
    boolean supportMergeRequest(ProtocolRequest request);

    ProtocolRequest createMergeRequest(ProtocolRequest[] Requests);
}
