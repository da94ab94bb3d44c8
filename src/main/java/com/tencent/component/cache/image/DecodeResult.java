package com.tencent.component.cache.image;

import com.tencent.component.image.bitmap.ImageSource;

/**
 * What a decode task gives back: the image, or the error that stopped it. Neither is set when the
 * task was cancelled.
 */
public class DecodeResult {
    private ImageSource image;
    private Throwable error;

    public void setImage(ImageSource image) {
        this.image = image;
    }

    public ImageSource getImage() {
        return image;
    }

    public void setError(Throwable error) {
        this.error = error;
    }

    public Throwable getError() {
        return error;
    }
}
