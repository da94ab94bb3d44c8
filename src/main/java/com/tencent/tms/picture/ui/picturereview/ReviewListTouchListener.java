/*
 * Opens the review input popup when a touch on the review page ends or is cancelled.
 */
package com.tencent.tms.picture.ui.picturereview;

import android.view.MotionEvent;
import android.view.View;

class ReviewListTouchListener implements View.OnTouchListener {
    final ReviewListPage reviewPage;

    ReviewListTouchListener(ReviewListPage page) {
        reviewPage = page;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        boolean consumed = false;
        // Down and move events return false, so scrolling and other handling of the gesture go on.
        if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            // The popup is anchored on the page's parent and gets the picture id cast to int;
            // mPictureBean must be set here.
            new ReviewInputPopup((View) reviewPage.getParent(), (int) reviewPage.mPictureBean.mId);
            consumed = true;
        }
        return consumed;
    }
}
