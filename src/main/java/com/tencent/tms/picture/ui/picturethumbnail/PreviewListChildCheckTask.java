/*
 * Runnable that asks the activity to check item animations, but only once the list's inner view
 * has at least one child.
 */
package com.tencent.tms.picture.ui.picturethumbnail;

class PreviewListChildCheckTask implements Runnable {
    final PreviewListActivity activity;
    PreviewListChildCheckTask(PreviewListActivity activity) { this.activity = activity; }
    public void run() {
            if (activity.listView.getRefreshableView().getChildCount() > 0) {
                activity.checkItemAnimations();
            }
    }
}
