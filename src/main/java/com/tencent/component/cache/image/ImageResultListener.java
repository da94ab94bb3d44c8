package com.tencent.component.cache.image;

import android.graphics.drawable.Drawable;

/**
 * Outcome of one image load from a file: loaded, failed or canceled.
 */
public interface ImageResultListener {
    void onCanceled(String path);

    void onFailed(String path, Throwable t);

    void onLoaded(String path, Drawable drawable);
}
