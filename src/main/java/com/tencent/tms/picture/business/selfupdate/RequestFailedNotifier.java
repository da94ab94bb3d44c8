/*
 * A Runnable posted when a forced update check fails. It reports the request's sequence number and
 * the failure result code to the manager's listeners, together with whatever updateInfo the
 * manager holds when it runs.
 */
package com.tencent.tms.picture.business.selfupdate;

import com.tencent.component.protocol.ProtocolRequest;
import com.tencent.component.protocol.ProtocolResponse;

class RequestFailedNotifier implements Runnable {
    final SelfUpdateManager manager;
    final ProtocolRequest request;
    final ProtocolResponse response;

    RequestFailedNotifier(SelfUpdateManager manager, ProtocolRequest request, ProtocolResponse response) {
        this.manager = manager;
        this.request = request;
        this.response = response;
    }
    
    @Override
    public void run() {
        manager.notifyListeners(request.getSeqNo(), response.getResultCode(), manager.updateInfo);
    }
    
}
