/*
 * Checks how NotificationService reports a push click. With the server stopped, the click with
 * push id 78 becomes one stored row whose decoded action has isCache 1. After the server restarts
 * and the settings point to it, the click with push id 77 reaches the server with isCache 0, scene
 * 2014, slot 03_001 and its extra.
 */
package com.tencent.tms.picture.st;

import static com.tencent.tms.picture.st.StatBatchReportTest.storedRows;
import static org.junit.Assert.assertEquals;

import Image.StatUserAction;

import android.content.Intent;

import com.tencent.component.utils.WupTools;
import com.tencent.tms.picture.StandInServerRule;
import com.tencent.tms.picture.Waits;
import com.tencent.tms.picture.business.config.AppSettings;
import com.tencent.tms.picture.business.notification.NotificationService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StatImmediateReportTest {

	@Rule
	public StandInServerRule rule = new StandInServerRule();

	@Test
	public void pushClickIsStoredAsCacheWhenTheServerIsDownElseReportedAtOnce() throws Exception {
		rule.server.stop();
		clickPushNotification(78L, "push-ext2");
		Waits.until(() -> storedRows().size() == 1);
		// Stored rows hold encoded StatUserAction bytes, which WupTools decodes back into the
		// action.
		StatUserAction cached = WupTools.decodeWup(StatUserAction.class, storedRows().get(0));
		assertEquals(78L, cached.pushId);
		assertEquals(1, cached.isCache);

		rule.server.start();
		// Set after start so that the second click goes to the running server's URL.
		AppSettings.getInstance().setServerUrl(rule.server.getProtocolUrl());
		clickPushNotification(77L, "push-ext");
		Waits.until(() -> rule.server.getUserActions().size() == 1);
		StatUserAction sent = rule.server.getUserActions().get(0);
		assertEquals(77L, sent.pushId);
		assertEquals(2014, sent.scene);
		assertEquals("03_001", sent.slot);
		assertEquals("push-ext", sent.extraData);
		assertEquals(0, sent.isCache);
	}

	/** Starts the notification service with the intent a clicked push notification carries. */
	private static void clickPushNotification(long pushId, String extra) {
		// Builds the extras a clicked push notification carries: notification id, push id, push
		// extra and action link.
		Intent click = new Intent(RuntimeEnvironment.getApplication(), NotificationService.class)
				.putExtra("notification_id", 115)
				.putExtra("notification_push_id", pushId)
				.putExtra("notification_push_extra", extra)
				.putExtra("notification_action", "tmsp://app/list");
		// The service is built and started by hand, since starting it through the app would only
		// record the intent.
		Robolectric.buildService(NotificationService.class, click).create().startCommand(0, 1);
	}
}
