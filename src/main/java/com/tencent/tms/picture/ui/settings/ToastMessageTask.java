/*
 * Shows the server's result message as a short toast when FeedbackActivity's posted task runs.
 */
package com.tencent.tms.picture.ui.settings;

import android.widget.Toast;

class ToastMessageTask implements Runnable {

    private FeedbackActivity activity;
    private final String message;

    ToastMessageTask(FeedbackActivity feedbackActivity, String message) {
        activity = feedbackActivity;
        this.message = message;
    }

    public void run() {
        Toast.makeText(this.activity, message, Toast.LENGTH_SHORT).show();
    }
}
