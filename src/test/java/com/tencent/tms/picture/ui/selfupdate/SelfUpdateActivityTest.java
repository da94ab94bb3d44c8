/*
 * Tests the update prompt reached through manualCheck, a helper that SelfForceUpdateViewTest also
 * calls. The helper launches the picture detail screen and waits out the check run by the
 * process's first resume. It drains the started intents, then registers a release for the app's
 * package on the server and taps the settings page's check button. Finally it builds
 * SelfUpdateActivity from the intent that check starts. release fixes every field, and force
 * chooses between the forced prompt and the normal one.
 */
package com.tencent.tms.picture.ui.selfupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.tencent.tms.picture.R;
import com.tencent.tms.picture.StandInServerRule;
import com.tencent.tms.picture.Waits;
import com.tencent.tms.picture.app.BaseActivity;
import com.tencent.tms.picture.model.picture.PictureBean;
import com.tencent.tms.picture.ui.picturedetail.PictureDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import standin.WallpaperServer;

/**
 * The normal update prompt, opened by the settings page's manual check when the server offers a
 * newer version. Both tests leave the version popped, so either order holds.
 */
@RunWith(RobolectricTestRunner.class)
public class SelfUpdateActivityTest {

	@Rule
	public StandInServerRule rule = new StandInServerRule();

	/**
	 * Both prompt tests assert that the started view intent carries exactly this URL.
	 */
	static final String APK_URL = "http://download.example.com/picture-9.apk";

	static WallpaperServer.Release release(boolean force) {
		WallpaperServer.Release release = new WallpaperServer.Release();
		release.versionCode = 9;
		release.versionName = "9.0";
		release.force = force;
		release.publishTime = 1400000000L;
		release.newFeature = "new pictures every day";
		release.apkUrl = APK_URL;
		// 3 * 1024 * 1024 = 3145728 bytes.
		release.fileSize = 3 * 1024 * 1024;
		release.popWindowTitle = "A new version, 20% smaller";
		return release;
	}

	/**
	 * Opens the picture screen, lets the first-resume check (if it runs) finish, then offers the release and
	 * taps "check for update": returns the prompt the check opened.
	 */
	static SelfUpdateActivity manualCheck(StandInServerRule rule, boolean force,
			ActivityController<PictureDetailActivity>[] screenOut) throws Exception {
		final Application app = RuntimeEnvironment.getApplication();
		int id = rule.server.getPictureIds().get(0);
		PictureBean bean = new PictureBean();
		bean.mId = id;
		bean.mFullScreenImgUrl = rule.server.getPictureUrl(id, "preview");
		ArrayList<PictureBean> list = new ArrayList<PictureBean>();
		list.add(bean);
		Intent intent = new Intent(app, PictureDetailActivity.class);
		intent.putParcelableArrayListExtra("extra_data_name", list);
		// Read before setup, because the resume inside setup may be the process's first resume.
		boolean firstResume = !BaseActivity.justLaunched; // the process's first resume runs a check
		ActivityController<PictureDetailActivity> screen = Robolectric.buildActivity(PictureDetailActivity.class, intent).setup();
		if (screenOut != null) {
			screenOut[0] = screen;
		}
		// Waits until the server has received command 1, then sleeps 300 ms and idles the looper,
		// so that check's answer is handled before the release is offered.
		if (firstResume) {
			final WallpaperServer server = rule.server;
			Waits.until(new Callable<Boolean>() {
				public Boolean call() {
					return server.getReceivedCommands().contains(1);
				}
			});
			Thread.sleep(300);
			ShadowLooper.idleMainLooper();
		}
		// Drains every started intent so the next one read is the prompt opened by the manual
		// check.
		while (shadowOf(app).getNextStartedActivity() != null) {
		}

		// The release is offered only after the first-resume check is done, so only the manual
		// check can open a prompt for it.
		rule.server.setRelease(app.getPackageName(), release(force));
		screen.get().findViewById(R.id.setting).findViewById(R.id.check_update_btn).performClick();
		final Intent[] prompt = new Intent[1];
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				prompt[0] = shadowOf(app).getNextStartedActivity();
				return prompt[0] != null;
			}
		});
		assertEquals(SelfUpdateActivity.class.getName(), prompt[0].getComponent().getClassName());
		return Robolectric.buildActivity(SelfUpdateActivity.class, prompt[0]).setup().get();
	}

	@Test
	public void normalPromptUpdateOpensApkUrl() throws Exception {
		SelfUpdateActivity prompt = manualCheck(rule, false, null);
		// The title shows the release's pop window title, and the version line is the version
		// string resource formatted with 9.0.
		assertEquals("A new version, 20% smaller", ((TextView) prompt.findViewById(R.id.title)).getText().toString());
		assertEquals(prompt.getString(R.string.dialog_update_versionname, "9.0"),
				((TextView) prompt.findViewById(R.id.msg_versionname)).getText().toString());

		prompt.findViewById(R.id.btn_update).performClick();
		Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(APK_URL, view.getDataString());
		// Unlike the forced prompt, Update finishes the normal prompt.
		assertTrue(prompt.isFinishing());
	}

	@Test
	public void normalPromptIgnoreClosesAndDoesNotReopenOnResume() throws Exception {
		@SuppressWarnings("unchecked")
		ActivityController<PictureDetailActivity>[] screen = new ActivityController[1];
		SelfUpdateActivity prompt = manualCheck(rule, false, screen);
		assertNotNull(prompt.findViewById(R.id.btn_ignore));

		prompt.findViewById(R.id.btn_ignore).performClick();
		assertTrue(prompt.isFinishing());

		// Pausing and resuming the screen after ignore must start no activity, so the ignored
		// version is not offered again.
		screen[0].pause().resume();
		ShadowLooper.idleMainLooper();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
