/*
 * Runnable that ImageSaver posts to TaskRunner to show a short toast for a string resource id,
 * with AstApp.getInstance() as context.
 */
package com.tencent.tms.picture.business.image;

import android.widget.Toast;

import com.tencent.tms.picture.app.AstApp;

class ToastRunnable implements Runnable {
    final int resId;
    final ImageSaver outer;

    ToastRunnable(ImageSaver outer, int resId) {
        this.outer = outer;
        this.resId = resId;
    }

    @Override
    public void run() {
        Toast.makeText(AstApp.getInstance(), resId, Toast.LENGTH_SHORT).show();
    }

}
