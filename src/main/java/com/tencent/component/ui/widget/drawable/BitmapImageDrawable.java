package com.tencent.component.ui.widget.drawable;

import com.tencent.component.image.bitmap.BitmapImage;

/**
 * Draws a decoded bitmap image. A width or height above 0 is reported as the intrinsic size in
 * place of the bitmap's own.
 */
public class BitmapImageDrawable extends ImageDrawable {
    private final int width;
    private final int height;

    public BitmapImageDrawable(BitmapImage image, int width, int height) {
        super(image.getBitmap());
        this.width = width;
        this.height = height;
    }

    @Override
    public int getIntrinsicWidth() {
        return width > 0 ? width : super.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return height > 0 ? height : super.getIntrinsicHeight();
    }
}
