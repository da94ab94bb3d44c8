/*
 * Handles send taps: it submits the review and then logs it. Submitting leaves non-blank text in
 * the field, so the log includes it.
 */
package com.tencent.tms.picture.ui.picturereview;

import android.view.View;

class SendClickListener implements View.OnClickListener
{
    final ReviewInputPopup popup;

    SendClickListener(ReviewInputPopup reviewInputPopup)
    {
        this.popup = reviewInputPopup;
    }

    @Override
    public void onClick(View v)
    {
        popup.submitReview();
        popup.reportSend();
    }
}
