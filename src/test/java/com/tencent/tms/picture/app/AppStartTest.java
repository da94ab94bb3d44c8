/*
 * Starts the app as the launcher would, with StandInServerRule's server behind it, and checks the
 * Application singleton, the current activity and the exit by two Back presses. launch resolves
 * the package's launch intent to its activity class and takes it through setup. The exit test
 * moves the main looper's clock to put one press outside the two-second window and the next inside
 * it, then checks that every page finishes and that the process is killed only after a delay.
 */
package com.tencent.tms.picture.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Process;
import android.os.SystemClock;
import android.view.KeyEvent;

import com.tencent.tms.picture.R;
import com.tencent.tms.picture.StandInServerRule;
import com.tencent.tms.picture.ui.picturethumbnail.PreviewListActivity;
import com.tencent.tms.picture.ui.settings.FeedbackActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** The main screen is instrumented so its Back-press clock is Robolectric's. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.tencent.tms.picture.ui.picturethumbnail")
public class AppStartTest {

	@Rule
	public StandInServerRule rule = new StandInServerRule();

	/** Launches the manifest's MAIN/LAUNCHER activity through its intent, as the launcher does. */
	static Activity launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		// setup takes the activity through create, start and resume.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	@Test
	public void appStartsAndLauncherResumes() throws Exception {
		// The app's singleton must be the Application that Robolectric created from the manifest.
		assertSame(RuntimeEnvironment.getApplication(), AstApp.getInstance());
		Activity main = launch();
		ShadowLooper.idleMainLooper();
		assertTrue(main instanceof PreviewListActivity);
		assertSame(main, AstApp.getCurrentActivity()); // set by BaseActivity.onResume
		assertFalse(main.isFinishing());
	}

	@Test
	public void twoBackPressesWithinTwoSecondsExitTheApp() throws Exception {
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis()); // the device's wall clock
		Activity main = launch();
		// A second page, to show that the exit finishes pages other than the main one.
		Activity other = Robolectric.buildActivity(FeedbackActivity.class).setup().get();

		pressBack(main);
		// 2500 ms is past the two-second window, so the next press counts as a first press again.
		ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
		pressBack(main); // too late: only the prompt again
		ShadowLooper.idleMainLooper();
		assertEquals(main.getString(R.string.app_return_click_title), ShadowToast.getTextOfLatestToast());
		assertFalse(other.isFinishing());

		// This press comes with no time passed since the last one, inside the window, so the app
		// exits.
		pressBack(main);
		ShadowLooper.idleMainLooper();
		assertTrue(other.isFinishing());
		assertTrue(main.isFinishing());
		// The kill is delayed: it has not happened yet, and within another 500 ms of looper time
		// it has.
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	private static void pressBack(Activity activity) {
		// Down and then up, as a real key press sends them.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}
}
