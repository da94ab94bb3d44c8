/*
 * Carries out the hide callback by setting the review list page to GONE.
 */
package com.tencent.tms.picture.ui.picturereview;

import android.view.View;

class ReviewListHideCallback implements ReviewListVisibilityCallback {
    final ReviewListPage reviewPage;

    ReviewListHideCallback(ReviewListPage page) {
        reviewPage = page;
    }

    @Override
    public void hide() {
        reviewPage.setVisibility(View.GONE);
    }
}
