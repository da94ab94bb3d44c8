/*
 * Runnable that WallpaperSetter posts to TaskRunner to show the completion dialog with the given
 * message; it builds the same DialogInfo as the one ImageSaver posts.
 */
package com.tencent.tms.picture.business.image;

import com.tencent.tms.picture.format.DialogHelper;
import com.tencent.tms.picture.ui.dialog.DialogInfo;

class WallpaperDialogRunnable implements Runnable {
    final String message;
    final WallpaperSetter outer;

    WallpaperDialogRunnable(WallpaperSetter outer, String message) {
        this.outer = outer;
        this.message = message;
    }

    @Override
    public void run() {
        DialogInfo info = new DialogInfo();
        info.text = message;
        DialogHelper.showWallpaperCompleteDialog(info, true);
    }
}
