/*
 * Worker-thread task that WallpaperSetter starts from onImageLoaded, so applyWallpaper runs on its
 * own thread instead of the callback's.
 */
package com.tencent.tms.picture.business.image;

import android.graphics.drawable.Drawable;

class WallpaperApplyTask implements  Runnable {
    final Drawable drawable;
    final WallpaperSetter outer;
    WallpaperApplyTask(WallpaperSetter outer, Drawable drawable) {
        this.outer = outer;
        this.drawable = drawable;
    }

    @Override
    public void run() {
        outer.applyWallpaper(drawable);
    }

}
