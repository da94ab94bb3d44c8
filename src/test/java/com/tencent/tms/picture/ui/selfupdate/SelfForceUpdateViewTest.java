/*
 * Runs SelfUpdateActivityTest.manualCheck with force set to true and no screen output. It then
 * checks which buttons the prompt has and what its Update button starts.
 */
package com.tencent.tms.picture.ui.selfupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.tencent.tms.picture.R;
import com.tencent.tms.picture.StandInServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A forced version found by the manual check opens the forced prompt, whose Update stays open. */
@RunWith(RobolectricTestRunner.class)
public class SelfForceUpdateViewTest {

	@Rule
	public StandInServerRule rule = new StandInServerRule();

	@Test
	public void forcedVersionOpensForcedDialog() throws Exception {
		SelfUpdateActivity prompt = SelfUpdateActivityTest.manualCheck(rule, true, null);
		// The forced layout has a finish button and no ignore button.
		assertNotNull(prompt.findViewById(R.id.btn_finish));
		assertNull(prompt.findViewById(R.id.btn_ignore));

		prompt.findViewById(R.id.btn_update).performClick();
		// Update must start an ACTION_VIEW intent whose data is the release's APK URL, while the
		// prompt keeps running.
		Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(SelfUpdateActivityTest.APK_URL, view.getDataString());
		assertFalse(prompt.isFinishing());
	}
}
