/*
 * Routes Handler messages to the owning TActivity.
 */
package com.tencent.component.app;

import android.os.Handler;
import android.os.Message;

class ActivityMessageCallback implements Handler.Callback {
    final TActivity activity;

    ActivityMessageCallback(TActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // A message counts as handled only if it is non-null, the activity is not finishing, and
        // onHandleMessage returns true.
        return (msg == null || this.activity.isFinishing() || !this.activity.onHandleMessage(msg)) ? false : true;
    }
}
