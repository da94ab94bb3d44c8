/*
 * Writes values through the AppSettings singleton and reads them back from a newly constructed
 * instance, which shows that they were persisted and that a later write to a key replaces the
 * earlier one.
 */
package com.tencent.tms.picture.business.config;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Constructor;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

	/** A fresh AppSettings, loading from the store as one made at the next start does. */
	private static AppSettings load() throws Exception {
		// The constructor is private; reflection makes a second instance that loads from the
		// store.
		Constructor<AppSettings> c = AppSettings.class.getDeclaredConstructor();
		c.setAccessible(true);
		return c.newInstance();
	}

	@Test
	public void putValuesReadBackAfterANewLoad() throws Exception {
		AppSettings settings = AppSettings.getInstance();
		settings.putValue("report_size_1", 20);
		// Overwrites the 20 just written; 30 must be read back.
		settings.putValue("report_size_1", 30);
		settings.setChannelId("ch-7");
		settings.putValue("key_next_refresh_time_2", 1700000000000L);

		AppSettings next = load();
		// getReportSize((byte) 1) must read the value written under report_size_1.
		assertEquals(30, next.getReportSize((byte) 1));
		assertEquals("ch-7", next.getChannelId());
		assertEquals(1700000000000L, next.getLong("key_next_refresh_time_2", 0));
	}
}
