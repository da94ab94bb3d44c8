package com.tencent.component.ui.widget.drawable;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * What a scale drawable shares with its copies: the wrapped drawable, the scale type and the pivot
 * used by CROP_BY_PIVOT (fractions of the width and height).
 */
abstract class ScaleDrawableBaseState extends Drawable.ConstantState {
    Drawable drawable;
    ScaleDrawable.ScaleType scaleType = ScaleDrawable.ScaleType.FIT_CENTER;
    float pivotX = 0.5f;
    float pivotY = 0.5f;

    ScaleDrawableBaseState(ScaleDrawableState orig, ScaleDrawable owner, Resources resources) {
        if (orig != null) {
            Drawable.ConstantState state = orig.drawable == null ? null : orig.drawable.getConstantState();
            if (state != null) {
                drawable = resources != null ? state.newDrawable(resources) : state.newDrawable();
                drawable.setCallback(owner);
            } else {
                drawable = orig.drawable;
            }
            scaleType = orig.scaleType;
            pivotX = orig.pivotX;
            pivotY = orig.pivotY;
        }
    }

    @Override
    public int getChangingConfigurations() {
        return drawable == null ? 0 : drawable.getChangingConfigurations();
    }
}
