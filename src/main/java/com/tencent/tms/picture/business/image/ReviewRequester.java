/*
 * Posts a new review for a picture and reports the result. A zero result code sends a
 * review-success event whose message holds a review bean built from the response, together with
 * the request's review id. A nonzero code or a failed request posts a failure toast through
 * TaskRunner. One shared instance listens for every request it sends.
 */
package com.tencent.tms.picture.business.image;

import Image.CmdReviewRsp;

import android.os.Message;

import com.tencent.component.protocol.ProtocolRequest;
import com.tencent.component.protocol.ProtocolRequestListener;
import com.tencent.component.protocol.ProtocolResponse;
import com.tencent.component.utils.thread.TaskRunner;
import com.tencent.tms.picture.app.AstApp;
import com.tencent.tms.picture.app.EventDispatcherEnum;
import com.tencent.tms.picture.model.picture.ReviewBean;
import com.tencent.tms.picture.protocol.ImageProtocolManager;
import com.tencent.tms.picture.protocol.request.ReviewRequest;

public class ReviewRequester implements ProtocolRequestListener {

	public static ReviewRequester instance = null;
	
	public static ReviewRequester getInstance() {
		if(instance == null) {
			synchronized(ReviewRequester.class) {
				if(instance == null) 
					instance = new ReviewRequester();
			}
		}
		return instance;
	}
	
	private ReviewRequester() {}
	
	public int sendReview(long pictureId, String newReview) {
		
		// The picture id is cast to int, so values beyond the int range wrap.
		ReviewRequest request = new ReviewRequest(null, (int) pictureId, newReview);
		request.setProtocolRequestListener(this);
		return ImageProtocolManager.getInstance().send(request);
	}
	
	@Override
	public void onRequestSucessed(int seqNo, ProtocolRequest oriRequest,
			ProtocolResponse rsp) {
		ReviewRequest request = (ReviewRequest)oriRequest;
		
		if(rsp.getResultCode() == 0) {
			Message msg = new Message();
			msg.what = EventDispatcherEnum.UI_EVENT_REVIEW_SUCCESS;
			
			// Only the content and id come from the response; other fields keep their defaults.
			ReviewBean review = new ReviewBean();
			review.mContent = ((CmdReviewRsp)rsp.getBusiResponse()).content;
			review.mReviewId = ((CmdReviewRsp)rsp.getBusiResponse()).reviewId;
			msg.obj = review;
			// arg1 is read from the answered request, so overlapping sends each report their own
			// value.
			msg.arg1 = request.getReviewId();
			
			AstApp.getInstance().getEventDispatcher().sendMessage(msg);
		}
		else {
			// 结果码非0时提示评论失败
			TaskRunner.getInstance().post(new ReviewRejectedToast(this));
		}
	}
	
	@Override
	public void onRequestFailed(int seqNo, ProtocolRequest oriRequest,
			ProtocolResponse rsp) {
		// 请求失败时提示评论失败
		TaskRunner.getInstance().post(new ReviewNetworkFailToast(this));
	}
}
