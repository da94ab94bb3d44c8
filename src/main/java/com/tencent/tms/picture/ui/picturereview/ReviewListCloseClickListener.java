/*
 * Hides the review list page with GONE when the view it is attached to is clicked.
 */
package com.tencent.tms.picture.ui.picturereview;

import android.view.View;

class ReviewListCloseClickListener implements View.OnClickListener {
    final ReviewListPage reviewPage;

    ReviewListCloseClickListener(ReviewListPage page) {
        reviewPage = page;
    }

    @Override
    public void onClick(View view) {
        reviewPage.setVisibility(View.GONE);
    }
}
