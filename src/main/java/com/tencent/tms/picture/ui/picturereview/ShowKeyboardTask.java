package com.tencent.tms.picture.ui.picturereview;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class ShowKeyboardTask extends TimerTask
{
    final ReviewInputPopup popup;

    ShowKeyboardTask(ReviewInputPopup reviewInputPopup)
    {
        this.popup = reviewInputPopup;
    }

    @Override
    public void run()
    {
        // Ends the popup's timer, so its thread stops once this one-shot task is done.
        popup.keyboardTimer.cancel();
        // Runs on the Timer thread 500 ms after construction, even if the popup has been dismissed
        // meanwhile. SHOW_IMPLICIT is a request the input method may ignore.
        InputMethodManager imm = (InputMethodManager) popup.popupWindow.getContentView().getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        //打开虚拟键盘
        imm.showSoftInput(popup.inputEditText, InputMethodManager.SHOW_IMPLICIT);
    }
}
