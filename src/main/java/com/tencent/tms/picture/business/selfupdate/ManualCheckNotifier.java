/*
 * A Runnable posted to the task runner that passes a check result to the manager's listeners. It
 * sends the request's sequence number, the response's result code and the manager's updateInfo,
 * which it reads when it runs rather than when it is created.
 */
package com.tencent.tms.picture.business.selfupdate;

import com.tencent.component.protocol.ProtocolRequest;
import com.tencent.component.protocol.ProtocolResponse;

class ManualCheckNotifier implements Runnable {
    final SelfUpdateManager manager;
    final ProtocolRequest request;
    final ProtocolResponse response;
    
    ManualCheckNotifier(SelfUpdateManager manager, ProtocolRequest request, ProtocolResponse response) {
        this.manager  = manager;
        this.request  = request;
        this.response = response;
    }
    
    @Override
    public void run() {
        manager.notifyListeners(request.getSeqNo(), response.getResultCode(), manager.updateInfo);
    }
    
};
