/*
 * A Runnable posted when the server reports a version newer than the installed one. It hands the
 * request's sequence number, the result code and the manager's updateInfo, read at run time, to
 * every live listener.
 */
package com.tencent.tms.picture.business.selfupdate;

import com.tencent.component.protocol.ProtocolRequest;
import com.tencent.component.protocol.ProtocolResponse;

class UpdateFoundNotifier implements Runnable {
    final SelfUpdateManager manager;
    final ProtocolRequest request;
    final ProtocolResponse response;
    
    UpdateFoundNotifier(SelfUpdateManager manager, ProtocolRequest request, ProtocolResponse response) {
        this.manager  = manager;
        this.request  = request;
        this.response = response;
    }

    @Override
    public void run() {
        manager.notifyListeners(request.getSeqNo(), response.getResultCode(), manager.updateInfo);
    }
    
};
