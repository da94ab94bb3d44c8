/*
 * Click listener bound to a review list page that adds no action of its own on top of
 * StClickListener.
 */
package com.tencent.tms.picture.ui.picturereview;

import android.view.View;

import com.tencent.tms.picture.st.report.StClickListener;

class ReviewListStatClick extends StClickListener {
    final ReviewListPage reviewPage;

    ReviewListStatClick(ReviewListPage page) {
        reviewPage = page;
    }

    /**
     * A click does nothing beyond what the base listener does.
     */
    @Override
    public void onClickAction(View view) {
        // no-op
    }
}
