/*
 * Follows user actions from a page to the server's batch report. The feedback page is opened and
 * its back button tapped, the clock is stepped two minutes, and the app is sent behind a
 * foreground launcher process. The test then waits for the server to record two actions under
 * command 60 and for the stored st rows to be emptied. The helpers are static so the other st
 * tests can reuse the same steps, assertions and row query.
 */
package com.tencent.tms.picture.st;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Image.StatUserAction;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;

import com.tencent.tms.picture.R;
import com.tencent.tms.picture.StandInServerRule;
import com.tencent.tms.picture.Waits;
import com.tencent.tms.picture.model.st.STTableHelper;
import com.tencent.tms.picture.ui.settings.FeedbackActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The st classes are instrumented so their clock is Robolectric's: the test can step past the
 * two-minute gap between reports. (Each job has its own class: the st singletons live per JVM.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.tencent.tms.picture.st")
public class StatBatchReportTest {

	@Rule
	public StandInServerRule rule = new StandInServerRule();

	@Test
	public void actionsReachTheServerInABatchReportAndTheirRowsAreDeleted() throws Exception {
		useFeedbackPageThenLeaveApp();

		Waits.until(() -> rule.server.getUserActions().size() == 2);
		assertTrue(rule.server.getReceivedCommands().contains(60));
		assertFeedbackPageActions(rule.server.getUserActions());
		Waits.until(() -> storedRows().isEmpty());
	}

	/** Opens the feedback page (a page view), taps its back button, then the user goes Home. */
	static void useFeedbackPageThenLeaveApp() throws Exception {
		ActivityController<FeedbackActivity> page = Robolectric.buildActivity(FeedbackActivity.class).setup();
		page.get().findViewById(R.id.back).performClick();
		ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); // the log thread builds the actions 50 ms later
		// Waits for both actions, the page view and the back tap, to be held in UserActionManager
		// before the clock moves on.
		Waits.until(() -> UserActionManager.getInstance().actions.size() == 2);
		ShadowLooper.idleMainLooper(2, TimeUnit.MINUTES); // past the two-minute report gap

		// The shadow activity manager is made to list only this foreground launcher process,
		// matching the user having gone Home.
		RunningAppProcessInfo home = new RunningAppProcessInfo("launcher", 4321, new String[] {"launcher"});
		home.importance = RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		home.importanceReasonCode = RunningAppProcessInfo.REASON_UNKNOWN;
		home.processState = 2;
		ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setProcesses(Collections.singletonList(home));
		// Pausing and stopping the page happens after the processes are set; the 200 ms of idling
		// that follows lets the report go out.
		page.pause().stop();
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
	}

	static void assertFeedbackPageActions(List<StatUserAction> actions) {
		// The first action is the page view and the second the back tap, counted as a hit in slot
		// 03_001; both are in scene 10004.
		assertEquals(10004, actions.get(0).scene);
		assertEquals("-1", actions.get(0).slot);
		assertEquals(100, actions.get(0).action);
		assertEquals(10004, actions.get(1).scene);
		assertEquals("03_001", actions.get(1).slot);
		assertEquals(STConstAction.ACTION_HIT, actions.get(1).action);
	}

	static List<byte[]> storedRows() {
		// Reads at most 100 stored user-action rows.
		return STTableHelper.getInstance().getDatas(AbstractSTManager.ST_USER_ACTION, 100).dataList;
	}
}
