/*
 * Worker-thread task started by setWallpaper. It loads the image through ImageLoader, passing the
 * static WallpaperSetter instance as listener, so progress and failure arrive as callbacks.
 */
package com.tencent.tms.picture.business.image;

import android.graphics.drawable.Drawable;

import com.tencent.component.image.ImageLoader;
import com.tencent.tms.picture.app.AstApp;

class WallpaperLoadTask implements  Runnable {
    final String url;
    final WallpaperSetter outer;

    WallpaperLoadTask(WallpaperSetter outer, String url) {
        this.outer = outer;
        this.url = url;
    }

    @Override
    public void run() {
        ImageLoader.Options options = new ImageLoader.Options();
        options.tryStream = false;
        Drawable drawable = ImageLoader.getInstance(AstApp.getInstance())
                .loadImage(url, WallpaperSetter.instance, options);
        // A drawable returned directly is applied here; on null, only the listener's onImageLoaded
        // can apply it.
        if (drawable != null) {
            outer.applyWallpaper(drawable);
        }
    }

}
