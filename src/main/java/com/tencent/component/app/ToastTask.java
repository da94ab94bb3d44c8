package com.tencent.component.app;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a long toast; posted to the main thread by callers on other threads.
 */
class ToastTask implements Runnable {
    final Context context;
    final CharSequence text;

    ToastTask(Context context, CharSequence text) {
        this.context = context;
        this.text = text;
    }

    @Override
    public void run() {
        Toast.makeText(this.context, this.text, Toast.LENGTH_LONG).show();
    }
}
