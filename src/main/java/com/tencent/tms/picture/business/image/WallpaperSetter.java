/*
 * Downloads an image and sets it as the device wallpaper, reporting the outcome through the app
 * event dispatcher along with a toast or dialog. setWallpaper starts WallpaperLoadTask on a worker
 * thread. The drawable then reaches applyWallpaper either straight from loadImage or through
 * onImageLoaded and WallpaperApplyTask. applyWallpaper scales the bitmap, encodes it as JPEG and
 * hands the bytes to WallpaperManager. The progress field is written by onImageProgress and read
 * by sendEvent.
 */
package com.tencent.tms.picture.business.image;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.component.image.ImageLoader.ImageLoadListener;
import com.tencent.component.image.ImageLoader.Options;
import com.tencent.component.utils.BitmapUtils;
import com.tencent.component.utils.TemporaryThreadManager;
import com.tencent.component.utils.thread.TaskRunner;
import com.tencent.tms.picture.R;
import com.tencent.tms.picture.app.AstApp;
import com.tencent.tms.picture.app.EventDispatcherEnum;
import com.tencent.tms.picture.format.DisplayUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class WallpaperSetter implements ImageLoadListener {
    private Context context;
    /**
     * The context and WallpaperManager are fixed by whichever call creates the instance.
     */
    private WallpaperSetter(Context context) {
        this.context = context;
        this.wallpaperManager = WallpaperManager.getInstance(context);
    }

    public static WallpaperSetter instance;

    /**
     * The context matters only on the first call; later calls return the existing instance and
     * ignore their argument.
     */
    public static WallpaperSetter getInstance(Context context) {
        if (instance == null) {
            synchronized (WallpaperSetter.class) {
                if (instance == null) {
                    instance = new WallpaperSetter(context);
                }
            }
        }
        return instance;
    }

    private WallpaperManager wallpaperManager;
    private int progress = 0;

    /**
     * Returns true once the load task has started, not once the wallpaper is set. A null or empty
     * URL returns false, starts nothing and leaves progress unchanged.
     */
    public boolean setWallpaper(String url) {
        boolean ok = false;
        if (!TextUtils.isEmpty(url)) {
            progress = 0;
            TemporaryThreadManager.get().start(new WallpaperLoadTask(this, url));
            ok = true;
        }
        return ok;
    }

    /**
     * A null wallpaperManager makes this a silent no-op. A null drawable, or one that is not a
     * BitmapDrawable, throws inside the try and ends in the generic fail branch.
     */
    final void applyWallpaper(Drawable drawable) {
        if (wallpaperManager != null) {
            try {
                // Fits the bitmap into a box twice the screen width by the screen height: on a
                // 1080x1920 screen, the box is 2160x1920.
                Bitmap bitmap = BitmapUtils.createFitBitmap(((BitmapDrawable) drawable).getBitmap(),
                        DisplayUtil.getScreenWidth() * 2, DisplayUtil.getScreenHeight());
                if (bitmap != null) {
                    ByteArrayOutputStream boas = new ByteArrayOutputStream();
                    // JPEG at quality 100, held fully in memory before setStream reads it.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, boas);
                    InputStream is = new ByteArrayInputStream(boas.toByteArray());
                    wallpaperManager.setStream(is);
                    // The fitted bitmap is recycled only after setStream has consumed the encoded
                    // bytes.
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                    is.close();
                    sendEvent(EventDispatcherEnum.UI_EVENT_SET_WALLPAPER_SUCC);
                    showDialog(AstApp.getInstance().getResources().getString(R.string.set_wallpaper_success));
                } else {
                    showToast(R.string.set_wallpaper_fail);
                    sendEvent(EventDispatcherEnum.UI_EVENT_SET_WALLPAPER_FAIL);
                }
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
                showToast(R.string.set_wallpaper_fail);
                sendEvent(EventDispatcherEnum.UI_EVENT_SET_WALLPAPER_FAIL);
            }
        }
    }

    /**
     * Cancellation sends no event, so listeners get neither success nor failure.
     */
    @Override
    public void onImageCanceled(String url, Options options) {

    }

    @Override
    public void onImageFailed(String url, Options options) {
        showToast(R.string.set_wallpaper_fail);
        sendEvent(EventDispatcherEnum.UI_EVENT_SET_WALLPAPER_FAIL);
    }

    /**
     * Unlike ImageSaver, options is not checked; a null drawable ends here with no event.
     */
    @Override
    public void onImageLoaded(String url, final Drawable drawable, Options options) {
        if (drawable != null) {
            TemporaryThreadManager.get().start(new WallpaperApplyTask(this, drawable));
        }
    }

    /**
     * The fraction is stored as a truncated percent: 0.999 becomes 99.
     */
    @Override
    public void onImageProgress(String url, float percent, Options options) {
        this.progress = ((int) (100 * percent));
        sendEvent(EventDispatcherEnum.UI_EVENT_REFRESH_PROGRESS);
    }

    /**
     * applyWallpaper calls this from worker threads, so the toast goes through TaskRunner.
     */
    private void showToast(final int resId) {
        TaskRunner.getInstance().post(new WallpaperToastRunnable(this, resId));
    }

    // Event 25 carries the download progress in arg1; other events are sent without data.
    private void sendEvent(int what) {
        if (what == EventDispatcherEnum.UI_EVENT_REFRESH_PROGRESS) {
            Message msg = AstApp.getInstance().getEventDispatcher().obtainMessage();
            msg.arg1 = this.progress;
            msg.what = what;
            AstApp.getInstance().getEventDispatcher().sendMessage(msg);
        } else {
            AstApp.getInstance().getEventDispatcher().sendEmptyMessage(what);
        }
    }

    /**
     * Posted through TaskRunner for the same reason as showToast.
     */
    private void showDialog(final String message) {
        TaskRunner.getInstance().post(new WallpaperDialogRunnable(this, message));
    }
}
