/*
 * Lazily created singleton schedule job. It takes its delay from AppSettings' report interval, and
 * each run asks StatReportManager to report if due.
 */
package com.tencent.tms.picture.st;

import com.tencent.tms.picture.business.config.AppSettings;
import com.tencent.tms.picture.business.timer.SimpleBaseScheduleJob;

public class STReportTimerJob extends SimpleBaseScheduleJob {
	private static STReportTimerJob instance;

	public synchronized static STReportTimerJob getInstance() {
		if(instance == null) {
			instance = new STReportTimerJob();
		}
		return instance;
	}
    @Override
    public int getDelaySeconds() {
        return AppSettings.getInstance().getReportInterval();
    }

    @Override
    public void run() {
        StatReportManager.getInstance().reportIfDue();
    }

}
