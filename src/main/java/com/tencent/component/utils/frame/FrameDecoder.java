package com.tencent.component.utils.frame;

import android.graphics.Bitmap;

import com.tencent.component.utils.DecodeUtils;

/**
 * Gives a file's frames one by one. A still image has a single frame; nextFrame returns null
 * after the last one, and after recycle.
 */
public class FrameDecoder {
    private final String path;
    private int index;
    private boolean recycled;

    public FrameDecoder(String path) {
        this.path = path;
    }

    public Frame nextFrame() {
        if (recycled || index > 0) {
            return null;
        }
        index++;
        Bitmap bitmap = DecodeUtils.decode(path, null);
        return bitmap == null ? null : new Frame(bitmap, 0);
    }

    public void recycle() {
        recycled = true;
    }
}
