/*
 * Runs the self-update check end to end under Robolectric. A release is registered on the rule's
 * server for this app, and the schedule-job broadcast naming GetSelfUpdateInfoScheduleJob is sent.
 * The test then polls the shadow notification manager until notification 119 appears. One test
 * checks that the notification's title and text come from the release's pop-window fields. The
 * other sends the notification's content intent, runs the service that intent started by hand, and
 * checks that the service starts a view of the update link and removes notification 119. Both
 * tests go through scheduledCheckPostsPush, so changing the release or the broadcast there affects
 * both.
 */
package com.tencent.tms.picture.business.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.tencent.tms.picture.StandInServerRule;
import com.tencent.tms.picture.Waits;
import com.tencent.tms.picture.business.timer.job.GetSelfUpdateInfoScheduleJob;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.concurrent.Callable;

import standin.WallpaperServer;

/**
 * The schedule job's update check, run while no page is in front, announces a newer version as
 * the update push; tapping it opens the app's link.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateNotificationTest {

	@Rule
	public StandInServerRule rule = new StandInServerRule();

	/** Offers a newer version, fires the schedule-job alarm broadcast and waits for push 119. */
	Notification scheduledCheckPostsPush() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		WallpaperServer.Release release = new WallpaperServer.Release();
		release.versionCode = 9;
		release.versionName = "9.0";
		release.apkUrl = "http://download.example.com/picture-9.apk";
		release.popWindowTitle = "New wallpapers";
		release.popWindowContent = "Version 9.0 is ready";
		// Registered under the app's own package name, so the update check made for this app is
		// answered with this release.
		rule.server.setRelease(app.getPackageName(), release);

		Intent alarm = new Intent("com.tencent.tms.picture.action.SCHEDULE_JOB");
		// The extra holds the job class's full name; the receiver of this action runs the job it
		// names, so the value must match that class exactly.
		alarm.putExtra("com.tencent.tms.picture.key.SCHEDULE_JOB", GetSelfUpdateInfoScheduleJob.class.getName());
		app.sendBroadcast(alarm);
		final ShadowNotificationManager notifications =
				shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
		// The check runs off the test thread, so the notification is polled for rather than read
		// straight after the broadcast.
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return notifications.getNotification(119) != null;
			}
		});
		// Read again after the wait, because the callable can only report whether the notification
		// exists, not hand it back.
		return notifications.getNotification(119);
	}

	@Test
	public void scheduledCheckFindingNewerVersionPostsNotification() throws Exception {
		Notification notification = scheduledCheckPostsPush();
		// The title and text must be the popWindowTitle and popWindowContent set in
		// scheduledCheckPostsPush.
		assertEquals("New wallpapers", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Version 9.0 is ready", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}

	@Test
	public void tappingNotificationOpensUpdateLink() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Notification notification = scheduledCheckPostsPush();

		// Under Robolectric, sending the content intent only records a started service. The test
		// takes that intent and runs NotificationService itself with flags 0 and start id 1.
		notification.contentIntent.send();
		Intent service = shadowOf(app).getNextStartedService();
		assertNotNull(service);
		Robolectric.buildService(NotificationService.class, service).create().startCommand(0, 1);

		Intent view = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// The same link that LinkProxyActivityTest resolves to LinkProxyActivity.
		assertEquals("tmsp://app?fromUpdateNotify=1&selflink=1", view.getDataString());
		// Null here shows that handling the tap also cancelled push 119.
		assertNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(119));
	}
}
