/*
 * Runnable that reloads the review list page from scratch, stops its sofa animation and turns off
 * its empty state.
 */
package com.tencent.tms.picture.ui.picturereview;

class ReviewListRefreshTask implements Runnable {
    final ReviewListPage reviewPage;

    ReviewListRefreshTask(ReviewListPage page) {
        reviewPage = page;
    }

    @Override
    public void run() {
        // It passes true with a null list here, while ReviewListUpdateTask passes the fetched
        // list.
        reviewPage.refreshData(true, null);
        reviewPage.clearSofaAnim();
        reviewPage.setEmptyEnabled(false);
    }
}
