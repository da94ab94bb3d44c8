package com.tencent.tms.picture.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.tencent.component.utils.FileUtil;
import com.tencent.tms.picture.Waits;
import com.tencent.tms.picture.ui.settings.FeedbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** In its own class: CrashReporter keeps the first Application it sees for the life of the JVM. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

	@Test
	public void uncaughtExceptionReachesCrashHandlerAndLeavesCrashLog() throws Exception {
		// InitTask registers the activity tracker CrashHandler relies on; it ends with AppInitTask.
		Waits.until(() -> AstApp.isAppForeground());
		Activity page = Robolectric.buildActivity(FeedbackActivity.class).setup().get();

		Thread worker = new Thread(new Runnable() {
			@Override
			public void run() {
				throw new IllegalStateException("boom in worker");
			}
		}, "crashing-worker");
		worker.start();
		worker.join(20000);

		assertTrue(page.isFinishing()); // CrashHandler.handleCrashSilently finished every page
		File[] logs = new File(FileUtil.getCacheDir(RuntimeEnvironment.getApplication(), "crash", true))
				.listFiles();
		assertEquals(1, logs.length);
		String log = new String(Files.readAllBytes(logs[0].toPath()), StandardCharsets.UTF_8);
		assertTrue(log.contains("thread: crashing-worker"));
		assertTrue(log.contains("IllegalStateException: boom in worker"));
	}
}
