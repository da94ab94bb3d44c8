package com.tencent.tms.picture.business.timer.job;

import com.tencent.tms.picture.business.selfupdate.SelfUpdateManager;
import com.tencent.tms.picture.business.timer.BaseTimePointJob;
import com.tencent.tms.picture.business.timer.TimePointUtils;

/**
 * Checks for a newer version at the app-update time points, through the schedule-job alarm.
 */
public class GetSelfUpdateInfoScheduleJob extends BaseTimePointJob {
	private static GetSelfUpdateInfoScheduleJob instance;

	/**
	 * Public: ScheduleJobThread makes the job by its class name when the alarm fires.
	 */
	public GetSelfUpdateInfoScheduleJob() {
	}

	public synchronized static GetSelfUpdateInfoScheduleJob getInstance() {
		if (instance == null) {
			instance = new GetSelfUpdateInfoScheduleJob();
		}
		return instance;
	}

	/**
	 * The span's end points are the ones in time-point form (hour * 10000000 + ...); its start
	 * points are kept as hhmm.
	 */
	@Override
	public int[] getTimePoints() {
		return TimePointUtils.getTimeSpan(TimePointUtils.APP_UPDATE_TIME_SPAN).endPoints;
	}

	@Override
	protected void doRun() {
		SelfUpdateManager.getInstance().checkUpdate(false);
	}
}
