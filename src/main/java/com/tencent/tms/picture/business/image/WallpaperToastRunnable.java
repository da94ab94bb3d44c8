/*
 * Runnable that WallpaperSetter posts to TaskRunner to show a short toast for a string resource
 * id, such as the failure message, with AstApp.getInstance() as context.
 */
package com.tencent.tms.picture.business.image;

import android.widget.Toast;

import com.tencent.tms.picture.app.AstApp;

class WallpaperToastRunnable implements Runnable {
    final int resId;
    final WallpaperSetter outer;

    WallpaperToastRunnable(WallpaperSetter outer, int resId) {
        this.resId = resId;
        this.outer = outer;
    }

    @Override
    public void run() {
        Toast.makeText(AstApp.getInstance(), resId, Toast.LENGTH_SHORT).show();
    }

}
