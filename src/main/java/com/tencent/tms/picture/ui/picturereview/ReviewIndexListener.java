package com.tencent.tms.picture.ui.picturereview;

/**
 * Receives the position of the selected index.
 */
public interface ReviewIndexListener {
    public void onIndexSelected(int position);
}
