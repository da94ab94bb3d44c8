package com.tencent.tms.picture.ui.picturethumbnail;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the tips once their slide up ends; INVISIBLE like updateNetworkTips, so they keep their space.
 */
class TipsHideAnimationListener implements Animation.AnimationListener {
    final PreviewListActivity activity;
    TipsHideAnimationListener(PreviewListActivity activity) { this.activity = activity; }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.tipsView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
