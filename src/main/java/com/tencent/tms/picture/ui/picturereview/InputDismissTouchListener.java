/*
 * Dismisses the review input popup on any touch on the input bar's parent view, and returns true
 * to consume the touch.
 */
package com.tencent.tms.picture.ui.picturereview;

import android.view.MotionEvent;
import android.view.View;

class InputDismissTouchListener implements View.OnTouchListener
{
    final ReviewInputPopup popup;

    InputDismissTouchListener(ReviewInputPopup reviewInputPopup)
    {
        popup = reviewInputPopup;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        popup.popupWindow.dismiss();
        return true;
    }
}
