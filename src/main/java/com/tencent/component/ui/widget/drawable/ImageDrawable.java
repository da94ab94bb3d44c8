package com.tencent.component.ui.widget.drawable;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * A drawable the image loader hands out. It is a BitmapDrawable, so callers that want the pixels
 * (saving, setting the wallpaper, recycling) reach them through getBitmap.
 */
public abstract class ImageDrawable extends BitmapDrawable {
    protected ImageDrawable(Bitmap bitmap) {
        super(null, bitmap);
    }
}
