/*
 * Keeps one drawable placed inside a host view and draws and hit-tests it there, so the host must
 * forward its draw and touch calls. Each layout setter stores its value and re-runs layoutMarker,
 * which turns size, position and offset into bounds in host coordinates.
 */
package com.tencent.component.ui.widget;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

/**
 * A drawable laid over a view: placed by a Gravity position plus an offset, at a given size (0
 * for the drawable's own). A touch that starts on a visible marker is taken by it and shows the
 * drawable pressed until the touch ends.
 */
public class ImageMarker {
    private static final int[] PRESSED = { android.R.attr.state_pressed };
    private static final int[] NORMAL = {};

    private final View host;
    /**
     * Marker rectangle in host coordinates, used by both drawing and the hit test; empty while
     * there is no drawable.
     */
    private final Rect bounds = new Rect();
    private final Rect container = new Rect();
    private Drawable drawable;
    private boolean visible;
    private int position = Gravity.TOP | Gravity.RIGHT;
    private int width;
    private int height;
    private int offsetX;
    private int offsetY;
    /**
     * Set by a down inside the bounds and cleared at up or cancel, so the whole gesture stays
     * claimed even if the finger moves off.
     */
    private boolean pressed;

    public ImageMarker(View host) {
        this.host = host;
    }

    public void setMarkerVisible(boolean visible) {
        this.visible = visible;
        host.invalidate();
    }

    public void setMarkerDrawable(Drawable drawable) {
        this.drawable = drawable;
        layoutMarker();
    }

    public void setMarkerPosition(int position) {
        this.position = position;
        layoutMarker();
    }

    public void setMarkerSize(int width, int height) {
        this.width = width;
        this.height = height;
        layoutMarker();
    }

    public void setMarkerOffset(int offsetX, int offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        layoutMarker();
    }

    /**
     * Reads the host's current size and padding, so it has to run again after the host is laid out
     * or resized; before layout the container is empty.
     */
    public void layoutMarker() {
        if (drawable == null) {
            bounds.setEmpty();
            return;
        }
        // An explicit size wins; otherwise the intrinsic size is used, and -1 (none) becomes 0.
        int w = width > 0 ? width : Math.max(drawable.getIntrinsicWidth(), 0);
        int h = height > 0 ? height : Math.max(drawable.getIntrinsicHeight(), 0);
        container.set(host.getPaddingLeft(), host.getPaddingTop(), host.getWidth() - host.getPaddingRight(),
                host.getHeight() - host.getPaddingBottom());
        // The box is anchored to the container and moved inward by the offset: a 100 by 100 host
        // without padding, TOP|RIGHT, 20 by 20 and offset (5, 5) give bounds (75, 5, 95, 25).
        Gravity.apply(position, w, h, container, offsetX, offsetY, bounds);
        drawable.setBounds(bounds);
        host.invalidate();
    }

    public void drawMarker(Canvas canvas) {
        if (visible && drawable != null) {
            drawable.draw(canvas);
        }
    }

    public boolean handleTouchEvent(MotionEvent event) {
        if (!visible || drawable == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressed = bounds.contains((int) event.getX(), (int) event.getY());
                setPressed(pressed);
                return pressed;
            case MotionEvent.ACTION_MOVE:
                return pressed;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Returns whether the gesture was the marker's, so the host consumes the ending
                // event too.
                boolean handled = pressed;
                pressed = false;
                setPressed(false);
                return handled;
            default:
                return pressed;
        }
    }

    private void setPressed(boolean pressed) {
        // Invalidates only when the drawable is stateful and its state actually changed.
        if (drawable.isStateful() && drawable.setState(pressed ? PRESSED : NORMAL)) {
            host.invalidate();
        }
    }
}
