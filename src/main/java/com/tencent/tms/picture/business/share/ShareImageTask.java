/*
 * Background step of a WeChat image share: it prefers ImageLoader's cached file for the target
 * URL, otherwise passes the URL itself, wraps it in a WXMediaMessage with the model's title and
 * description, stores the message and type on the WeChatShare and asks it to send.
 */
package com.tencent.tms.picture.business.share;

import android.content.Context;

import com.tencent.component.image.ImageLoader;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.tms.picture.model.share.ShareBaseModel;

import java.io.File;

class ShareImageTask implements Runnable {
	final WeChatShare share;
	final Context context;
	final ShareBaseModel model;

	ShareImageTask(WeChatShare weChatShare, Context context,
			ShareBaseModel shareModel) {
		this.share = weChatShare;
		this.context = context;
		this.model = shareModel;
	}

	@Override
	public void run() {
		  File file = ImageLoader.getInstance(context).getImageFile(model.mTargetUrl);
		  WXImageObject bitmap = new WXImageObject();
		  // The local path is used only when the cache returned a file that exists; otherwise
		  // WeChat gets the URL.
		  if (file != null && file.exists()) {
			  bitmap.imagePath = file.getPath();
		  } else {
			  bitmap.imageUrl = model.mTargetUrl;
		  }
		  WXMediaMessage message = new WXMediaMessage(bitmap);
		  share.mediaMessage = message;
		  share.shareType = model.mType;

		  message.title = model.mTitle;
		  message.description = model.mDescription;

		  // send msg to wechat
		  share.sendToWeChat(message, file, model.mType == 3);
	}
}
