/*
 * Forwards every touch on its view to the list view's handleTouch.
 */
package com.tencent.tms.picture.ui.picturereview;

import android.view.MotionEvent;
import android.view.View;

class RefreshListTouchListener implements View.OnTouchListener {
    final ReviewRefreshListView listView;

    RefreshListTouchListener(ReviewRefreshListView listView) {
        this.listView = listView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        listView.handleTouch(view, event);
        // Returning false never consumes the touch, so the view's own touch handling still runs
        // afterwards.
        return false;
    }
}
