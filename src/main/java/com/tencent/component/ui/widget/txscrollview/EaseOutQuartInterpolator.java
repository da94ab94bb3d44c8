/*
 * Maps progress t to (t - 1)^5 + 1: rapid early motion, easing to rest at 1.
 */
package com.tencent.component.ui.widget.txscrollview;

import android.view.animation.Interpolator;

final class EaseOutQuartInterpolator implements Interpolator {
	@Override
	public final float getInterpolation(final float t) {
		float num = t - 1.0F;
		return num * (num * num * num * num) + 1.0F;
	}
}
