/*
 * Restarts the review page's list item animation on every scroll change, whatever the scroll
 * offsets are.
 */
package com.tencent.tms.picture.ui.picturereview;

import android.view.View;

import com.tencent.component.ui.widget.txscrollview.OnScrollChangedListener;

class ReviewListScrollListener implements OnScrollChangedListener {
    final ReviewListPage reviewPage;

    ReviewListScrollListener(ReviewListPage page) {
        reviewPage = page;
    }

    @Override
    public void onScrollChanged(View view, int l, int t, int oldt) {
        reviewPage.startListItemAnimation();
    }
}
