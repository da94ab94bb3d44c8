/*
 * Built in code, not from a layout: a FrameLayout stacks the main icon and the bobbing icon at its
 * centre, with the message below. The loading pulse runs on mIcon and the bob on mAnimIcon, so
 * each is cleared on its own: setMessage clears only the pulse, and only while mAutoSwitch is
 * true, while clearSofaAnim ends the bob.
 */
package com.tencent.tms.picture.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * What a list shows while it has no rows: an icon that pulses while loading, an optional second
 * icon that bobs over the first, and a message.
 */
public class LoadEmptyView extends LinearLayout {

    private final ImageView mIcon;
    private final ImageView mAnimIcon;
    private final TextView mMessage;
    /**
     * When set, a message ends the loading animation.
     */
    private boolean mAutoSwitch = true;

    public LoadEmptyView(Context context) {
        this(context, null);
    }

    public LoadEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        FrameLayout icons = new FrameLayout(context);
        mIcon = new ImageView(context);
        icons.addView(mIcon, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mAnimIcon = new ImageView(context);
        // Hidden until setAnimIcon; added after mIcon in the same frame, so it draws on top of it.
        mAnimIcon.setVisibility(View.GONE);
        icons.addView(mAnimIcon, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(icons, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mMessage = new TextView(context);
        mMessage.setGravity(Gravity.CENTER);
        // Size in sp, so it follows the user's font scale.
        mMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // 12dp in pixels, e.g. 24 at density 2; the cast truncates any fraction.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        mMessage.setPadding(0, padding, 0, 0);
        addView(mMessage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setIcon(int resId) {
        mIcon.setImageResource(resId);
    }

    public void setAutoSwitch(boolean autoSwitch) {
        mAutoSwitch = autoSwitch;
    }

    public void setMessage(String message) {
        // With auto switch off, the pulse keeps running under the new message.
        if (mAutoSwitch) {
            clearLoadingAnimation();
        }
        mMessage.setText(message);
    }

    public void startLoadingAnimation() {
        // Fades between full and 30% opacity, 600 ms each way, until clearLoadingAnimation.
        AlphaAnimation pulse = new AlphaAnimation(1.0f, 0.3f);
        pulse.setDuration(600);
        pulse.setRepeatMode(Animation.REVERSE);
        pulse.setRepeatCount(Animation.INFINITE);
        mIcon.startAnimation(pulse);
    }

    public void clearLoadingAnimation() {
        mIcon.clearAnimation();
    }

    /**
     * Shows resId over the icon, bobbing up and down.
     */
    public void setAnimIcon(int resId) {
        mAnimIcon.setImageResource(resId);
        mAnimIcon.setVisibility(View.VISIBLE);
        // Moves from its own place up by 20% of its own height: a 100px icon rises 20px and comes
        // back, each leg 800 ms.
        TranslateAnimation bob = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -0.2f);
        bob.setDuration(800);
        bob.setRepeatMode(Animation.REVERSE);
        bob.setRepeatCount(Animation.INFINITE);
        mAnimIcon.startAnimation(bob);
    }

    public void clearSofaAnim() {
        mAnimIcon.clearAnimation();
        // GONE so the still image no longer covers the main icon.
        mAnimIcon.setVisibility(View.GONE);
    }
}
