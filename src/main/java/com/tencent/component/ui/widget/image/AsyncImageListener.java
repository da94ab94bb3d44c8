package com.tencent.component.ui.widget.image;

/**
 * Told, on the main thread, how an async image's load goes.
 */
public interface AsyncImageListener {
    void onImageStarted(AsyncImage image);

    void onImageLoaded(AsyncImage image);

    void onImageFailed(AsyncImage image);

    void onImageProgress(AsyncImage image, float progress);
}
