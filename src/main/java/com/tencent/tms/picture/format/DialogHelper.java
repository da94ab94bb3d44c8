package com.tencent.tms.picture.format;

import android.app.AlertDialog;
import android.app.Dialog;

import com.tencent.tms.picture.app.AstApp;
import com.tencent.tms.picture.app.BaseActivity;
import com.tencent.tms.picture.ui.dialog.DialogInfo;

/**
 * Message dialogs shown over the current page. Must be called on the main thread.
 */
public class DialogHelper {

    /**
     * The dialog shown after the praise "boom" animation.
     */
    public static Dialog showPraiseDialog(DialogInfo info, boolean cancelOnTouchOutside) {
        return showDialog(info, cancelOnTouchOutside);
    }

    /**
     * The dialog shown after a wallpaper is set or a picture is saved.
     */
    public static Dialog showWallpaperCompleteDialog(DialogInfo info, boolean cancelOnTouchOutside) {
        return showDialog(info, cancelOnTouchOutside);
    }

    /**
     * Returns null when no page is in front. The page keeps the dialog and dismisses it when it
     * is destroyed.
     */
    private static Dialog showDialog(DialogInfo info, boolean cancelOnTouchOutside) {
        BaseActivity activity = AstApp.getCurrentActivity();
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        Dialog dialog = new AlertDialog.Builder(activity)
                .setMessage(info.text)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        activity.setDialog(dialog);
        dialog.show();
        return dialog;
    }
}
