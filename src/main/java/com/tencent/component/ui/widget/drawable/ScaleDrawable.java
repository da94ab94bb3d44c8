/*
 * Wraps one drawable and scales it with a matrix instead of resizing it: the inner drawable keeps
 * its intrinsic bounds, updateMatrix recomputes scale and offset when this drawable's bounds
 * change, and draw clips to the bounds and applies the matrix. The wrapped drawable, scale type
 * and pivot live in a shared state handed out by getConstantState, and this drawable is the inner
 * one's callback, so its redraw and animation requests pass upward.
 */
package com.tencent.component.ui.widget.drawable;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Draws another drawable scaled into its bounds the way its scale type says: cropped to fill,
 * fitted inside, matched to the width, unscaled in the centre, or cropped around a pivot.
 */
public class ScaleDrawable extends Drawable implements Drawable.Callback {
    public enum ScaleType {
        CROP_CENTER, CROP_START, CROP_END, FIT_CENTER, FIT_START, FIT_END,
        MATCH_WIDTH_TOP, MATCH_WIDTH_BOTTOM, MATCH_WIDTH_CENTER, CENTER, CROP_BY_PIVOT
    }

    private final ScaleDrawableState state;
    /**
     * Maps inner-drawable coordinates to coordinates relative to the bounds' top-left; rebuilt
     * only when the bounds change.
     */
    private final Matrix matrix = new Matrix();

    /**
     * Starts from an empty state and sets drawable and type directly; the callback routes the
     * inner drawable's invalidations and schedules through this drawable.
     */
    public ScaleDrawable(Drawable drawable, ScaleType scaleType) {
        this.state = new ScaleDrawableState(null, this, null);
        this.state.drawable = drawable;
        this.state.scaleType = scaleType;
        if (drawable != null) {
            drawable.setCallback(this);
        }
    }

    ScaleDrawable(ScaleDrawableState orig, Resources resources) {
        this.state = new ScaleDrawableState(orig, this, resources);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        updateMatrix(bounds);
    }

    private void updateMatrix(Rect bounds) {
        Drawable d = state.drawable;
        matrix.reset();
        if (d == null) {
            return;
        }
        int dw = d.getIntrinsicWidth();
        int dh = d.getIntrinsicHeight();
        float bw = bounds.width();
        float bh = bounds.height();
        // With no intrinsic size there is nothing to scale: the inner drawable is stretched over
        // the bounds and the identity matrix is kept.
        if (dw <= 0 || dh <= 0) {
            d.setBounds(0, 0, bounds.width(), bounds.height());
            return;
        }
        d.setBounds(0, 0, dw, dh);
        // crop covers both sides, fit stays inside both; for 200 by 100 bounds and a 100 by 100
        // drawable crop is 2 and fit is 1.
        float crop = Math.max(bw / dw, bh / dh);
        float fit = Math.min(bw / dw, bh / dh);
        float scale;
        float fx;
        float fy;
        // The case number comes from ScaleTypeSwitchMap indexed by the type's ordinal; a number
        // without its own case, 4 included, fits and centres. fx and fy place the image in the
        // leftover space: 0 start, 0.5 centre, 1 end.
        switch (ScaleTypeSwitchMap.scaleTypeMap[state.scaleType.ordinal()]) {
            case 1: scale = crop; fx = 0.5f; fy = 0.5f; break;
            case 2: scale = crop; fx = 0f; fy = 0f; break;
            case 3: scale = crop; fx = 1f; fy = 1f; break;
            case 5: scale = fit; fx = 0f; fy = 0f; break;
            case 6: scale = fit; fx = 1f; fy = 1f; break;
            case 7: scale = bw / dw; fx = 0f; fy = 0f; break;
            case 8: scale = bw / dw; fx = 0f; fy = 1f; break;
            case 9: scale = bw / dw; fx = 0f; fy = 0.5f; break;
            case 10: scale = 1f; fx = 0.5f; fy = 0.5f; break;
            // The pivot fractions act directly as the alignment, so a pivot of 0.5, 0.5 crops
            // exactly like the centred crop.
            case 11: scale = crop; fx = state.pivotX; fy = state.pivotY; break;
            default: scale = fit; fx = 0.5f; fy = 0.5f; break;
        }
        // the leftover space (negative when cropping) is split by the alignment fraction
        matrix.setScale(scale, scale);
        // Centred crop of the example above: scale 2, x offset round((200 - 200) * 0.5) = 0, y
        // offset round((100 - 200) * 0.5) = -50, so the middle 50 source rows show.
        matrix.postTranslate(Math.round((bw - dw * scale) * fx), Math.round((bh - dh * scale) * fy));
    }

    @Override
    public void draw(Canvas canvas) {
        Drawable d = state.drawable;
        if (d == null) {
            return;
        }
        Rect bounds = getBounds();
        // Restored by count so clip, translation and matrix stay off the caller's canvas; the
        // translate comes first because the matrix is relative to the bounds' top-left.
        int count = canvas.save();
        canvas.clipRect(bounds);
        canvas.translate(bounds.left, bounds.top);
        canvas.concat(matrix);
        d.draw(canvas);
        canvas.restoreToCount(count);
    }

    @Override
    public int getIntrinsicWidth() {
        // -1 is the Drawable convention for having no intrinsic size.
        return state.drawable == null ? -1 : state.drawable.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return state.drawable == null ? -1 : state.drawable.getIntrinsicHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        if (state.drawable != null) {
            state.drawable.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        if (state.drawable != null) {
            state.drawable.setColorFilter(cf);
        }
    }

    @Override
    public int getOpacity() {
        // Translucent whenever a drawable is wrapped, since a fitted or offset image can leave
        // parts of the bounds uncovered.
        return state.drawable == null ? PixelFormat.TRANSPARENT : PixelFormat.TRANSLUCENT;
    }

    @Override
    public ConstantState getConstantState() {
        return state;
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        invalidateSelf();
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        scheduleSelf(what, when);
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        unscheduleSelf(what);
    }
}
