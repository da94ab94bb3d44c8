package com.tencent.component.cache.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.LruCache;

import com.tencent.component.cache.common.BytesBuffer;
import com.tencent.component.cache.common.BytesBufferPool;
import com.tencent.component.image.ImageLoader;
import com.tencent.component.image.bitmap.ImageSource;
import com.tencent.component.image.decoder.AdaptiveDecodeTask;
import com.tencent.component.image.decoder.DecodeSource;
import com.tencent.component.utils.thread.FutureListener;
import com.tencent.component.utils.thread.JobFuture;
import com.tencent.component.utils.thread.ThreadPool;

/**
 * Decodes image files on its own pool and keeps the decoded images in memory, sized by their bytes
 * (an eighth of the heap). A load with options gets an image of its own, since its caller may
 * recycle the bitmap; only loads without options share the memory cache.
 */
public class ImageCacheService implements DecodeSource {
    private final LruCache<String, ImageSource> memoryCache;
    /** Compressed bytes of sampled decodes, so the next decode of the same size skips the file. */
    private final LruCache<String, byte[]> bytesCache = new LruCache<String, byte[]>(2 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, byte[] value) {
            return value.length;
        }
    };
    private final BytesBufferPool bufferPool = new BytesBufferPool(4, 64 * 1024);
    private final ThreadPool threadPool = new ThreadPool("image-decode", 2, 2);

    public ImageCacheService() {
        memoryCache = new LruCache<String, ImageSource>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String key, ImageSource value) {
                return Math.max(1, value.getByteCount());
            }
        };
    }

    /**
     * Returns the drawable at once when the memory cache holds the image; otherwise decodes the
     * file on the pool, reports to the listener and returns null. With options whose tryStream is
     * set, the image may come as a file image that decodes its frames while shown; otherwise it
     * comes with a bitmap in hand.
     */
    public Drawable getImage(final String path, final ImageCacheListener listener, ImageLoader.Options options) {
        final ImageRequest request = new ImageRequest(path, -1, -1, 1, options == null || !options.tryStream,
                options == null);
        ImageSource cached = getCachedImage(request);
        if (cached != null) {
            return cached.createDrawable(request);
        }
        threadPool.submit(new AdaptiveDecodeTask(request, this, Bitmap.Config.ARGB_8888), new FutureListener<DecodeResult>() {
            @Override
            public void onFutureBegin(JobFuture<DecodeResult> future) {
                if (listener != null) {
                    listener.onImageStarted(path);
                }
            }

            @Override
            public void onFutureDone(JobFuture<DecodeResult> future) {
                DecodeResult result = future.get();
                ImageSource image = result == null ? null : result.getImage();
                if (image != null && request.useMemoryCache && image.isCacheable()) {
                    memoryCache.put(path, image);
                }
                if (listener == null) {
                    return;
                }
                if (image != null) {
                    listener.onImageLoaded(path, image.createDrawable(request));
                } else {
                    Throwable error = result == null ? null : result.getError();
                    listener.onImageFailed(path, error != null ? error : new ImageDecodeException("fail to decode " + path));
                }
            }
        }, ThreadPool.Priority.NORMAL);
        return null;
    }

    /**
     * The drawable of an image the memory cache holds for the path, or null.
     */
    public Drawable peekImage(String path) {
        ImageRequest request = new ImageRequest(path, -1, -1, 1, true, true);
        ImageSource cached = getCachedImage(request);
        return cached == null ? null : cached.createDrawable(request);
    }

    public void clearMemoryCache() {
        memoryCache.evictAll();
        bytesCache.evictAll();
    }

    @Override
    public ImageSource getCachedImage(ImageRequest request) {
        if (!request.useMemoryCache) {
            return null;
        }
        ImageSource image = memoryCache.get(request.path);
        if (image != null && image.isRecycled()) {
            memoryCache.remove(request.path);
            image = null;
        }
        return image;
    }

    @Override
    public boolean loadIntoBuffer(ImageRequest request, BytesBuffer buffer) {
        byte[] bytes = bytesCache.get(request.path + "#" + request.sampleSize);
        if (bytes == null) {
            return false;
        }
        if (buffer.data.length < bytes.length) {
            buffer.data = new byte[bytes.length];
        }
        System.arraycopy(bytes, 0, buffer.data, 0, bytes.length);
        buffer.offset = 0;
        buffer.length = bytes.length;
        return true;
    }

    @Override
    public void saveBytes(ImageRequest request, byte[] bytes) {
        bytesCache.put(request.path + "#" + request.sampleSize, bytes);
    }

    @Override
    public BytesBuffer getBuffer() {
        return bufferPool.acquire();
    }

    @Override
    public void releaseBuffer(BytesBuffer buffer) {
        bufferPool.release(buffer);
    }
}
