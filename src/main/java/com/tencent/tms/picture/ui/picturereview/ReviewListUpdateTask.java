/*
 * Runnable that applies a fetched PictureBean to the review page and then closes the list's
 * refresh state, passing true or false to onRefreshComplete by whether the review manager has more
 * reviews.
 */
package com.tencent.tms.picture.ui.picturereview;

import com.tencent.tms.picture.model.picture.PictureBean;

class ReviewListUpdateTask implements Runnable {
    final ReviewListPage reviewPage;
    final PictureBean pictureBean;
    final int type;

    ReviewListUpdateTask(ReviewListPage page, PictureBean bean, int type) {
        reviewPage = page;
        pictureBean = bean;
        this.type = type;
    }

    @Override
    public void run() {
        reviewPage.setEmptyEnabled(false);
        // Data is applied only when both beans exist, the fetched one has a review list and the
        // ids match, so a reply for another picture only ends the refresh.
        if (pictureBean != null && pictureBean.mReviewList != null
                && reviewPage.mPictureBean != null && pictureBean.mId == reviewPage.mPictureBean.mId) {
            // Only type 1 copies the review count and refreshes with true; any other type
            // refreshes with false.
            if (type == 1) {
                reviewPage.mPictureBean.mReviewCount = pictureBean.mReviewCount;
                reviewPage.refreshData(true, pictureBean.mReviewList);
            } else {
                reviewPage.refreshData(false, pictureBean.mReviewList);
            }
            // The page's bean keeps the fetched list, so later refreshes start from what is on
            // screen.
            reviewPage.mPictureBean.mReviewList = pictureBean.mReviewList;
        }

        // Only a non-null manager that reports no more reviews gives false; a null manager gives
        // true.
        if (reviewPage.mReviewManager != null && !reviewPage.mReviewManager.hasMoreReviews()) {
            reviewPage.mReviewList.onRefreshComplete(false);
        } else {
            reviewPage.mReviewList.onRefreshComplete(true);
        }
    }
}
