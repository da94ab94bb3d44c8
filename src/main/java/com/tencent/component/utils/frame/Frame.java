package com.tencent.component.utils.frame;

import android.graphics.Bitmap;

/**
 * One decoded frame and how long it is shown, in milliseconds.
 */
public class Frame {
    public Bitmap bitmap;
    public long delay;

    public Frame(Bitmap bitmap, long delay) {
        this.bitmap = bitmap;
        this.delay = delay;
    }
}
