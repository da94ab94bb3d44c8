package com.tencent.tms.picture.business.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.tencent.tms.picture.StandInServerRule;
import com.tencent.tms.picture.Waits;
import com.tencent.tms.picture.business.timer.job.GetSelfUpdateInfoScheduleJob;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import standin.WallpaperServer;

@RunWith(RobolectricTestRunner.class)
public class ScheduleJobReceiverTest {

	@Rule
	public StandInServerRule rule = new StandInServerRule();

	/** Boot arms the update-check alarm; when it fires, its broadcast runs the job named in it. */
	@Test
	public void alarmBroadcastRunsTheJobItNames() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		final ShadowAlarmManager alarms = shadowOf(alarmManager);
		// The app's start arms it too, on a worker thread, replacing (cancelling) any earlier
		// alarm of the job: let that happen and take its alarm away first.
		Waits.until(() -> alarms.peekNextScheduledAlarm() != null);
		alarmManager.cancel(alarms.peekNextScheduledAlarm().operation);

		app.sendBroadcast(new Intent("android.intent.action.BOOT_COMPLETED"));
		ShadowLooper.idleMainLooper();
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertNotNull(alarm);
		assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
		Intent fired = shadowOf(alarm.operation).getSavedIntent();
		assertEquals("com.tencent.tms.picture.action.SCHEDULE_JOB", fired.getAction());
		assertEquals(GetSelfUpdateInfoScheduleJob.class.getName(),
				fired.getStringExtra("com.tencent.tms.picture.key.SCHEDULE_JOB"));
		assertFalse(rule.server.getReceivedCommands().contains(1));

		alarm.operation.send();
		final WallpaperServer server = rule.server;
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return server.getReceivedCommands().contains(1);
			}
		});
	}

	/** Android hands each broadcast to a new receiver: the jobs of both still run on one thread. */
	@Test
	public void eachBroadcastToANewReceiverUsesTheOneJobThread() {
		Application app = RuntimeEnvironment.getApplication();
		Intent alarm = new Intent("com.tencent.tms.picture.action.SCHEDULE_JOB");
		alarm.putExtra("com.tencent.tms.picture.key.SCHEDULE_JOB", GetSelfUpdateInfoScheduleJob.class.getName());
		new ScheduleJobReceiver().onReceive(app, alarm);
		new ScheduleJobReceiver().onReceive(app, alarm);

		int jobThreads = 0;
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread instanceof ScheduleJobThread) {
				jobThreads++;
			}
		}
		assertEquals(1, jobThreads);
	}
}
