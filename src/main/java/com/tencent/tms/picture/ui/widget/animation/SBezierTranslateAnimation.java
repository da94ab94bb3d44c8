package com.tencent.tms.picture.ui.widget.animation;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * A translate whose path is the quadratic Bezier curve from (fromX, fromY) to (toX, toY) with
 * (controlX, controlY) as its control point, all in pixels from the view's place.
 */
public class SBezierTranslateAnimation extends Animation {

    private final float mFromX;
    private final float mToX;
    private final float mFromY;
    private final float mToY;
    private final float mControlX;
    private final float mControlY;

    public SBezierTranslateAnimation(float fromXDelta, float toXDelta, float fromYDelta, float toYDelta,
            float controlX, float controlY) {
        mFromX = fromXDelta;
        mToX = toXDelta;
        mFromY = fromYDelta;
        mToY = toYDelta;
        mControlX = controlX;
        mControlY = controlY;
    }

    @Override
    protected void applyTransformation(float t, Transformation transformation) {
        float u = 1 - t;
        float x = u * u * mFromX + 2 * t * u * mControlX + t * t * mToX;
        float y = u * u * mFromY + 2 * t * u * mControlY + t * t * mToY;
        transformation.getMatrix().setTranslate(x, y);
    }
}
