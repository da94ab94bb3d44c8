/*
 * Shows a string resource, such as the send-failure text, as a short toast when the posted task
 * runs.
 */
package com.tencent.tms.picture.ui.settings;

import android.widget.Toast;

class ToastResIdTask implements Runnable {

    private FeedbackActivity activity;
    private final int messageResId;

    ToastResIdTask(FeedbackActivity feedbackActivity, int messageResId) {
        activity = feedbackActivity;
        this.messageResId = messageResId;
    }

    public void run() {
        Toast.makeText(this.activity, messageResId, Toast.LENGTH_SHORT).show();
    }
}
