/*
 * Exercises the review page of the picture detail screen on a 360x640dp configuration. Reviews are
 * posted to the rule's server through the app's own requester, the detail screen is launched for
 * one picture, and the review button opens the page. Helpers read the laid-out rows and count only
 * data items. They also poll until a count or a visible text appears, because loading finishes off
 * the main looper. The controller field holds the latest launched screen, so a test can destroy it
 * and launch again.
 */
package com.tencent.tms.picture.ui.picturereview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.tms.picture.R;
import com.tencent.tms.picture.StandInServerRule;
import com.tencent.tms.picture.Waits;
import com.tencent.tms.picture.business.image.ReviewRequester;
import com.tencent.tms.picture.model.picture.PictureBean;
import com.tencent.tms.picture.model.picture.ReviewBean;
import com.tencent.tms.picture.ui.picturedetail.PictureDetailActivity;
import com.tencent.tms.picture.format.FormatUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ReviewListPageTest {

	@Rule
	public StandInServerRule rule = new StandInServerRule();

	/**
	 * Overwritten by each launch, so only the most recently launched screen can be torn down
	 * through it.
	 */
	ActivityController<PictureDetailActivity> controller;

	int pictureId() {
		return rule.server.getPictureIds().get(0);
	}

	/** Posts count reviews to the server through the app's requester. */
	void postReviews(final int count) throws Exception {
		// Each post waits until the server holds exactly i reviews before the next is sent, so the
		// server receives review 1 to review count in order; the tests rely on this when they
		// expect newest first.
		for (int i = 1; i <= count; i++) {
			// Copy of the loop counter for the anonymous Callable, which can capture only final
			// locals.
			final int sent = i;
			ReviewRequester.getInstance().sendReview(pictureId(), "review " + i);
			Waits.until(600, new Callable<Boolean>() {
				public Boolean call() {
					return rule.server.getReviews(pictureId()).size() == sent;
				}
			});
		}
	}

	PictureDetailActivity launch(long id) {
		ArrayList<PictureBean> list = new ArrayList<PictureBean>();
		PictureBean bean = new PictureBean();
		bean.mId = id;
		bean.mSummary = "picture " + id;
		bean.mFullScreenImgUrl = rule.server.getPictureUrl((int) id, "preview");
		bean.mThumbnailImgUrl = rule.server.getPictureUrl((int) id, "thumb");
		bean.mWallpaperImgUrl = rule.server.getPictureUrl((int) id, "full");
		list.add(bean);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PictureDetailActivity.class);
		intent.putParcelableArrayListExtra("extra_data_name", list);
		// Index 0 selects the only bean in the list.
		intent.putExtra("extra_sel_index_name", 0);
		controller = Robolectric.buildActivity(PictureDetailActivity.class, intent).setup();
		// Runs work posted during setup before the caller touches the screen's views.
		ShadowLooper.idleMainLooper();
		return controller.get();
	}

	/** Opens the review page with the review button. */
	ReviewListPage open(PictureDetailActivity activity) {
		activity.findViewById(R.id.reviewBtn).performClick();
		// Advances the looper clock by 100 ms so delayed work posted by the click has run before
		// the page's visibility is asserted.
		ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
		ReviewListPage page = (ReviewListPage) activity.findViewById(R.id.reviewPage);
		assertEquals(View.VISIBLE, page.getVisibility());
		return page;
	}

	static ListView list(ReviewListPage page) {
		return page.getReviewList().getListView();
	}

	/** Rows of the review list that are on screen, top to bottom. */
	static ArrayList<ReviewListItemView> rows(ReviewListPage page) {
		ArrayList<ReviewListItemView> rows = new ArrayList<ReviewListItemView>();
		ListView list = list(page);
		// getChildAt covers only the laid-out children, and the type check drops headers, footers
		// and other non-row views.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (list.getChildAt(i) instanceof ReviewListItemView) {
				rows.add((ReviewListItemView) list.getChildAt(i));
			}
		}
		return rows;
	}

	static String text(ReviewListItemView row) {
		return ((TextView) row.getContentView()).getText().toString();
	}

	static int reviewCount(ReviewListPage page) {
		ListView list = list(page);
		// Example: three reviews with one header and one footer give getCount 5, and 5 - 1 - 1 =
		// 3.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	static void waitForCount(final ReviewListPage page, final int count) throws Exception {
		Waits.until(600, new Callable<Boolean>() {
			public Boolean call() {
				return reviewCount(page) == count;
			}
		});
	}

	/**
	 * Depth-first search for a visible TextView with exactly this text. A view that is not VISIBLE
	 * returns false before its children are searched, so a hidden parent hides its whole subtree.
	 */
	static boolean showsText(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return false;
		}
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (showsText(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/** Taps the input area: the touch lifts, which opens the input popup. */
	View openInput(ReviewListPage page) {
		View input = page.findViewById(R.id.reviewView);
		// A down and an up at the same point, 50 ms apart on the event clock, form the tap.
		input.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		input.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 10, 0));
		ShadowLooper.idleMainLooper();
		// The application shadow's latest popup window is the input popup; its content view holds
		// the input field and the send button.
		PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		return popup.getContentView();
	}

	@Test
	public void openingThePageListsTheReviews() throws Exception {
		postReviews(3);
		PictureDetailActivity activity = launch(pictureId());
		final ReviewListPage page = open(activity);
		waitForCount(page, 3);
		assertEquals(View.VISIBLE, page.getReviewList().getVisibility());
		ArrayList<ReviewListItemView> rows = rows(page);
		// Newest first: the third review posted is the top row and the first review is the third
		// row.
		assertEquals("review 3", text(rows.get(0)));
		assertEquals("review 1", text(rows.get(2)));
		// The review button's subtree must also show the count formatted with the review unit
		// string.
		assertTrue(showsText(activity.findViewById(R.id.reviewBtn), FormatUtil.formatCountWithUnit(3, R.string.review)));
	}

	@Test
	public void scrollingToTheEndLoadsTheNextPage() throws Exception {
		// Twelve reviews while the first load waits for ten, so the last two can only come from
		// loading the next page.
		postReviews(12);
		PictureDetailActivity activity = launch(pictureId());
		final ReviewListPage page = open(activity);
		waitForCount(page, 10);
		ListView list = list(page);
		// The drag starts 10 px above the list's bottom and moves up 40 px every 100 ms for 40
		// steps, 1600 px in all, idling after each move so the list follows to its end.
		int x = list.getWidth() / 2;
		int y = list.getHeight() - 10;
		long t = 0;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 40; i++) {
			t += 100;
			list.dispatchTouchEvent(MotionEvent.obtain(0, t, MotionEvent.ACTION_MOVE, x, y - i * 40, 0));
			ShadowLooper.idleMainLooper();
		}
		t += 1000;
		list.dispatchTouchEvent(MotionEvent.obtain(0, t, MotionEvent.ACTION_UP, x, y - 1600, 0));
		waitForCount(page, 12);
		for (int i = 0; i < 12; i++) {
			// Positions skip the header items; the merged list must run from review 12 down to
			// review 1 with nothing missing or repeated.
			assertEquals("review " + (12 - i), ((ReviewBean) list.getItemAtPosition(list.getHeaderViewsCount() + i)).mContent);
		}
	}

	@Test
	public void aSentReviewShowsFirstAndReachesTheServer() throws Exception {
		postReviews(2);
		PictureDetailActivity activity = launch(pictureId());
		final ReviewListPage page = open(activity);
		waitForCount(page, 2);
		View input = openInput(page);
		((EditText) input.findViewById(R.id.inputArea)).setText("a new review");
		input.findViewById(R.id.sendBtn).performClick();
		// The count rises from 2 to 3, and the new text must be both the top row and the server's
		// first review.
		waitForCount(page, 3);
		assertEquals("a new review", text(rows(page).get(0)));
		assertEquals("a new review", rule.server.getReviews(pictureId()).get(0).content);
	}

	@Test
	public void blankTextIsRefused() throws Exception {
		PictureDetailActivity activity = launch(pictureId());
		ReviewListPage page = open(activity);
		View input = openInput(page);
		EditText text = (EditText) input.findViewById(R.id.inputArea);
		// Whitespace only counts as blank: the send is refused with a toast, the field is cleared,
		// and the popup stays open.
		text.setText("   ");
		input.findViewById(R.id.sendBtn).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(activity.getString(R.string.review_text_empty), ShadowToast.getTextOfLatestToast());
		assertEquals("", text.getText().toString());
		assertTrue(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		// A real-time pause gives any request sent off the main looper time to reach the server
		// before its reviews are checked.
		Thread.sleep(300);
		assertTrue(rule.server.getReviews(pictureId()).isEmpty());
	}

	@Test
	public void aLikedReviewStaysLikedAfterThePageReopens() throws Exception {
		postReviews(1);
		PictureDetailActivity activity = launch(pictureId());
		ReviewListPage page = open(activity);
		waitForCount(page, 1);
		TextView content = (TextView) rows(page).get(0).getContentView();
		// The praised color marks a liked review; the content must not use it before the tap and
		// must use it after the tap.
		int praised = activity.getResources().getColor(R.color.review_praised_color);
		assertTrue(content.getCurrentTextColor() != praised);
		content.performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(praised, content.getCurrentTextColor());

		// Destroys the screen and launches a new one; the liked color must return on the new rows,
		// so the like is kept beyond the destroyed views.
		controller.pause().stop().destroy();
		PictureDetailActivity again = launch(pictureId());
		final ReviewListPage page2 = open(again);
		waitForCount(page2, 1);
		assertEquals(praised, ((TextView) rows(page2).get(0).getContentView()).getCurrentTextColor());
	}

	@Test
	public void anUnknownPictureShowsTheNoReviewState() throws Exception {
		// An id the server does not list has no reviews, so the page must show the no-review text
		// and hide the list.
		PictureDetailActivity activity = launch(987654321L);
		final ReviewListPage page = open(activity);
		final String noReview = activity.getString(R.string.no_review);
		Waits.until(600, new Callable<Boolean>() {
			public Boolean call() {
				return showsText(page, noReview);
			}
		});
		assertEquals(View.GONE, page.getReviewList().getVisibility());
	}
}
