package com.tencent.tms.picture.ui.picturereview;

/**
 * Receives the review list page's new visibility.
 */
public interface ReviewListVisibilityListener {
    public void onVisibilityChanged(int visibility);
}
