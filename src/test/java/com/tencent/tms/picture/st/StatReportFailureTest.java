/*
 * Checks that user actions whose batch report failed go out with the next report. The
 * feedback-page steps run against a stopped server, and the test waits for both rows to be stored
 * and for their report to be pending. It then restarts the server, steps the clock two minutes and
 * brings a page to the front. The server must receive both actions in one stat report item, and
 * the stored rows must be cleared.
 */
package com.tencent.tms.picture.st;

import static com.tencent.tms.picture.st.StatBatchReportTest.assertFeedbackPageActions;
import static com.tencent.tms.picture.st.StatBatchReportTest.storedRows;
import static com.tencent.tms.picture.st.StatBatchReportTest.useFeedbackPageThenLeaveApp;
import static org.junit.Assert.assertEquals;

import com.tencent.tms.picture.StandInServerRule;
import com.tencent.tms.picture.Waits;
import com.tencent.tms.picture.business.config.AppSettings;
import com.tencent.tms.picture.ui.settings.FeedbackActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.tencent.tms.picture.st")
public class StatReportFailureTest {

	@Rule
	public StandInServerRule rule = new StandInServerRule();

	@Test
	public void rowsOfAFailedReportGoOutWithTheNextReport() throws Exception {
		rule.server.stop();
		useFeedbackPageThenLeaveApp();
		Waits.until(() -> storedRows().size() == 2);
		// the report of those rows has gone to the stopped server (else it could reach the new one too)
		Waits.until(() -> !StatReportManager.getInstance().pendingIdsByRequest.isEmpty());

		rule.server.start();
		AppSettings.getInstance().setServerUrl(rule.server.getProtocolUrl());
		// Moves past the two-minute gap between reports before the page comes back to the front.
		ShadowLooper.idleMainLooper(2, TimeUnit.MINUTES);
		Robolectric.buildActivity(FeedbackActivity.class).setup(); // back in front: the report timer job reports

		Waits.until(() -> rule.server.getUserActions().size() == 2);
		assertFeedbackPageActions(rule.server.getUserActions());
		Waits.until(() -> storedRows().isEmpty());
		// A single report item shows that the two retried rows went out together.
		assertEquals(1, rule.server.getStatReportItems().size());
	}
}
