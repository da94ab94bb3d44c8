package com.tencent.component.ui.widget.drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;

import com.tencent.component.image.bitmap.BitmapListener;
import com.tencent.component.image.bitmap.FileImage;

/**
 * Draws the frames a file image decodes. It listens to the image (which starts the decoding) once
 * it is drawn or made visible, and stops listening when made invisible. getBitmap is the frame
 * shown last, null before the first one arrives.
 */
public class FileImageDrawable extends ImageDrawable implements BitmapListener {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final FileImage image;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private volatile Bitmap frame;
    private boolean listening;

    private final Runnable invalidateTask = new Runnable() {
        @Override
        public void run() {
            invalidateSelf();
        }
    };

    public FileImageDrawable(FileImage image) {
        super(null);
        this.image = image;
    }

    public FileImage getImage() {
        return image;
    }

    @Override
    public Bitmap getBitmap() {
        return frame;
    }

    @Override
    public void onDecoded(Bitmap bitmap) {
        frame = bitmap;
        mainHandler.post(invalidateTask);
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        if (visible) {
            listen();
        } else if (listening) {
            listening = false;
            image.removeListener(this);
        }
        return super.setVisible(visible, restart);
    }

    @Override
    public void draw(Canvas canvas) {
        listen();
        Bitmap bitmap = frame;
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, null, getBounds(), paint);
        }
    }

    private void listen() {
        if (!listening) {
            listening = true;
            image.addListener(this);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public int getIntrinsicWidth() {
        return image.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return image.getHeight();
    }
}
