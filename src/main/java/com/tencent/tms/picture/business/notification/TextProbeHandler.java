package com.tencent.tms.picture.business.notification;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.tms.picture.app.AstApp;
import com.tencent.tms.picture.app.EventDispatcherEnum;

/**
 * Handles message 14 on the main looper by probing, then marks it probed and wakes the thread
 * waiting in waitForProbe.
 */
class TextProbeHandler extends Handler {
	final NotificationTextProbe probe;

	TextProbeHandler(NotificationTextProbe textProbe, Looper looper) {
		super(looper);
		this.probe = textProbe;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == EventDispatcherEnum.UI_EVENT_NOTIFICATION_STYLE_NEED_HELP_TO_MAIN_THREAD) {
			probe.probe(AstApp.getInstance(), true);
			synchronized (probe.lock) {
				probe.probed = true;
				probe.lock.notifyAll();
			}
		}
	}
}
