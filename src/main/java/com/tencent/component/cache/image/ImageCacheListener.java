package com.tencent.component.cache.image;

import android.graphics.drawable.Drawable;

/**
 * Told of an image the cache decodes after getImage returned without one. Called on the decode
 * thread, with the path that was asked for.
 */
public interface ImageCacheListener {
    void onImageStarted(String path);

    void onImageFailed(String path, Throwable exception);

    void onImageLoaded(String path, Drawable drawable);
}
