/*
 * Runnable that marks the activity's list refresh complete, then calls the activity's
 * refreshListDelayed.
 */
package com.tencent.tms.picture.ui.picturethumbnail;

class PreviewListRefreshCompleteTask implements Runnable {
    final PreviewListActivity activity;
    PreviewListRefreshCompleteTask(PreviewListActivity activity) { this.activity = activity; }
    public void run() {
        activity.listView.setRefreshComplete(true);
        activity.refreshListDelayed();
    }
}
