package com.tencent.tms.picture.ui.picturedetail;

import android.view.View;

import com.tencent.tms.picture.ui.widget.pulltorefresh.AlphaRunnable;

class ReviewHideListener
  implements AlphaRunnable.OnAlphaRunnableListener
{
  final DetailListRootView reviewView;
  
  ReviewHideListener(DetailListRootView view)
  {
    this.reviewView = view;
  }
  
  public void onAlphaRunnableEnd(View view)
  {
    // When the fade ends, hides the review page completely, so it takes no layout space.
    this.reviewView.mReviewPage.setVisibility(View.GONE);
  }
  
  public void onAlphaRunnableStart(View view) {}
}
