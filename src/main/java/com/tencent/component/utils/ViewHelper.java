/*
 * Sets a view's alpha by calling View.setAlpha directly.
 */
package com.tencent.component.utils;

import android.view.View;

public class ViewHelper {
    public static void setAlpha(View view, float alpha) {
        view.setAlpha(alpha);
    }
}
