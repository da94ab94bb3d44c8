/*
 * Drives PictureListManager and ReviewListLoader against the rule's server through
 * ImageProtocolManager. It checks the order of the cached list, that reviews survive when the list
 * is built again, that an empty page still posts the list event and that review paging ends after
 * the last page. Answers arrive on worker threads, so sendAndWait and stored poll with Waits until
 * the answer or the cached picture is there.
 */
package com.tencent.tms.picture.business.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Message;

import com.tencent.component.event.ui.UIEventListener;
import com.tencent.component.protocol.ProtocolRequest;
import com.tencent.component.protocol.ProtocolRequestListener;
import com.tencent.component.protocol.ProtocolResponse;
import com.tencent.tms.picture.StandInServerRule;
import com.tencent.tms.picture.Waits;
import com.tencent.tms.picture.app.AstApp;
import com.tencent.tms.picture.model.picture.PictureBean;
import com.tencent.tms.picture.protocol.ImageProtocolManager;
import com.tencent.tms.picture.protocol.request.PraiseRequest;
import com.tencent.tms.picture.protocol.request.ReviewRequest;
import com.tencent.tms.picture.protocol.request.WallPaperListRequest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.WallpaperServer;

@RunWith(RobolectricTestRunner.class)
public class PictureListManagerTest {

	@Rule
	public StandInServerRule rule = new StandInServerRule();

	/**
	 * Marks either outcome as answered: this waits for any answer, not for success, and the tests
	 * check the result through the cache.
	 */
	private static void sendAndWait(ProtocolRequest request) throws Exception {
		final boolean[] answered = new boolean[1];
		request.setProtocolRequestListener(new ProtocolRequestListener() {
			public void onRequestSucessed(int seqNo, ProtocolRequest r, ProtocolResponse rsp) {
				answered[0] = true;
			}

			public void onRequestFailed(int seqNo, ProtocolRequest r, ProtocolResponse rsp) {
				answered[0] = true;
			}
		});
		ImageProtocolManager.getInstance().send(request);
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return answered[0];
			}
		});
	}

	/** The picture once the cache holds it as this test's server listed it, with that count. */
	private PictureBean stored(final long id, final long praiseCount) throws Exception {
		// Matching the URL of this run's server keeps a picture cached with another server address
		// from passing the wait.
		final String url = rule.server.getPictureUrl((int) id, "full");
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				PictureBean p = PictureListManager.getInstance().findPictureById(id);
				return p != null && url.equals(p.mWallpaperImgUrl) && p.mPraiseCount == praiseCount;
			}
		});
		return PictureListManager.getInstance().findPictureById(id);
	}

	@Test
	public void listIsCachedInServerOrder() throws Exception {
		PictureListManager.getInstance().requestPictureList();
		// 103 is the last picture in server order.
		stored(103, 0);

		ArrayList<ArrayList<PictureBean>> groups = PictureListManager.getInstance().getGroupedPictures();
		assertEquals(3, groups.size());
		// Three groups of three, newest group first: index i sits at group i / 3, position i % 3;
		// for i = 4 that is group 1, position 1, id 202, group id 3 - 1 = 2.
		long[] ids = {301, 302, 303, 201, 202, 203, 101, 102, 103};
		for (int i = 0; i < ids.length; i++) {
			PictureBean p = groups.get(i / 3).get(i % 3);
			assertEquals(ids[i], p.mId);
			assertEquals(3 - i / 3, p.mGroupId);
		}
		// The first group was published after the second.
		assertTrue(groups.get(0).get(0).mPublishTime > groups.get(1).get(0).mPublishTime);
	}

	@Test
	public void storedReviewsOutliveARebuild() throws Exception {
		PictureListManager.getInstance().requestPictureList();
		sendAndWait(new ReviewRequest(null, 301, "Soft light"));
		ReviewListLoader loader = ReviewListLoader.getInstance();
		loader.setPicture(stored(301, 0));
		loader.requestReviews();
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				PictureBean p = PictureListManager.getInstance().findPictureById(301);
				return p.mReviewList != null && !p.mReviewList.isEmpty();
			}
		});

		// The praise raises the server's count to 1, so waiting for 1 below proves that the list
		// was rebuilt before the review is checked.
		sendAndWait(new PraiseRequest(null, 301));
		PictureListManager.getInstance().requestPictureList();
		PictureBean rebuilt = stored(301, 1);
		assertEquals(1, rebuilt.mReviewCount);
		assertEquals("Soft light", rebuilt.mReviewList.get(0).mContent);
	}

	/** A fresh process (nothing listed in memory yet) gets an empty page: the list event still comes. */
	@Test
	public void emptyPageBeforeAnyPictureStillPostsTheList() throws Exception {
		// Drops the singleton so the manager starts with nothing listed, as in a fresh process.
		PictureListManager.instance = null;
		final List<?>[] listed = new List<?>[1];
		UIEventListener listener = new UIEventListener() {
			public void handleUIEvent(Message msg) {
				// Keeps the list posted with the event, so its arrival and its content can be
				// checked.
				listed[0] = (List<?>) msg.obj;
			}
		};
		AstApp.getInstance().getEventController().addUIEventListener(23, listener);
		// The initializer asks for page 2, which the test expects to come back with no pictures.
		WallPaperListRequest pastTheEnd = new WallPaperListRequest(null) {
			{
				pageNo = 2;
			}
		};
		// The manager itself handles the answer, as it does for its own requests.
		pastTheEnd.setProtocolRequestListener(PictureListManager.getInstance());
		ImageProtocolManager.getInstance().send(pastTheEnd);
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return listed[0] != null;
			}
		});
		assertTrue(listed[0].isEmpty());
		// Removed so that later tests do not write into this listener; this runs only when the
		// asserts pass.
		AstApp.getInstance().getEventController().removeUIEventListener(23, listener);
	}

	@Test
	public void lastReviewPageEndsThePaging() throws Exception {
		PictureListManager.getInstance().requestPictureList();
		// The loop runs REVIEW_PAGE_SIZE + 1 times, one review more than a page; with a page size
		// of 10 that is 11 reviews, a full first page and a second page of one.
		for (int i = 0; i <= WallpaperServer.REVIEW_PAGE_SIZE; i++) {
			sendAndWait(new ReviewRequest(null, 302, "Review " + i));
		}
		final ReviewListLoader loader = ReviewListLoader.getInstance();
		final PictureBean picture = stored(302, 0);
		loader.setPicture(picture);
		loader.requestReviews();
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				// A non-empty contextData shows that the first page arrived.
				return !loader.contextData.isEmpty();
			}
		});
		// Asks for the second page; hasMoreReviews turns false once the last page is in.
		loader.requestReviewsIfNeeded();
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return !loader.hasMoreReviews();
			}
		});
		assertEquals(WallpaperServer.REVIEW_PAGE_SIZE + 1, picture.mReviewList.size());
		// With no more pages, a further request returns -1.
		assertEquals(-1, loader.requestReviewsIfNeeded());
	}
}
