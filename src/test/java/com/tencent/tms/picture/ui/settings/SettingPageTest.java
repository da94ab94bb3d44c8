/*
 * Robolectric tests for the settings panel of the picture detail screen, run against the server
 * held by the rule. Each test builds the screen showing one picture from that server, clicks a
 * settings button, and then checks the page that starts, the latest toast and what the server
 * received. open() builds on pictureScreen() and clears recorded activity starts before clicking,
 * so the next intent it reads is the one the click produced. Tests that wait for network work poll
 * with Waits.until.
 */
package com.tencent.tms.picture.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.tencent.tms.picture.R;
import com.tencent.tms.picture.StandInServerRule;
import com.tencent.tms.picture.Waits;
import com.tencent.tms.picture.model.picture.PictureBean;
import com.tencent.tms.picture.ui.picturedetail.PictureDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/** The settings page's buttons (on the picture screen) and the pages they open. */
@RunWith(RobolectricTestRunner.class)
public class SettingPageTest {

	/**
	 * The rule's server supplies the picture ids and URLs and records sent feedback; one test
	 * stops it so that sending fails.
	 */
	@Rule
	public StandInServerRule rule = new StandInServerRule();

	/** Opens the picture screen, whose pulled-down settings page holds the buttons. */
	PictureDetailActivity pictureScreen() {
		// Takes the first listed id, so the server must hold at least one picture; the "preview",
		// "thumb" and "full" URLs fill the full-screen, thumbnail and wallpaper fields.
		int id = rule.server.getPictureIds().get(0);
		PictureBean bean = new PictureBean();
		bean.mId = id;
		bean.mFullScreenImgUrl = rule.server.getPictureUrl(id, "preview");
		bean.mThumbnailImgUrl = rule.server.getPictureUrl(id, "thumb");
		bean.mWallpaperImgUrl = rule.server.getPictureUrl(id, "full");
		ArrayList<PictureBean> list = new ArrayList<PictureBean>();
		list.add(bean);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PictureDetailActivity.class);
		// The screen reads its pictures from this extra; a list of one makes this picture the one
		// shown.
		intent.putParcelableArrayListExtra("extra_data_name", list);
		PictureDetailActivity activity = Robolectric.buildActivity(PictureDetailActivity.class, intent).setup().get();
		// Runs queued main-looper work so posted UI setup is done before any click.
		ShadowLooper.idleMainLooper();
		return activity;
	}

	/** Clicks a settings button and returns the page it started, created and resumed. */
	<T extends Activity> T open(Class<T> cls, int buttonId) {
		Application app = RuntimeEnvironment.getApplication();
		PictureDetailActivity screen = pictureScreen();
		// The empty loop drains every start recorded while the screen was built, so the read after
		// the click sees only the click's intent.
		while (shadowOf(app).getNextStartedActivity() != null) {
		}
		screen.findViewById(R.id.setting).findViewById(buttonId).performClick();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertNotNull(started);
		assertEquals(cls.getName(), started.getComponent().getClassName());
		// Builds the page from the very intent the click produced, so any extras it carries reach
		// the page.
		return Robolectric.buildActivity(cls, started).setup().get();
	}

	@Test
	public void feedbackRefusesBlankThenSendsAndCloses() throws Exception {
		final FeedbackActivity page = open(FeedbackActivity.class, R.id.feedback_btn);
		EditText input = page.feedbackInput.getInputView();

		// Whitespace only counts as blank: the empty-text toast must appear and the field must be
		// cleared to "".
		input.setText("   ");
		page.findViewById(R.id.send).performClick();
		assertEquals(page.getString(R.string.feedback_text_empty), ShadowToast.getTextOfLatestToast());
		assertEquals("", input.getText().toString());

		input.setText("the pictures are lovely");
		page.findViewById(R.id.send).performClick();
		// Sending finishes asynchronously; the page finishing marks success, after which the
		// server must hold exactly this one feedback.
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return page.isFinishing();
			}
		});
		assertEquals(1, rule.server.getFeedbacks().size());
		assertEquals("the pictures are lovely", rule.server.getFeedbacks().get(0).content);
		assertEquals(page.getString(R.string.feedback_send_success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void feedbackThatCannotBeSentToastsAndStaysOpen() throws Exception {
		final FeedbackActivity page = open(FeedbackActivity.class, R.id.feedback_btn);
		// Stopping the server before the send makes it fail; the test waits for any toast, which
		// must not be the success text, and the typed text must remain.
		rule.server.stop();
		page.feedbackInput.getInputView().setText("hello");
		page.findViewById(R.id.send).performClick();
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		});
		assertFalse(page.getString(R.string.feedback_send_success).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(page.isFinishing());
		assertEquals("hello", page.feedbackInput.getInputView().getText().toString());
	}

	@Test
	public void manualCheckWithNoNewerVersionToasts() throws Exception {
		final PictureDetailActivity screen = pictureScreen();
		// Passes only once the server reports no newer version and the no-update toast is shown.
		screen.findViewById(R.id.setting).findViewById(R.id.check_update_btn).performClick();
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return screen.getString(R.string.selfupdate_noupdate_msg).equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	@Test
	public void invitationButtonFiresQqGroupIntentOrToasts() {
		InvitationActivity page = open(InvitationActivity.class, R.id.invitation_btn);
		Application app = RuntimeEnvironment.getApplication();

		page.findViewById(R.id.invitation_btn).performClick();
		Intent join = shadowOf(app).getNextStartedActivity();
		assertNotNull(join);
		assertTrue(join.getDataString().startsWith("mqqopensdkapi://bizAgent/qm/qr?"));

		// Robolectric now throws ActivityNotFoundException for intents no installed activity
		// resolves, so the second click finds no QQ and must toast while the page stays open.
		shadowOf(app).checkActivities(true);
		page.findViewById(R.id.invitation_btn).performClick();
		assertEquals(page.getString(R.string.install_qq_toast), ShadowToast.getTextOfLatestToast());
		assertFalse(page.isFinishing());
	}
}
