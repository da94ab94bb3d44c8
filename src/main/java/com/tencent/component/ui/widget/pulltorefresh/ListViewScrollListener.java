/*
 * Callback contract for reporting a list view's scroll position moving from old to new
 * coordinates.
 */
package com.tencent.component.ui.widget.pulltorefresh;

import android.widget.ListView;

public interface ListViewScrollListener {

	public abstract void onScroll(ListView view, int oldScrollX, int oldScrollY, int scrollX,
			int scrollY);
}
