/*
 * When a review is praised, starts the root view's praise animation and marks the review as
 * praised on the picture being shown. It then stores that picture through ReviewListLoader and
 * broadcasts it as event 34 through the app's event dispatcher.
 */
package com.tencent.tms.picture.ui.picturedetail;

import android.os.Message;

import com.tencent.tms.picture.app.AstApp;
import com.tencent.tms.picture.business.image.ReviewListLoader;
import com.tencent.tms.picture.model.picture.PictureBean;
import com.tencent.tms.picture.ui.picturereview.ReviewPraiseListener;

class PraiseReviewListener
  implements ReviewPraiseListener
{
  final DetailListRootView reviewView;
  
  PraiseReviewListener(DetailListRootView view)
  {
    this.reviewView = view;
  }
  
  @Override
  public void onPraised(long reviewId)
  {
    this.reviewView.startPraiseAnimation(null, 1);
    PictureBean image = this.reviewView.mReviewPage.getPictureData();
    // The picture may be null, and in that case only the praise call is skipped.
    if (image != null) {
      image.praiseReview(reviewId);
    }
    ReviewListLoader.getInstance().saveToDb(image);
    Message message = new Message();
    message.what = 34;
    message.obj = image;
    AstApp.getInstance().getEventDispatcher().sendMessage(message);
  }
}
