/*
 * Runnable that puts the activity's pull-to-refresh list into its refreshing state when run.
 */
package com.tencent.tms.picture.ui.picturethumbnail;

class PreviewListRefreshTask implements Runnable {
    final PreviewListActivity activity;
    PreviewListRefreshTask(PreviewListActivity activity) { this.activity = activity; }
    public void run() {
        activity.listView.setRefreshing();
    }
}
