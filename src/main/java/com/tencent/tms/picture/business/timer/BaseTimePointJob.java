/*
 * Runs a job at set times of day by means of wall-clock alarms. run does the work and then arms an
 * alarm for the first listed time point after now. The alarm's broadcast names this class, and
 * ScheduleJobReceiver passes that name to ScheduleJobThread, which creates and runs a fresh
 * instance. scheduleNext arms the alarm without running the job.
 */
package com.tencent.tms.picture.business.timer;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.tencent.tms.picture.app.AstApp;

import java.util.Calendar;

public abstract class BaseTimePointJob implements TimePointJob {

	@Override
	public final int getId() {
		// The id is the same for every instance of a class, and it is also used as the alarm
		// request code.
		return this.getClass().getSimpleName().hashCode();
	}

	private int getRequestCode() {
		return getId();
	}

    @Override
    public boolean shouldRun() {
        return true;
    }

	@Override
	public final void run() {
		doRun();
		SystemClock.sleep(100);
		// The alarm is re-armed only after doRun returns, so the chain of runs goes on after each
		// completed run.
		scheduleAlarm();
	}

	protected abstract void doRun();

	/**
	 * 按下一个时间点重新设置闹钟
	 */
	public void scheduleNext() {
		scheduleAlarm();
	}

	// 取当前时间之后的第一个时间点；若都已过去，则取第一个时间点并顺延到第二天
	private long nextTriggerTime(long currentTimeMillis) {
		int[] pts = getTimePoints();
		if (pts != null) {
			int nextTimePoint = pts[0];
			boolean hasTimePoint = false;
			for (final int pt : pts) {
				if (pt > 0
						&& TimePointUtils.toTimePoint(currentTimeMillis) < pt) {
					nextTimePoint = pt;
					hasTimePoint = true;
					break;
				}
			}
			Calendar calendar = TimePointUtils.toCalendar(nextTimePoint);
			if (!hasTimePoint) {
				int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
				calendar.set(Calendar.DAY_OF_YEAR, dayOfYear + 1);
			}
			
			return calendar.getTimeInMillis();
		}

		// If there are no points, the method returns -1, so scheduleAlarm sets nothing and the
		// chain stops.
		return -1L;
	}

	private void scheduleAlarm() {
		long triggerAtMillis = nextTriggerTime(System.currentTimeMillis());
		if (triggerAtMillis > 0) {
			Intent intent = new Intent(
					"com.tencent.tms.picture.action.SCHEDULE_JOB");
			intent.putExtra("com.tencent.tms.picture.key.SCHEDULE_JOB",
					getClass().getName());

			// FLAG_CANCEL_CURRENT with the per-class request code makes each new alarm replace
			// this class's earlier one.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(
					AstApp.getInstance(), getRequestCode(), intent,
					PendingIntent.FLAG_CANCEL_CURRENT);

			AlarmManager alarmMgr = (AlarmManager) AstApp.getInstance()
					.getSystemService(Context.ALARM_SERVICE);

			alarmMgr.set(AlarmManager.RTC_WAKEUP, triggerAtMillis,
					pendingIntent);
		}
	}
}
