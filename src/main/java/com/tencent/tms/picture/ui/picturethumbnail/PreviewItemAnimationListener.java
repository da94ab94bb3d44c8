package com.tencent.tms.picture.ui.picturethumbnail;

import android.view.animation.Animation;

/**
 * Ends a row's cross-fade: clears the running flag, loads the next picture into the view that
 * faded out and queues the next fade (the same message and delay as checkRunAnimation; a stopped
 * row ignores it).
 */
class PreviewItemAnimationListener implements Animation.AnimationListener {
    final PreviewListItemView view;
    PreviewItemAnimationListener(PreviewListItemView itemView) { view = itemView; }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.mRunningAnimation = false;
        view.afterAnimationEnd();
        view.mHandler.sendEmptyMessageDelayed(PreviewListItemView.MSG_START_ANIMATION,
                PreviewListItemView.START_ANIMATION_DELAY_TIME);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
