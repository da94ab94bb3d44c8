/*
 * A vertical, centred LinearLayout whose children come from widget_animation_button; the
 * constructor caches the frame, outer, icon, light and label views. The caller drives the press:
 * startDownAnimation scales the frame to 85% and holds it, then startUpAnimation either plays the
 * spring back and tells mAnimationListener or, on cancel, drops the held scale. The light pulse
 * runs on its own view, apart from presses, until clearLightAnimation.
 */
package com.tencent.tms.picture.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.tms.picture.R;

/**
 * Round icon button with a label below. The icon shrinks while pressed and springs back on
 * release; a highlight over the icon can pulse to draw the eye.
 */
public class AnimationButtonView extends LinearLayout {

    /**
     * Shared by the down and up animations, so the spring back starts exactly where the press left
     * the frame.
     */
    private static final float PRESSED_SCALE = 0.85f;

    private final View mIconFrame;
    private final ImageView mOuter;
    private final ImageView mIcon;
    private final ImageView mLight;
    private final TextView mText;
    private Animation.AnimationListener mAnimationListener;

    public AnimationButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // The layout is attached to this view, so the findViewById calls below search it.
        inflate(context, R.layout.widget_animation_button, this);
        mIconFrame = findViewById(R.id.animation_button_icon_frame);
        mOuter = (ImageView) findViewById(R.id.animation_button_outer);
        mIcon = (ImageView) findViewById(R.id.icon_img);
        mLight = (ImageView) findViewById(R.id.animation_button_light);
        mText = (TextView) findViewById(R.id.animation_button_text);
    }

    public void setIconImg(int resId) {
        mIcon.setImageResource(resId);
    }

    public void setOuterImg(int resId) {
        mOuter.setImageResource(resId);
    }

    public void setLightIcon(int resId) {
        mLight.setImageResource(resId);
    }

    public void setText(CharSequence text) {
        mText.setText(text);
    }

    public void setTextColor(int color) {
        mText.setTextColor(color);
    }

    /**
     * Told of the release animation.
     */
    public void setAnimationListener(Animation.AnimationListener listener) {
        mAnimationListener = listener;
    }

    public void startDownAnimation() {
        // Pivot at half the frame's own width and height, so it shrinks toward its centre.
        ScaleAnimation down = new ScaleAnimation(1f, PRESSED_SCALE, 1f, PRESSED_SCALE,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        down.setDuration(100);
        // fillAfter holds the 85% scale after the 100 ms run until startUpAnimation or
        // clearAnimation replaces it.
        down.setFillAfter(true);
        mIconFrame.startAnimation(down);
    }

    /**
     * Springs the icon back. A cancelled press goes back at once, without the listener.
     */
    public void startUpAnimation(boolean cancel) {
        if (cancel) {
            mIconFrame.clearAnimation();
            return;
        }
        ScaleAnimation up = new ScaleAnimation(PRESSED_SCALE, 1f, PRESSED_SCALE, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        up.setDuration(150);
        // The listener field is read here, so a listener set after this release starts is not told
        // about it.
        up.setAnimationListener(mAnimationListener);
        mIconFrame.startAnimation(up);
    }

    public void startLightAnimation() {
        // Made visible first because clearLightAnimation leaves it GONE.
        mLight.setVisibility(View.VISIBLE);
        AlphaAnimation pulse = new AlphaAnimation(0f, 1f);
        pulse.setDuration(800);
        // Fades in over 800 ms, back out over 800 ms, and repeats until cleared.
        pulse.setRepeatMode(Animation.REVERSE);
        pulse.setRepeatCount(Animation.INFINITE);
        mLight.startAnimation(pulse);
    }

    public void clearLightAnimation() {
        mLight.clearAnimation();
        mLight.setVisibility(View.GONE);
    }
}
