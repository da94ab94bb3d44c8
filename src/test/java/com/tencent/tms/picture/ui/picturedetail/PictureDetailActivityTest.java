/*
 * Drives PictureDetailActivity over five pictures from the rule's server. launch builds the list
 * with preview, thumbnail and full URLs, passes it with a selected index, and idles the main
 * looper. swipe feeds a horizontal touch gesture and lets the pager settle for a second.
 * awaitDialog polls for a showing alert dialog with a given message. The tests cover paging both
 * ways with prefetch of the next image, a like that reaches server and cache, a rejected like,
 * setting the wallpaper, saving two pictures to the tupin folder, and Back on the page reached
 * past the last picture.
 */
package com.tencent.tms.picture.ui.picturedetail;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.tencent.component.image.ImageLoader;
import com.tencent.tms.picture.R;
import com.tencent.tms.picture.StandInServerRule;
import com.tencent.tms.picture.Waits;
import com.tencent.tms.picture.app.AstApp;
import com.tencent.tms.picture.cache.EntityManagerCache;
import com.tencent.tms.picture.format.FormatUtil;
import com.tencent.tms.picture.model.picture.PictureBean;
import com.tencent.tms.picture.ui.widget.AnimationButtonView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PictureDetailActivityTest {

	@Rule
	public StandInServerRule rule = new StandInServerRule();

	static String text(int resId) {
		return RuntimeEnvironment.getApplication().getString(resId);
	}

	/**
	 * Matches the message as well as whether the dialog is showing, so an earlier dialog with
	 * another message doesn't count.
	 */
	static void awaitDialog(final int resId) throws Exception {
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
				return dialog != null && dialog.isShowing()
						&& text(resId).equals(shadowOf(dialog).getMessage().toString());
			}
		});
	}

	ArrayList<PictureBean> pictures() {
		ArrayList<PictureBean> list = new ArrayList<PictureBean>();
		List<Integer> ids = rule.server.getPictureIds();
		// Takes the first five server ids, so the server must hold at least five pictures.
		for (int i = 0; i < 5; i++) {
			int id = ids.get(i);
			PictureBean bean = new PictureBean();
			bean.mId = id;
			bean.mSummary = "picture " + id;
			// Each size maps to one server URL: preview for full screen, thumb for the thumbnail,
			// and full for the wallpaper.
			bean.mFullScreenImgUrl = rule.server.getPictureUrl(id, "preview");
			bean.mThumbnailImgUrl = rule.server.getPictureUrl(id, "thumb");
			bean.mWallpaperImgUrl = rule.server.getPictureUrl(id, "full");
			list.add(bean);
		}
		return list;
	}

	PictureDetailActivity launch(int index) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PictureDetailActivity.class);
		intent.putParcelableArrayListExtra("extra_data_name", pictures());
		intent.putExtra("extra_sel_index_name", index);
		PictureDetailActivity activity = Robolectric.buildActivity(PictureDetailActivity.class, intent).setup().get();
		// Idles once more so work posted during setup has run before the test reads views.
		ShadowLooper.idleMainLooper();
		return activity;
	}

	/** A finger swipe across the page, from x = from to x = to, then the page settles. */
	static void swipe(View view, int from, int to) {
		long t = SystemClock.uptimeMillis();
		// All events share one y, halfway down the view, so the gesture is purely horizontal.
		int y = view.getHeight() / 2;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
		// Moves go in 30 px steps, starting a third of a step in. For a width of 1080, a forward
		// swipe goes down at 1060, moves from 1050 to 30, and lifts at 20.
		int step = to > from ? 30 : -30;
		for (int x = from + step / 3; step > 0 ? x <= to : x >= to; x += step) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, to, y, 0));
		// One second of idling lets the pager finish scrolling before its state is read.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	@Test
	public void swipesThroughThePicturesAndBack() throws Exception {
		final PictureDetailActivity activity = launch(0);
		TextView index = (TextView) activity.findViewById(R.id.index_and_total);
		TextView summary = (TextView) activity.findViewById(R.id.summary);
		int width = activity.viewPager.getWidth();
		List<Integer> ids = rule.server.getPictureIds();
		// Walks forward to the last picture and back to the first, so every page is reached by a
		// swipe in each direction.
		int[] path = { 0, 1, 2, 3, 4, 3, 2, 1, 0 };
		for (int n = 0; n < path.length; n++) {
			if (n > 0) {
				boolean forward = path[n] > path[n - 1];
				// Forward swipes go right to left; each swipe starts and ends 20 px in from the
				// edges.
				swipe(activity.viewPager, forward ? width - 20 : 20, forward ? 20 : width - 20);
			}
			// The index text is one-based, for example "3 / 5" when path[n] is 2.
			assertEquals((path[n] + 1) + " / 5", index.getText().toString());
			assertEquals("picture " + ids.get(path[n]), summary.getText().toString());
			// Checked once, while picture 1 is shown: picture 2's full-screen image must already
			// be on disk before any swipe shows it.
			if (n == 1) {
				// The next neighbour's image is fetched ahead of the swipe that would show it.
				Waits.until(new Callable<Boolean>() {
					public Boolean call() {
						File file = ImageLoader.getInstance(activity).getImageFile(activity.pictures.get(2).mFullScreenImgUrl);
						return file != null && file.exists();
					}
				});
			}
		}
	}

	@Test
	public void likeRaisesCountAndStoresIt() throws Exception {
		final PictureDetailActivity activity = launch(1);
		final long id = activity.pictures.get(1).mId;
		final AnimationButtonView praise = (AnimationButtonView) activity.findViewById(R.id.praiseBtn);
		praise.performClick();
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return activity.pictures.get(1).mPraiseCount == 1;
			}
		});
		// The server's own count proves the like was sent, not just drawn.
		assertEquals(1, rule.server.getPraiseCount((int) id));
		assertEquals(FormatUtil.formatCountWithUnit(1L, R.string.praise),
				((TextView) praise.findViewById(R.id.animation_button_text)).getText().toString());
		// Reads the row back from the cache's wallpaper table, showing the new count was stored as
		// well as shown.
		PictureBean stored = EntityManagerCache.getInstance(AstApp.getInstance())
				.entityManager(PictureBean.class, "wallpaper").findById(id);
		assertEquals(1, stored.mPraiseCount);
	}

	@Test
	public void likeRejectedShowsPraiseFail() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PictureDetailActivity.class);
		ArrayList<PictureBean> list = pictures();
		// 999999 is unknown to the server, so the like is refused. No index extra is passed, so
		// the first picture is the one shown.
		list.get(0).mId = 999999;
		intent.putParcelableArrayListExtra("extra_data_name", list);
		final PictureDetailActivity activity = Robolectric.buildActivity(PictureDetailActivity.class, intent).setup().get();
		activity.findViewById(R.id.praiseBtn).performClick();
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return text(R.string.praise_fail).equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// A refused like must leave the count at 0.
		assertEquals(0, activity.pictures.get(0).mPraiseCount);
	}

	@Test
	public void setWallpaperReachesHostWallpaper() throws Exception {
		PictureDetailActivity activity = launch(0);
		activity.findViewById(R.id.setwallpaperBtn).performClick();
		awaitDialog(R.string.set_wallpaper_success);
		// The shadow wallpaper manager holds the bitmap set for the system wallpaper.
		assertNotNull(shadowOf(WallpaperManager.getInstance(activity))
				.getBitmap(WallpaperManager.FLAG_SYSTEM));
	}

	@Test
	public void saveTwoPicturesLeavesTwoFilesInTupin() throws Exception {
		PictureDetailActivity activity = launch(0);
		activity.findViewById(R.id.downloadBtn).performClick();
		awaitDialog(R.string.picture_save_success);
		// Dismissed so the next awaitDialog waits for the second save's dialog rather than
		// matching this one.
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		swipe(activity.viewPager, activity.viewPager.getWidth() - 20, 20);
		activity.findViewById(R.id.downloadBtn).performClick();
		awaitDialog(R.string.picture_save_success);
		File folder = new File(Environment.getExternalStorageDirectory(), "tupin");
		// Exactly two files are expected, so the folder must start empty.
		assertEquals(2, folder.listFiles().length);
		for (int i = 0; i < 2; i++) {
			String url = activity.pictures.get(i).mWallpaperImgUrl;
			byte[] served;
			// Fetches the same URL again to compare the served bytes with the saved file.
			try (InputStream in = new URL(url).openStream()) {
				served = in.readAllBytes();
			}
			// Saved files are named after the last path segment of the wallpaper URL.
			File saved = new File(folder, url.substring(url.lastIndexOf('/') + 1));
			assertArrayEquals(served, Files.readAllBytes(saved.toPath()));
		}
		assertFalse(ShadowToast.showedToast(text(R.string.sdcard_unavailable)));
	}

	@Test
	public void backOnTheInvitationPageReturnsToThePictures() throws Exception {
		PictureDetailActivity activity = launch(4);
		int width = activity.viewPager.getWidth();
		swipe(activity.viewPager, width - 20, 20);
		// The swipe past the last picture leaves the pager scrolled by one width.
		assertEquals(width, activity.viewPager.getScrollX());

		// Both down and up are sent, making a complete Back press.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// Back here only leaves the extra page: the activity stays open and the pager returns to
		// the first scroll position.
		assertFalse(activity.isFinishing());
		assertEquals(0, activity.viewPager.getScrollX());
	}
}
