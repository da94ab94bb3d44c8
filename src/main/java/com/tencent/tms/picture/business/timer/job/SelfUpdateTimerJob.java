package com.tencent.tms.picture.business.timer.job;

import com.tencent.tms.picture.business.selfupdate.SelfUpdateManager;
import com.tencent.tms.picture.business.timer.SimpleBaseScheduleJob;

/**
 * Checks for a newer version on the first resume, then once a day on the "timer" thread while the
 * process lives. The check is not the user's, so "no update" stays silent.
 */
public class SelfUpdateTimerJob extends SimpleBaseScheduleJob {
	private static SelfUpdateTimerJob instance;

	public synchronized static SelfUpdateTimerJob getInstance() {
		if (instance == null) {
			instance = new SelfUpdateTimerJob();
		}
		return instance;
	}

	@Override
	public int getDelaySeconds() {
		return 24 * 60 * 60;
	}

	@Override
	public void run() {
		SelfUpdateManager.getInstance().checkUpdate(false);
	}
}
