/*
 * Callback fired with the id of a review once it has been praised.
 */
package com.tencent.tms.picture.ui.picturereview;

public interface ReviewPraiseListener {
    /**
     * 回调接口：评论被点赞成功
     */
	public void onPraised(long reviewId);
}
