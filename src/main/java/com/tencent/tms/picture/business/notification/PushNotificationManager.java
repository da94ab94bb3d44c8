/*
 * Entry point for showing a push: showPush checks the PushInfo, creates the shared
 * NotificationTextProbe once, chooses a notification class by push template and shows it, holding
 * it in a map keyed by notification id until BasePushNotification.show removes it. Rejected pushes
 * are reported through sendShieldMessage, which posts a UI_EVENT_PUSH_UPDATE_ST message that
 * NotificationCenter turns into statistics.
 */
package com.tencent.tms.picture.business.notification;

import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.tms.picture.app.AstApp;
import com.tencent.tms.picture.app.EventDispatcherEnum;
import com.tencent.tms.picture.model.notification.PushInfo;
import com.tencent.tms.picture.st.STConst;

import java.util.HashMap;
import java.util.Map;

public class PushNotificationManager {

	private Map<Integer, BasePushNotification> notifications = new HashMap<Integer, BasePushNotification>();
	private static PushNotificationManager instance;
	private NotificationTextProbe textProbe = null;

	public static synchronized PushNotificationManager getInstance() {
		if (instance == null) {
			instance = new PushNotificationManager();
		}
		return instance;
	}

	public void removeNotification(BasePushNotification push) {
		// Keyed by the original notificationId, so an override id does not affect removal.
		notifications.remove(push.notificationId);
	}

	public void showPush(int notificationId, PushInfo info,
			byte[] pushRecommendId, boolean useCustom, int newId) {
		// A null info or an empty action URL is reported as server-no-data and nothing is shown.
		if (info == null || info.actionUrl == null
				|| TextUtils.isEmpty(info.actionUrl)) {
			sendShieldMessage(notificationId, info, STConst.ST_SHIELD_TYPE_SERVER_NO_DATA,
					pushRecommendId);
			return;
		}

		if (textProbe == null) {
			// useCustom goes in as onMainThread: true probes right here, false waits for the main
			// looper to probe; only the first call creates the probe, so later values are ignored.
			textProbe = new NotificationTextProbe(AstApp.getInstance(), useCustom);
		}

		BasePushNotification push = null;
		// Template 7 makes a PushNotification; 1 and 2 produce nothing and report nothing; any
		// other template is reported as no card matched.
		switch (info.getPushTemplate()) {
		case 1:
		case 2:
			break;
		case 7:
			push = new PushNotification(notificationId, info, pushRecommendId);
			break;
		default:
			sendShieldMessage(notificationId, info, STConst.ST_SHIELD_TYPE_NO_CARD_MATCHED,
					pushRecommendId);
			break;
		}

		if (push != null) {
			// A second push with the same id replaces the earlier entry.
			notifications.put(notificationId, push);
			// Only a positive newId overrides the posted id; UpdatePushTask passes -1 and keeps
			// 119.
			if (newId > 0) {
				push.setOverrideId(newId);
			}
			push.show();
		}
	}

	/**
	 * 发送信鸽黑盒消息供服务器统计
	 * 
	 * @param notificationId
	 * @param info
	 */
	public static void sendShieldMessage(int notificationId, PushInfo info,
			int status, byte[] pushRecommendId) {
		// These keys are the ones NotificationCenter.handlePushBundle reads back.
		Bundle data = new Bundle();
		data.putInt(STConst.ST_KEY_PUSH_NOTI_ID, notificationId);
		data.putInt(STConst.ST_KEY_PUSH_SHIELD_TYPE, status);
		data.putSerializable(STConst.ST_KEY_PUSH_PUSHINFO, info);

		AstApp.getInstance()
				.getEventDispatcher()
				.sendMessage(
						AstApp.getInstance()
								.getEventDispatcher()
								.obtainMessage(EventDispatcherEnum.UI_EVENT_PUSH_UPDATE_ST,
										data));
	}
}
