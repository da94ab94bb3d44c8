package com.tencent.tms.picture.business.notification;

import com.tencent.component.utils.TemporaryThreadManager;
import com.tencent.tms.picture.business.selfupdate.SelfUpdateManager;

/**
 * Announces a newer app version as push 119 (UpdatePushTask). The task runs on a worker thread:
 * the first push waits there for the main looper to probe the notification text.
 */
public class PushMessageManager {

	private static PushMessageManager instance;

	public static synchronized PushMessageManager getInstance() {
		if (instance == null) {
			instance = new PushMessageManager();
		}
		return instance;
	}

	public void showUpdatePush(SelfUpdateManager.SelfUpdateInfo info) {
		TemporaryThreadManager.get().start(new UpdatePushTask(this, info));
	}
}
