package com.tencent.component.cache;

import android.content.Context;

import com.tencent.component.cache.file.FileCache;
import com.tencent.component.cache.image.ImageCacheService;

/**
 * The app's shared caches: decoded images in memory, and the downloaded image files (the same
 * files the image downloader writes and the image loader reads).
 */
public class CacheManager {
    private static final String IMAGE_FILE_CACHE = "image";
    private static final int IMAGE_FILE_CAPACITY = 500;

    private static String internalRoot;
    private static ImageCacheService imageCacheService;
    private static FileCache imageFileCache;

    public static synchronized ImageCacheService getImageCacheService(Context context) {
        init(context);
        if (imageCacheService == null) {
            imageCacheService = new ImageCacheService();
        }
        return imageCacheService;
    }

    public static synchronized FileCache getImageFileCache(Context context) {
        init(context);
        if (imageFileCache == null) {
            imageFileCache = new FileCache(context.getApplicationContext(), IMAGE_FILE_CACHE, IMAGE_FILE_CAPACITY);
        }
        return imageFileCache;
    }

    /**
     * Whether the path lies in the app's own (internal) storage.
     */
    public static boolean isInternal(String path) {
        String root = internalRoot;
        return path != null && root != null && path.startsWith(root);
    }

    private static void init(Context context) {
        if (internalRoot == null) {
            internalRoot = context.getApplicationContext().getCacheDir().getParentFile().getAbsolutePath();
        }
    }
}
