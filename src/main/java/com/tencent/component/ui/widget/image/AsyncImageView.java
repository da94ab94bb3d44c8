/*
 * Drives one ImageView from a URL with a small status machine: setAsyncImageUrl moves to loading,
 * asks the shared ImageLoader, and either shows a drawable returned at once or waits for
 * loadListener's callbacks. Those callbacks move status to loaded, failed or none and tell the
 * optional AsyncImageListener. Only the latest URL counts, so a slow load for an earlier URL never
 * replaces a newer one.
 */
package com.tencent.component.ui.widget.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tencent.component.image.ImageLoader;
import com.tencent.component.image.ImageLoader.ImageLoadListener;
import com.tencent.component.image.ImageLoader.Options;

/**
 * An ImageView that shows the image at a URL through the image loader. While the image loads the
 * default image is shown. Setting the URL shown or loading again does nothing; after a failure the
 * same URL loads again.
 */
public class AsyncImageView extends ImageView implements AsyncImage {
    private String url;
    /**
     * One of the AsyncImage STATUS values; setAsyncImageUrl reads it to decide whether the same
     * URL must load again.
     */
    private int status = STATUS_NONE;
    /**
     * Resource id of the default image; 0 means none, and the view is then cleared instead.
     */
    private int defaultImage;
    private AsyncImageListener listener;

    /**
     * Each callback compares its URL with the current one, because the loader may still report
     * loads started for an earlier URL.
     */
    private final ImageLoadListener loadListener = new ImageLoadListener() {
        @Override
        public void onImageLoaded(String url, Drawable drawable, Options options) {
            if (TextUtils.equals(url, AsyncImageView.this.url)) {
                setLoadedImage(drawable);
            }
        }

        @Override
        public void onImageFailed(String url, Options options) {
            if (TextUtils.equals(url, AsyncImageView.this.url)) {
                status = STATUS_FAILED;
                if (listener != null) {
                    listener.onImageFailed(AsyncImageView.this);
                }
            }
        }

        @Override
        public void onImageCanceled(String url, Options options) {
            if (TextUtils.equals(url, AsyncImageView.this.url)) {
                // Back to none without touching the image, so setting this URL again starts a
                // fresh load.
                status = STATUS_NONE;
            }
        }

        @Override
        public void onImageProgress(String url, float progress, Options options) {
            if (TextUtils.equals(url, AsyncImageView.this.url) && listener != null) {
                listener.onImageProgress(AsyncImageView.this, progress);
            }
        }
    };

    public AsyncImageView(Context context) {
        super(context);
    }

    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AsyncImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAsyncImageUrl(String url) {
        // Skips only a load in progress, or a loaded image whose bitmap is still usable; after a
        // failure, a cancel or a recycled bitmap the same URL loads again.
        if (TextUtils.equals(url, this.url)
                && (status == STATUS_LOADING || (status == STATUS_LOADED && isShownImageValid()))) {
            return;
        }
        this.url = url;
        // Null and empty both clear the URL and show the default image.
        if (TextUtils.isEmpty(url)) {
            status = STATUS_NONE;
            showDefaultImage();
            return;
        }
        status = STATUS_LOADING;
        if (listener != null) {
            listener.onImageStarted(this);
        }
        // A non-null drawable is one the loader can give at once, and it is shown without waiting
        // for a callback.
        Drawable drawable = ImageLoader.getInstance(getContext()).loadImage(url, loadListener);
        if (drawable != null) {
            setLoadedImage(drawable);
        } else if (status == STATUS_LOADING) {
            showDefaultImage();
        }
    }

    public void setAsyncImageListener(AsyncImageListener listener) {
        this.listener = listener;
    }

    /**
     * Shown while there is no loaded image; an image already loaded stays.
     */
    public void setAsyncDefaultImage(int resId) {
        this.defaultImage = resId;
        if (status != STATUS_LOADED) {
            showDefaultImage();
        }
    }

    @Override
    public int getImageStatus() {
        return status;
    }

    private void setLoadedImage(Drawable drawable) {
        status = STATUS_LOADED;
        setImageDrawable(drawable);
        if (listener != null) {
            listener.onImageLoaded(this);
        }
    }

    private void showDefaultImage() {
        if (defaultImage != 0) {
            setImageResource(defaultImage);
        } else {
            setImageDrawable(null);
        }
    }

    private boolean isShownImageValid() {
        Drawable drawable = getDrawable();
        // A bitmap drawable is valid unless its bitmap was recycled, a null bitmap included; any
        // other drawable is valid as long as there is one.
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            return bitmap == null || !bitmap.isRecycled();
        }
        return drawable != null;
    }
}
