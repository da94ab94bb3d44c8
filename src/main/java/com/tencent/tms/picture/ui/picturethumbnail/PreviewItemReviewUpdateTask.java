/*
 * Runnable posted by PreviewListItemView partway through a fade; it refreshes the counts for
 * whichever picture is current when it runs.
 */
package com.tencent.tms.picture.ui.picturethumbnail;

class PreviewItemReviewUpdateTask implements Runnable {
    final PreviewListItemView view;
    PreviewItemReviewUpdateTask(PreviewListItemView itemView) { view = itemView; }
    public void run() {
        view.updateReviewAndPraiseNum(view.getCurrentIndex());
    }
}
