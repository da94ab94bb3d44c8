package com.tencent.tms.picture.app;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.tencent.tms.picture.ui.picturethumbnail.PreviewListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void appStartsAndLauncherResumes() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof AstApp);
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.tencent.tms.picture");
		assertNotNull(launch);
		PreviewListActivity activity = Robolectric.buildActivity(PreviewListActivity.class, launch)
				.setup().get();
		ShadowLooper.idleMainLooper();
		assertTrue(activity.getWindow().getDecorView().isShown() || !activity.isFinishing());
	}
}
