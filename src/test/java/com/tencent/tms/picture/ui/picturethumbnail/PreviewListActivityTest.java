/*
 * Tests the thumbnail list screen, started with the launcher intent. Rows group pictures by day.
 * The list comes from the server on a first start and from the cached list on later starts. The
 * tests cover pull to refresh, the empty and offline states, the row slideshow, item taps, praise
 * updates and the pull-up invitation page. Before each test the cached list and the next refresh
 * time are cleared. After each test every launched screen still alive is destroyed. listRequests
 * counts the server's received commands equal to 51.
 */
package com.tencent.tms.picture.ui.picturethumbnail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.component.image.ImageLoader;
import com.tencent.component.ui.widget.image.AsyncImage;
import com.tencent.component.ui.widget.image.AsyncImageView;
import com.tencent.tms.picture.R;
import com.tencent.tms.picture.StandInServerRule;
import com.tencent.tms.picture.Waits;
import com.tencent.tms.picture.business.config.AppSettings;
import com.tencent.tms.picture.business.image.PictureListManager;
import com.tencent.tms.picture.business.image.PraiseRequester;
import com.tencent.tms.picture.model.picture.PictureBean;
import com.tencent.tms.picture.ui.picturedetail.PictureDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PreviewListActivityTest {

	@Rule
	public StandInServerRule rule = new StandInServerRule();

	/** The cache and the refresh time live in statics shared by the tests of this class. */
	@Before
	public void emptyCache() {
		// An empty list and a refresh time of 0 make each test start with no cache and with a
		// refresh already due.
		PictureListManager.getInstance().replaceAll(new ArrayList<PictureBean>());
		AppSettings.getInstance().putValue("key_next_refresh_time_2", 0L);
	}

	/**
	 * Every controller made by launch is recorded here so destroyPages can reach screens a test
	 * left open.
	 */
	private final ArrayList<ActivityController<PreviewListActivity>> launched =
			new ArrayList<ActivityController<PreviewListActivity>>();

	/** A page left alive would take the next test's events too (the event controller is static). */
	@After
	public void destroyPages() {
		for (ActivityController<PreviewListActivity> page : launched) {
			// Skips screens the test already destroyed itself.
			if (!page.get().isDestroyed()) {
				page.pause().stop().destroy();
			}
		}
	}

	private ActivityController<PreviewListActivity> launch() {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.tencent.tms.picture");
		ActivityController<PreviewListActivity> page = Robolectric.buildActivity(PreviewListActivity.class, intent).setup();
		launched.add(page);
		return page;
	}

	private static ArrayList<PreviewListItemView> rows(PreviewListActivity activity) {
		// getRefreshableView is the inner ListView of the pull-to-refresh widget; only laid-out
		// PreviewListItemView children count, not headers or footers.
		ListView list = activity.listView.getRefreshableView();
		ArrayList<PreviewListItemView> rows = new ArrayList<PreviewListItemView>();
		for (int i = 0; i < list.getChildCount(); i++) {
			if (list.getChildAt(i) instanceof PreviewListItemView) {
				rows.add((PreviewListItemView) list.getChildAt(i));
			}
		}
		return rows;
	}

	private PreviewListActivity launchLoaded() throws Exception {
		final PreviewListActivity activity = launch().get();
		Waits.until(100, () -> rows(activity).size() > 0);
		return activity;
	}

	/**
	 * A second start over the cache the first one filled: no refresh runs, so the rows stand
	 * still from the start (the refresh's header slide runs on the wall clock, not the looper's).
	 */
	private PreviewListActivity launchCached() throws Exception {
		ActivityController<PreviewListActivity> first = launch();
		final PreviewListActivity activity = first.get();
		Waits.until(100, () -> rows(activity).size() > 0);
		// The first screen is destroyed before the second launch, so only the screen that starts
		// from the filled cache stays alive.
		first.pause().stop().destroy();
		return launch().get();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private int listRequests() {
		// Counts how many of the server's received commands equal 51.
		return Collections.frequency(rule.server.getReceivedCommands(), 51);
	}

	@Test
	public void showsServerGroupsThenTheCacheOnSecondStart() throws Exception {
		ActivityController<PreviewListActivity> first = launch();
		final PreviewListActivity activity = first.get();
		// No rows straight after setup: rows appear only once the server's answer arrives.
		assertTrue(rows(activity).isEmpty());
		Waits.until(100, () -> rows(activity).size() > 0);
		assertEquals(1, listRequests());
		final PreviewListItemView today = rows(activity).get(0);
		// Today's group is first and holds three pictures; the second row is a different day.
		assertEquals("今天", text(today, R.id.date));
		assertEquals("3", text(today, R.id.num));
		assertFalse("今天".equals(text(rows(activity).get(1), R.id.date)));
		final AsyncImageView thumb = (AsyncImageView) today.findViewById(R.id.first_img);
		Waits.until(100, () -> thumb.getImageStatus() == AsyncImage.STATUS_LOADED);
		assertNotNull(thumb.getDrawable());
		// The first thumbnail, picture 301, is loaded and also stored as an image file.
		assertTrue(ImageLoader.getInstance(activity).getImageFile(rule.server.getPictureUrl(301, "thumb")).exists());
		// A successful load moves the next refresh time past the current time.
		assertTrue(AppSettings.getInstance().getLong("key_next_refresh_time_2", 0) > System.currentTimeMillis());
		first.pause().stop().destroy();

		// Not due any more: the second start shows the cached groups at once and asks nothing.
		PreviewListActivity second = launch().get();
		assertEquals("今天", text(rows(second).get(0), R.id.date));
		// Two seconds of looper time pass and the count stays at one, because the refresh is not
		// due.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals(1, listRequests());
	}

	/** A finger drag on the view from y = from to y = to. */
	private static void drag(View view, int from, int to) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
		int step = to > from ? 30 : -30;
		for (int y = from + step / 3; step > 0 ? y <= to : y >= to; y += step) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, to, 0));
	}

	private static void pullDown(PreviewListActivity activity) {
		// Drags the refresh widget itself, not its inner list, 400 px downward.
		drag(activity.listView, 50, 450);
	}

	@Test
	public void pullByHandRefreshesOnlyWhenDue() throws Exception {
		// The first pull starts a refresh that ends within 1.1 s of looper time without a second
		// list request, because the next refresh time lies in the future.
		final PreviewListActivity activity = launchCached();
		pullDown(activity);
		assertTrue(activity.listView.isRefreshing());
		ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
		assertFalse(activity.listView.isRefreshing());
		assertEquals(1, listRequests());

		// Resetting the time to 0 makes the refresh due, so the second pull must send a second
		// list request.
		AppSettings.getInstance().putValue("key_next_refresh_time_2", 0L);
		// the header slides back on the wall clock
		Waits.until(100, () -> activity.listView.getScrollY() == 0);
		pullDown(activity);
		assertTrue(activity.listView.isRefreshing());
		Waits.until(100, () -> !activity.listView.isRefreshing());
		assertEquals(2, listRequests());
	}

	@Test
	public void serverDownShowsTheEmptyStateAndNoNetworkTheNoNetworkImage() throws Exception {
		// With the server stopped, the empty view shows with no drawable. With no active network,
		// it shows the no-network image and the screen must not finish.
		rule.server.stop();
		final ListView list = launch().get().listView.getRefreshableView();
		Waits.until(100, () -> list.getEmptyView() != null && list.getEmptyView().isShown());
		assertEquals(null, ((ImageView) list.getEmptyView()).getDrawable());

		setNetworkActive(false);
		PreviewListActivity activity = launch().get();
		final ListView offline = activity.listView.getRefreshableView();
		Waits.until(100, () -> offline.getEmptyView() != null && offline.getEmptyView().isShown());
		assertEquals(R.drawable.no_network_txt_img,
				shadowOf(((ImageView) offline.getEmptyView()).getDrawable()).getCreatedFromResId());
		assertFalse(activity.isFinishing());
	}

	/**
	 * Passing false sets the shadow's active network info to null, which reads as offline; passing
	 * true re-sets the current info.
	 */
	private static void setNetworkActive(boolean active) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(active ? cm.getActiveNetworkInfo() : null);
	}

	@Test
	public void rowSlideshowAndTapOpenDetailAtTheFlatIndex() throws Exception {
		final PreviewListActivity activity = launchCached();
		final PreviewListItemView first = rows(activity).get(0);
		// the first row is fully on screen: it fades to its next picture after 2 s
		Waits.until(100, () -> first.getCurrentIndex() == 1);
		AsyncImageView second = (AsyncImageView) first.findViewById(R.id.second_img);
		// The fade shows the second image, the thumbnail of picture 302.
		assertTrue(ImageLoader.getInstance(activity).getImageFile(rule.server.getPictureUrl(302, "thumb")).exists());
		assertEquals(View.VISIBLE, second.getVisibility());

		ListView list = activity.listView.getRefreshableView();
		// Tapping the second row opens detail with all nine pictures in one flat list. The index
		// is 3, because today's three pictures take indices 0 to 2.
		PreviewListItemView row = rows(activity).get(1);
		int pos = list.getPositionForView(row);
		list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(PictureDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(9, intent.getParcelableArrayListExtra("extra_data_name").size());
		assertEquals(3, intent.getIntExtra("extra_sel_index_name", -1));

		// The first row now shows its second picture, so the tap selects flat index 1, which is
		// picture 302.
		pos = list.getPositionForView(first);
		list.performItemClick(first, pos, list.getItemIdAtPosition(pos));
		intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(1, intent.getIntExtra("extra_sel_index_name", -1));
		PictureBean shown = (PictureBean) intent.getParcelableArrayListExtra("extra_data_name").get(1);
		assertEquals(302, shown.mId);
	}

	@Test
	public void praiseFromAnotherScreenRaisesTheCountInTheList() throws Exception {
		PreviewListActivity activity = launchLoaded();
		PreviewListAdapter adapter = (PreviewListAdapter) ((HeaderViewListAdapter) activity.listView
				.getRefreshableView().getAdapter()).getWrappedAdapter();
		// Two beans from the first group, read from the adapter inside the header wrapper; the
		// second starts with zero praises.
		final PictureBean first = adapter.getData().get(0).get(0);
		final PictureBean bean = adapter.getData().get(0).get(1);
		assertEquals(0, bean.mPraiseCount);
		// Two quick likes, the second sent before the first is answered: each raises its own picture.
		PraiseRequester.getInstance().sendPraise(first.mId);
		PraiseRequester.getInstance().sendPraise(bean.mId);
		Waits.until(100, () -> first.mPraiseCount + bean.mPraiseCount == 2);
		assertEquals(1, first.mPraiseCount);
		assertEquals(1, bean.mPraiseCount);
		assertEquals(1, rule.server.getPraiseCount((int) bean.mId));
	}

	@Test
	public void offlineTipsShowOverTheCacheAndSlideAwayAfter3s() throws Exception {
		launchLoaded();
		// Offline with a filled cache: the tips view shows at once and is INVISIBLE after 3.5 s of
		// looper time.
		setNetworkActive(false);
		PreviewListActivity activity = launch().get();
		assertEquals(View.VISIBLE, activity.tipsView.getVisibility());
		ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);
		assertEquals(View.INVISIBLE, activity.tipsView.getVisibility());
	}

	/** The pull-up limit, a fifth of the screen, must exceed the footer's height, as on a phone. */
	@Test
	@Config(qualifiers = "h640dp")
	public void pullUpAtTheEndRevealsTheInvitationPageAndItsBackRestoresTheList() throws Exception {
		final PreviewListActivity activity = launchCached();
		ListView list = activity.listView.getRefreshableView();
		// Selects the last item and lets a second of looper time pass, so the list sits at its end
		// before the upward drag.
		list.setSelection(list.getCount() - 1);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// A 400 px upward drag past the end; the list turning INVISIBLE shows the invitation page
		// has taken over.
		drag(activity.listView, 400, 0);
		Waits.until(100, () -> activity.listView.getVisibility() == View.INVISIBLE);

		// The invitation page's back button must make the list visible again at once, with no
		// idling.
		activity.findViewById(R.id.invitationpage).findViewById(R.id.back).performClick();
		assertEquals(View.VISIBLE, activity.listView.getVisibility());
	}
}
