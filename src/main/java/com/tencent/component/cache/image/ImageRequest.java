package com.tencent.component.cache.image;

/**
 * One decode of a file: its path, the size it is wanted at (-1 for its own size), the sample size
 * to decode with, whether a single bitmap must be decoded rather than frames on demand, and whether
 * the image may be shared through the memory cache.
 */
public class ImageRequest {
    public final String path;
    public final int width;
    public final int height;
    public final int sampleSize;
    public final boolean forceBitmap;
    public final boolean useMemoryCache;

    public ImageRequest(String path, int width, int height, int sampleSize, boolean forceBitmap,
            boolean useMemoryCache) {
        this.path = path;
        this.width = width;
        this.height = height;
        this.sampleSize = sampleSize;
        this.forceBitmap = forceBitmap;
        this.useMemoryCache = useMemoryCache;
    }
}
