/*
 * Tracks the popup content's height across layout passes and dismisses the popup when it grows by
 * more than 100 px, for example from 900 to 1500 when the soft keyboard hides under adjust-resize.
 */
package com.tencent.tms.picture.ui.picturereview;

import android.view.View;
import android.view.ViewTreeObserver;

class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    final ReviewInputPopup popup;
    final View view;

    KeyboardLayoutListener(ReviewInputPopup reviewInputPopup, View view)
    {
        this.popup = reviewInputPopup;
        this.view = view;
    }

    @Override
    public void onGlobalLayout()
    {
        int afterKeyboardHeight = view.getHeight();
        // Only records the height on the first pass, while contentHeight is still 0.
        if (popup.contentHeight != 0)
        {
            if (afterKeyboardHeight - popup.contentHeight > 100)
            {
                popup.popupWindow.dismiss();
            }
        }
        popup.contentHeight = afterKeyboardHeight;
    }
}
