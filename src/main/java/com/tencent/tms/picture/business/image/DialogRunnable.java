/*
 * Runnable that ImageSaver posts to TaskRunner to show the completion dialog with a given message;
 * outer is kept, but run uses only the message.
 */
package com.tencent.tms.picture.business.image;

import com.tencent.tms.picture.format.DialogHelper;
import com.tencent.tms.picture.ui.dialog.DialogInfo;

class DialogRunnable implements Runnable {
    final String message;
    final ImageSaver outer;

    DialogRunnable(ImageSaver outer, String message) {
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
