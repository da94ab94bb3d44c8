package com.tencent.tms.picture;

import android.os.Environment;

import com.tencent.tms.picture.business.config.AppSettings;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import standin.WallpaperServer;

/**
 * Starts the stand-in wallpaper server, points the app's server setting at it and gives the
 * device the free storage and the mounted external storage a phone has; stops the server after
 * the test.
 */
public class StandInServerRule extends ExternalResource {

	public final WallpaperServer server = new WallpaperServer();

	@Override
	protected void before() throws Throwable {
		server.start();
		AppSettings.getInstance().setServerUrl(server.getProtocolUrl());
		ShadowStatFs.registerStats("/", 4 * 1024 * 1024, 2 * 1024 * 1024, 2 * 1024 * 1024);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@Override
	protected void after() {
		server.stop();
	}
}
