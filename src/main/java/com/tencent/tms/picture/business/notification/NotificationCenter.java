/*
 * Posts notifications through the system NotificationManager and turns shield status events into
 * statistics. The singleton registers itself for UI_EVENT_PUSH_UPDATE_ST when built, so each
 * Bundle sent by PushNotificationManager.sendShieldMessage reaches handlePushBundle, which builds
 * an "id;subType;template;status" extra and reports it through PushStReporter. notifyNotification
 * cancels any notification with the same id before posting the new one.
 */
package com.tencent.tms.picture.business.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.tencent.component.event.ui.UIEventListener;
import com.tencent.tms.picture.app.AstApp;
import com.tencent.tms.picture.app.EventDispatcherEnum;
import com.tencent.tms.picture.model.notification.PushInfo;
import com.tencent.tms.picture.model.notification.STInfo;
import com.tencent.tms.picture.st.AbstractSTManager;
import com.tencent.tms.picture.st.PushStReporter;
import com.tencent.tms.picture.st.STConst;

import java.util.ArrayList;

public class NotificationCenter implements UIEventListener {

	private static NotificationCenter instance;

	/**
	 * Gets an entry for every successful post; an id posted twice appears twice.
	 */
	ArrayList<Integer> notificationIds = new ArrayList<Integer>();

	public static int baseNotificationId = 10700;

	private Context context;

	NotificationManager notificationManager;

	public static synchronized NotificationCenter getInstance() {
		if (instance == null) {
			instance = new NotificationCenter();
		}
		return instance;
	}

	/**
	 * Needs AstApp ready, since the context and the event controller both come from it.
	 */
	private NotificationCenter() {
		context = AstApp.getInstance();
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		registerListener();
	}

	public void init() {
	}

	private void handlePushBundle(Bundle bundle) {
		int notificationId = bundle
				.getInt(STConst.ST_KEY_PUSH_NOTI_ID);
		PushInfo pushInfo = (PushInfo) bundle
				.getSerializable(STConst.ST_KEY_PUSH_PUSHINFO);
		int status = bundle
				.getInt(STConst.ST_KEY_PUSH_SHIELD_TYPE);
		// A bundle without PushInfo reports id 0, an empty subtype and template 0, e.g. status 3
		// gives "0;;0;3".
		long id = pushInfo != null ? pushInfo.getId() : 0;
		byte type = pushInfo != null ? pushInfo.getPushTemplate() : 0;
		String subType = pushInfo != null ? (pushInfo.getSubType() != -1 ? String
				.valueOf(pushInfo.getSubType()) : "")
				: "";
		String extra = id + ";" + subType + ";" + type + ";" + status;

		int reportPreActivityTag = 2000;
		// Only 119 is tagged as the self-update push page; all other ids report 2000.
		if (notificationId == 119) {
			reportPreActivityTag = STConst.ST_PAGE_SELF_UPDATE_PUSH;
		}
		STInfo info = new STInfo(reportPreActivityTag, 2000,
				STConst.ST_DEFAULT_SLOT, 100, extra);
		info.pushId = id;
		info.isImmediately = true;
		PushStReporter.report(AbstractSTManager.ST_USER_ACTION, info);
	}

	@Override
	public void handleUIEvent(Message msg) {
		switch (msg.what) {
		case EventDispatcherEnum.UI_EVENT_PUSH_UPDATE_ST:
			// Messages whose payload is not a Bundle are ignored.
			if (msg.obj != null && msg.obj instanceof Bundle) {
				handlePushBundle((Bundle) msg.obj);
			}
			break;
		default:
			break;
		}
	}

	private void registerListener() {
		AstApp.getInstance().getEventController()
				.addUIEventListener(EventDispatcherEnum.UI_EVENT_PUSH_UPDATE_ST, this);
	}

	/**
	 * Synchronized so the cancel, post and record of one call don't interleave with another.
	 */
	public synchronized void notifyNotification(int notificationId,
			Notification notification) {
		if (notification != null) {
			try {
				// Cancelling first removes any notification with this id, so the new one is posted
				// fresh instead of updating it.
				notificationManager.cancel(notificationId);
				notificationManager.notify(notificationId, notification);
				notificationIds.add(notificationId);
			} catch (Throwable th) {
				return;
			}

		}
	}

}
