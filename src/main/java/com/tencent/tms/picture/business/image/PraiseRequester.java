/*
 * Sends a like for a picture and reports the outcome. A zero result code sends a praise-success
 * event carrying the picture id. A nonzero code or a failed request posts a failure toast runnable
 * through TaskRunner. One shared instance acts as listener for every request it sends.
 */
package com.tencent.tms.picture.business.image;

import Image.CmdPraiseReq;

import android.os.Message;

import com.tencent.component.protocol.ProtocolRequest;
import com.tencent.component.protocol.ProtocolRequestListener;
import com.tencent.component.protocol.ProtocolResponse;
import com.tencent.component.utils.thread.TaskRunner;
import com.tencent.tms.picture.app.AstApp;
import com.tencent.tms.picture.app.EventDispatcherEnum;
import com.tencent.tms.picture.protocol.ImageProtocolManager;
import com.tencent.tms.picture.protocol.request.PraiseRequest;

public class PraiseRequester implements ProtocolRequestListener {
	public static PraiseRequester instance = null;
	
	private PraiseRequester() {}
	
	public static PraiseRequester getInstance() {
		if(instance == null) {
			synchronized(PraiseRequester.class) {
				if(instance == null) {
					instance = new PraiseRequester();
				}
			}
		}
		
		return instance;
	}
	
	public int sendPraise(long pictureId) {
		// The long id is cast to int, so ids above Integer.MAX_VALUE wrap; e.g. 2,147,483,648
		// becomes -2,147,483,648.
		PraiseRequest request = new PraiseRequest(null, (int) pictureId);
		request.setProtocolRequestListener(this);
		// The returned value is the send result only; the outcome arrives later through the
		// callbacks below.
		return ImageProtocolManager.getInstance().send(request);
	}
	
	@Override
	public void onRequestSucessed(int seqNo, ProtocolRequest oriRequest,
			ProtocolResponse rsp) {
		
		if(rsp.getResultCode() == 0) {
			Message msg = new Message();
			msg.what = EventDispatcherEnum.UI_EVENT_PRAISE_SUCCESS;
			// The id is read from the answered request, so quick likes each report their own picture.
			msg.arg1 = ((CmdPraiseReq) ((PraiseRequest) oriRequest).buildBusiReq()).picId;
			AstApp.getInstance().getEventDispatcher().sendMessage(msg);

		}
		else {
			// 结果码非0时提示点赞失败
			TaskRunner.getInstance().post(new PraiseRejectedToast(this));
		}
	}
	
	@Override
	public void onRequestFailed(int seqNo, ProtocolRequest oriRequest,
			ProtocolResponse rsp) {
		// 请求失败时提示点赞失败
		TaskRunner.getInstance().post(new PraiseNetworkFailToast(this));
	}
}
