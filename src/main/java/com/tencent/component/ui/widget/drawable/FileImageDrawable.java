package com.tencent.component.ui.widget.drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;

import com.tencent.component.image.bitmap.BitmapListener;
import com.tencent.component.image.bitmap.FileImage;

/**
 * Draws the frames a file image decodes. It listens to the image (which starts the decoding) once
 * it is drawn or made visible, and stops listening when made invisible. Each frame becomes its
 * bitmap on the main thread; getBitmap is null before the first one arrives.
 */
public class FileImageDrawable extends ImageDrawable implements BitmapListener {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final FileImage image;
    private volatile Bitmap frame;
    private boolean listening;

    private final Runnable showFrameTask = new Runnable() {
        @Override
        public void run() {
            setBitmap(frame);
        }
    };

    public FileImageDrawable(FileImage image) {
        super(null);
        this.image = image;
    }

    @Override
    public void onDecoded(Bitmap bitmap) {
        frame = bitmap;
        mainHandler.post(showFrameTask);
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
        if (getBitmap() != null && !getBitmap().isRecycled()) {
            super.draw(canvas);
        }
    }

    private void listen() {
        if (!listening) {
            listening = true;
            image.addListener(this);
        }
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
