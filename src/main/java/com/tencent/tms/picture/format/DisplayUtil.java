package com.tencent.tms.picture.format;

import android.content.Context;

import com.tencent.tms.picture.app.AstApp;

/**
 * Screen sizes and dp to px conversion.
 */
public class DisplayUtil {

    /**
     * dp to px, rounded to the nearest pixel.
     */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Same conversion as dip2px.
     */
    public static int dipToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    /**
     * Same conversion as dip2px.
     */
    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int getScreenWidth() {
        return AstApp.getInstance().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return AstApp.getInstance().getResources().getDisplayMetrics().heightPixels;
    }
}
