/*
 * Base for one push notification built from a PushInfo: the constructor copies what subclasses
 * need and prepares the statistics extra "pushId;subType;template;0". show has the subclass build
 * the Notification once, attaches a PendingIntent that starts NotificationService with the push
 * data, posts it through NotificationCenter and reports a show status; whether it posts or throws,
 * the instance is then dropped from PushNotificationManager's map. Image loader callbacks lead to
 * onImageReady for subclasses.
 */
package com.tencent.tms.picture.business.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.tencent.component.image.ImageLoader.ImageLoadListener;
import com.tencent.component.image.ImageLoader.Options;
import com.tencent.tms.picture.app.AstApp;
import com.tencent.tms.picture.model.notification.PushIconInfo;
import com.tencent.tms.picture.model.notification.PushInfo;
import com.tencent.tms.picture.st.STConst;

public abstract class BasePushNotification implements ImageLoadListener {

	protected int notificationId;
	protected PushInfo pushInfo;
	protected String title;
	protected int pushTemplate;
	protected String content;
	protected PushIconInfo logoIcon;
	protected Notification notification;

	protected long pushId = 0;
	public byte[] pushRecommendId = null;
	protected String subType = "";
	protected String extraInfo = "";

	protected String actionUrl = null; // 点击后跳转的Url
	protected String minorActionUrl = null;

	private int overrideId = -1;

	public BasePushNotification(int notificationId, PushInfo info,
			byte[] pushRecommendId) {
		this.notificationId = notificationId;
		// With null info every field keeps its default, and show later reaches pushInfo.getType(),
		// which throws into show's catch.
		if (info != null) {
			pushInfo = info;
			pushTemplate = info.getPushTemplate();
			// A subtype of -1 means none and becomes "", e.g. id 42, subtype -1, template 7 gives
			// extra "42;;7;0".
			subType = info.getSubType() != -1 ? String
					.valueOf(info.getSubType()) : "";
			title = info.getTitle();
			content = info.getContent();
			logoIcon = info.getLogoIcon();
			actionUrl = info.actionUrl;
			minorActionUrl = info.minorActionUrl;
			pushId = info.id;
			this.pushRecommendId = pushRecommendId;
			extraInfo = pushId + ";" + subType + ";" + pushTemplate + ";0";
		}
	}

	public void show() {
		try {
			// Built only once; a repeat show reuses the notification but creates a fresh content
			// intent.
			if (notification == null) {
				buildNotification();
			}
			if (notification != null) {
				notification.contentIntent = createContentIntent();
			}

			// If the build left notification null, nothing is posted or reported and the instance
			// stays in the manager's map.
			if (notification != null) {
				reportStatus(STConst.ST_SHIELD_TYPE_SHOW);
				NotificationCenter.getInstance().notifyNotification(
						notificationId, notification);
				PushNotificationManager.getInstance().removeNotification(this);
			}
		} catch (Throwable e) {
			reportStatus(STConst.ST_SHIELD_TYPE_BUILD_CARD_CRASH);
			PushNotificationManager.getInstance().removeNotification(this);
		}
	}

	/**
	 * 构造通知启动服务PendingIntent
	 * 
	 * @return PendingIntent
	 */
	protected PendingIntent createContentIntent() {
		Intent startIntent = new Intent(AstApp.getInstance(),
				NotificationService.class);
		startIntent
				.putExtra("notification_id", this.getNotificationId());
		startIntent.putExtra("notification_push_recommend_id", pushRecommendId);
		startIntent.putExtra("notification_push_id", pushId);
		startIntent.putExtra("notification_push_extra", extraInfo);
		startIntent.putExtra("notification_push_type", pushInfo.getType());

		if (null != actionUrl && !TextUtils.isEmpty(actionUrl)) {
			startIntent.putExtra("notification_action", actionUrl);
		}

		// The request code is the original id while the extras carry the override id;
		// FLAG_CANCEL_CURRENT cancels an earlier pending intent with the same code, so only the
		// latest extras are delivered.
		return PendingIntent.getService(AstApp.getInstance(),
				notificationId, startIntent,
				PendingIntent.FLAG_CANCEL_CURRENT);
	}

	protected abstract boolean buildNotification();

	public void setOverrideId(int id) {
		this.overrideId = id;
	}

	protected int getNotificationId() {
		// Only a positive override replaces the id; the default -1 or 0 keeps the original.
		return overrideId > 0 ? overrideId : notificationId;
	}

	@Override
	public void onImageCanceled(String url, Options options) {

	}

	@Override
	public void onImageFailed(String url, Options options) {
		// A failed image load still reaches onImageReady, so the subclass can carry on without the
		// image.
		onImageReady(false, url);

	}

	@Override
	public void onImageLoaded(String url, Drawable drawable, Options options) {
		onImageReady(false, url);

	}

	@Override
	public void onImageProgress(String url, float progress, Options options) {
	}

	protected abstract void onImageReady(boolean success, String url);

	public void reportStatus(int state) {
		// Statistics always use the original notificationId, not the override.
		PushNotificationManager.sendShieldMessage(notificationId, pushInfo,
				state, pushRecommendId);
	}
	
}
