/*
 * Follows the update link while the app is in the background. A newer release is set on the
 * server, and the main screen is launched until its check starts SelfUpdateActivity. The screen is
 * then paused and stopped, and the queue of started activities is drained. The link must resolve
 * to LinkProxyActivity, which finishes after starting PreviewListActivity. Delivering that intent
 * to the running main screen must start the update prompt again, and the prompt must lay out its
 * ignore button.
 */
package com.tencent.tms.picture.ui.link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.tencent.tms.picture.R;
import com.tencent.tms.picture.StandInServerRule;
import com.tencent.tms.picture.Waits;
import com.tencent.tms.picture.ui.picturethumbnail.PreviewListActivity;
import com.tencent.tms.picture.ui.selfupdate.SelfUpdateActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import standin.WallpaperServer;

@RunWith(RobolectricTestRunner.class)
public class LinkProxyActivityTest {

	@Rule
	public StandInServerRule rule = new StandInServerRule();

	/**
	 * The app is in the background with a newer version known (its launch check found it); the
	 * update link brings the main screen back, which opens the update prompt.
	 */
	@Test
	public void updateLinkOpensMainScreenAndUpdatePrompt() throws Exception {
		final Application app = RuntimeEnvironment.getApplication();
		WallpaperServer.Release release = new WallpaperServer.Release();
		release.versionCode = 9;
		release.versionName = "9.0";
		release.apkUrl = "http://download.example.com/picture-9.apk";
		rule.server.setRelease(app.getPackageName(), release);
		ActivityController<PreviewListActivity> main = Robolectric.buildActivity(PreviewListActivity.class,
				app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
		// The launch check runs asynchronously, and its prompt appears only as a started-activity
		// intent, so that intent is polled for.
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				Intent started = shadowOf(app).getNextStartedActivity();
				return started != null && SelfUpdateActivity.class.getName().equals(started.getComponent().getClassName());
			}
		});
		main.pause().stop();
		// Drains the queue of started intents, so the later reads see only what the link starts.
		while (shadowOf(app).getNextStartedActivity() != null) {
		}

		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("tmsp://app?fromUpdateNotify=1&selflink=1"));
		// Resolving through the package manager checks that the manifest sends this link to the
		// proxy.
		assertEquals(LinkProxyActivity.class.getName(),
				app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
		LinkProxyActivity proxy = Robolectric.buildActivity(LinkProxyActivity.class, link).setup().get();
		// The proxy finishes within setup, having only passed the link on.
		assertTrue(proxy.isFinishing());
		Intent toMain = shadowOf(app).getNextStartedActivity();
		assertNotNull(toMain);
		assertEquals(PreviewListActivity.class.getName(), toMain.getComponent().getClassName());

		// The main screen is single-task: the intent reaches the running one.
		main.newIntent(toMain).restart().resume();
		Intent prompt = shadowOf(app).getNextStartedActivity();
		assertNotNull(prompt);
		assertEquals(SelfUpdateActivity.class.getName(), prompt.getComponent().getClassName());
		// Building the prompt from the forwarded intent shows that the intent carries enough for
		// its layout to load.
		SelfUpdateActivity dialog = Robolectric.buildActivity(SelfUpdateActivity.class, prompt).setup().get();
		assertNotNull(dialog.findViewById(R.id.btn_ignore));
	}
}
