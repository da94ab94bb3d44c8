/*
 * Callback through which code asks the review list page to hide.
 */
package com.tencent.tms.picture.ui.picturereview;

public interface ReviewListVisibilityCallback {
    public void hide();
}
