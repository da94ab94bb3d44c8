/*
 * A Runnable posted after a failed update check that asked for notification. It picks the toast
 * text from the response: the no-network message for result code -1, and the no-update message for
 * any other code.
 */
package com.tencent.tms.picture.business.selfupdate;

import android.widget.Toast;

import com.tencent.component.protocol.ProtocolResponse;
import com.tencent.tms.picture.R;
import com.tencent.tms.picture.app.AstApp;

class RequestErrorToast implements Runnable {
    final ProtocolResponse response;
    final SelfUpdateManager manager;
     
     RequestErrorToast(SelfUpdateManager manager, ProtocolResponse response) {
         this.response = response;
         this.manager = manager;
     }
     
     @Override
     public void run() {
         // -1 is the network failure result code
         if (response.getResultCode() == -1) {
             Toast.makeText(AstApp.getInstance(), R.string.no_network_tips,
                     Toast.LENGTH_SHORT).show();
         } else {
             // Any other failure is shown to the user the same way as finding no update.
             Toast.makeText(AstApp.getInstance(), R.string.selfupdate_noupdate_msg,
                     Toast.LENGTH_SHORT).show();
         }
     }
 }
