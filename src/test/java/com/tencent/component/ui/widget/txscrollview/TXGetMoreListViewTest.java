/*
 * Checks the load-more side of ReviewRefreshListView: completion calls in either order must leave
 * the list able to finish a load, and a listener that completes its load inside the callback must
 * not stop the next scroll to the end from loading again.
 */
package com.tencent.component.ui.widget.txscrollview;

import static org.junit.Assert.assertEquals;

import android.widget.AbsListView;
import android.widget.ListView;

import com.tencent.tms.picture.ui.picturereview.ReviewRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Load-more of the review list: the list's scroll callbacks and the page's completion calls. */
@RunWith(RobolectricTestRunner.class)
public class TXGetMoreListViewTest {

	@Test
	public void aListWithNoFooterTakesTheLoadCompletion() {
		ReviewRefreshListView view = new ReviewRefreshListView(RuntimeEnvironment.getApplication());
		view.onRefreshComplete(true);
		view.onRefreshComplete(false);
		// After true and then false, the state must be REFRESH_LOAD_FINISH.
		assertEquals(TXRefreshScrollViewBase.RefreshState.REFRESH_LOAD_FINISH, view.mGetMoreRefreshState);
	}

	@Test
	public void aLoadCompletedAtOnceLetsTheNextStopAtTheEndLoadAgain() {
		final ReviewRefreshListView view = new ReviewRefreshListView(RuntimeEnvironment.getApplication(), null);
		final int[] loads = { 0 };
		view.setRefreshListViewListener(state -> {
			loads[0]++;
			// Completes at once, before the scroll handling that started the load has returned.
			view.onRefreshComplete(true);
		});
		ListView list = view.getListView();
		// Each round is a fling, a scroll over zero items and a stop at idle; two rounds must give
		// two loads.
		for (int i = 0; i < 2; i++) {
			view.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
			view.onScroll(list, 0, 0, 0);
			view.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		}
		assertEquals(2, loads[0]);
	}
}
