/*
 * Runnable that, when run, asks the activity to hide its tips with animation.
 */
package com.tencent.tms.picture.ui.picturethumbnail;

class HideTipsTask implements Runnable {
    final PreviewListActivity activity;
    HideTipsTask(PreviewListActivity activity) { this.activity = activity; }
    public void run() {
        activity.hideTipsWithAnimation();
    }
}
