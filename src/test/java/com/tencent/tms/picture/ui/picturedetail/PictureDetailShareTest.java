/*
 * Drives the share button of the picture detail screen for one picture from the rule's server. It
 * clicks twice, in order. The first click comes before any target package exists and must show the
 * not-installed toast. The second comes after a package with SDK-version metadata is registered,
 * and must start WXEntryActivity. Running that activity with the started intent must then produce
 * the success toast.
 */
package com.tencent.tms.picture.ui.picturedetail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.tencent.tms.picture.R;
import com.tencent.tms.picture.StandInServerRule;
import com.tencent.tms.picture.Waits;
import com.tencent.tms.picture.model.picture.PictureBean;
import com.tencent.tms.picture.wxapi.WXEntryActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * The share session outlives the Application (it is kept in a static map), so the share job has
 * this class, and one test, to itself.
 */
@RunWith(RobolectricTestRunner.class)
public class PictureDetailShareTest {

	/**
	 * Supplies rule.server, which gives the picture id and the preview and full image URLs used to
	 * build the bean.
	 */
	@Rule
	public StandInServerRule rule = new StandInServerRule();

	@Test
	public void shareNeedsWeChatThenAnswerShowsSuccess() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The bean gets only an id and two URLs, and goes to the screen as a one-item list under
		// the extra key the other detail tests also use.
		ArrayList<PictureBean> list = new ArrayList<PictureBean>();
		PictureBean bean = new PictureBean();
		bean.mId = rule.server.getPictureIds().get(0);
		bean.mFullScreenImgUrl = rule.server.getPictureUrl((int) bean.mId, "preview");
		bean.mWallpaperImgUrl = rule.server.getPictureUrl((int) bean.mId, "full");
		list.add(bean);
		Intent intent = new Intent(app, PictureDetailActivity.class);
		intent.putParcelableArrayListExtra("extra_data_name", list);
		PictureDetailActivity activity = Robolectric.buildActivity(PictureDetailActivity.class, intent).setup().get();

		activity.findViewById(R.id.share_view).performClick();
		// Flushes the main looper so the toast posted by the click exists before the latest toast
		// is read.
		ShadowLooper.idleMainLooper();
		assertEquals(app.getString(R.string.share_not_install_wechat), ShadowToast.getTextOfLatestToast());

		// Registers a package whose application metadata carries an SDK-version int in the shadow
		// package manager, so the second click finds the app installed.
		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		weChat.applicationInfo = new ApplicationInfo();
		weChat.applicationInfo.packageName = "com.tencent.mm";
		weChat.applicationInfo.metaData = new Bundle();
		weChat.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", 0x21020001);
		shadowOf(app.getPackageManager()).installPackage(weChat);

		activity.findViewById(R.id.share_view).performClick();
		// A one-element array lets the lambda store the started intent, since a lambda can only
		// capture effectively final locals.
		final Intent[] answer = new Intent[1];
		// getNextStartedActivity consumes the intent, so the value that made the condition true
		// has to be kept in answer[0].
		Waits.until(() -> (answer[0] = shadowOf(app).getNextStartedActivity()) != null);
		assertEquals(WXEntryActivity.class.getName(), answer[0].getComponent().getClassName());
		// Setting up WXEntryActivity with the captured intent hands the result back to the share
		// flow, and idling the looper lets the success toast appear.
		Robolectric.buildActivity(WXEntryActivity.class, answer[0]).setup();
		ShadowLooper.idleMainLooper();
		assertEquals(app.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
	}
}
