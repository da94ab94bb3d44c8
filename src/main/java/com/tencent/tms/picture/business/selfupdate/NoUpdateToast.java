/*
 * A Runnable posted by the manager's check callbacks. It shows a short toast saying no update is
 * available, using the application context.
 */
package com.tencent.tms.picture.business.selfupdate;

import android.widget.Toast;

import com.tencent.tms.picture.R;
import com.tencent.tms.picture.app.AstApp;

class NoUpdateToast implements Runnable {
    final SelfUpdateManager manager;
    
    NoUpdateToast(SelfUpdateManager manager) {
        this.manager = manager;
    }
    
    @Override
    public void run() {
        Toast.makeText(AstApp.getInstance(), R.string.selfupdate_noupdate_msg,
                Toast.LENGTH_SHORT).show();
    }
    
}
