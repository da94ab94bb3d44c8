package com.tencent.tms.picture.ui.picturethumbnail;

/**
 * Hides the activity's tips, with animation, when run.
 */
class PreviewListUpdateTask implements Runnable {
    final PreviewListActivity activity;
    PreviewListUpdateTask(PreviewListActivity activity) { this.activity = activity; }
    public void run() {
        activity.hideTipsWithAnimation();
    }
}
