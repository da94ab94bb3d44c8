package com.tencent.tms.picture.ui.widget.viewpager;

import android.view.View;

import com.tencent.component.ui.widget.txscrollview.PageTransformer;

/**
 * The page leaving to the left slides off on top; the page coming from the right waits beneath,
 * fading in from transparent and growing from three quarters of its size.
 */
public class DepthAlphaPageTransformer implements PageTransformer {

    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View page, float position) {
        if (position <= 0 || position >= 1) {
            // In view, leaving to the left, or out of view: drawn as is.
            page.setAlpha(position <= -1 || position >= 1 ? 0 : 1);
            page.setTranslationX(0);
            page.setScaleX(1);
            page.setScaleY(1);
        } else {
            // Held in place against the scroll, so it is uncovered rather than slid in.
            page.setAlpha(1 - position);
            page.setTranslationX(page.getWidth() * -position);
            float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - position);
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }
}
