/*
 * Saves a remote image into the tupin folder on external storage and registers it with the
 * MediaStore. Each outcome is reported through the app event dispatcher, along with a toast or
 * dialog. saveImage stops early when storage is missing or a file with the same name already
 * exists; otherwise it asks ImageLoader for the image. The image file is then copied either right
 * away or from the onImageLoaded callback. Both paths run copyToGallery on a
 * TemporaryThreadManager worker. The progress field is written by onImageProgress and read by
 * sendEvent.
 */
package com.tencent.tms.picture.business.image;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.widget.Toast;

import com.tencent.component.app.DLog;
import com.tencent.component.image.ImageLoader;
import com.tencent.component.image.ImageLoader.ImageLoadListener;
import com.tencent.component.image.ImageLoader.Options;
import com.tencent.component.utils.FileUtil;
import com.tencent.component.utils.IOUtils;
import com.tencent.component.utils.StringUtils;
import com.tencent.component.utils.TemporaryThreadManager;
import com.tencent.component.utils.thread.TaskRunner;
import com.tencent.tms.picture.R;
import com.tencent.tms.picture.app.AstApp;
import com.tencent.tms.picture.app.EventDispatcherEnum;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URLConnection;

public class ImageSaver implements ImageLoadListener {
    /**
     * Last download progress as a whole percent, set only by onImageProgress and sent with
     * progress events; it starts at 0 and is never reset in this class.
     */
    private int progress = 0;

    private ImageSaver() {
    }

    /**
     * Created lazily by getInstance; the same object is also the listener passed to
     * ImageLoader.loadImage.
     */
    public static ImageSaver instance;

    /**
     * Builds the single instance on first call, checking for null again inside the class lock so
     * two threads racing in do not each build one.
     */
    public static ImageSaver getInstance() {
        if (instance == null) {
            synchronized (ImageSaver.class) {
                if (instance == null) {
                    instance = new ImageSaver();
                }
            }
        }
        return instance;
    }

    public void saveImage(String url) {
        // Without external storage nothing is downloaded: the user gets a toast and listeners get
        // a fail event.
        if (!FileUtil.isExternalAvailable()) {
            Toast.makeText(AstApp.getInstance(), R.string.sdcard_unavailable, Toast.LENGTH_SHORT).show();
            sendEvent(EventDispatcherEnum.UI_EVENT_SAVE_WALLPAPER_FAIL);
            return;
        }
        File file = new File(Environment.getExternalStorageDirectory() + File.separator + "tupin");
        String fileName = StringUtils.getUrlFileName(url);
        // A file whose name exactly matches the URL's file name (a case-sensitive match) counts as
        // already saved, so success is reported without downloading or copying again.
        if (file.exists()) {
            for (String name : file.list()) {
                if (name.equals(fileName)) {
                    sendEvent(EventDispatcherEnum.UI_EVENT_SAVE_WALLPAPER_SUCC);
                    showDialog(AstApp.getInstance().getResources().getString(R.string.picture_save_success));
                    return;
                }
            }
        }
        ImageLoader.Options options = new ImageLoader.Options();
        options.tryStream = false;
        Drawable bitmap = ImageLoader.getInstance(AstApp.getInstance()).loadImage(url, this, options);
        // A non-null drawable means the file can be copied now: the bitmap is not needed after
        // this point, so it is recycled, and the copy runs on a worker thread. On null, saveImage
        // ends here and only the listener callbacks can lead to a copy.
        if (bitmap != null) {
            if (((BitmapDrawable) bitmap).getBitmap() != null
                    && !((BitmapDrawable) bitmap).getBitmap().isRecycled()) {
                ((BitmapDrawable) bitmap).getBitmap().recycle();
            }
            File filetemp = ImageLoader.getInstance(AstApp.getInstance()).getImageFile(url);
            TemporaryThreadManager.get().start(new SaveFileTask(this, filetemp, url));
        }

    }

    /**
     * Cancellation is ignored, so a cancelled load sends neither a success nor a fail event.
     */
    @Override
    public void onImageCanceled(String url, Options options) {

    }

    @Override
    public void onImageFailed(String url, Options options) {
        showToast(R.string.picture_download_fail);
        sendEvent(EventDispatcherEnum.UI_EVENT_SAVE_WALLPAPER_FAIL);
    }

    /**
     * Copies only when options is non-null; with null options the callback does nothing. The path
     * comes from getImageFile rather than the drawable, and the drawable's bitmap is recycled once
     * the copy task has started.
     */
    @Override
    public void onImageLoaded(final String url, Drawable drawable, Options options) {
        if (options != null) {
            final File file =  ImageLoader.getInstance(AstApp.getInstance()).getImageFile(url);
            if (file != null && file.exists()) {
                TemporaryThreadManager.get().start(new SaveFileRetryTask(this, file, url));
                if (drawable != null && ((BitmapDrawable) drawable).getBitmap() != null
                        && !((BitmapDrawable) drawable).getBitmap().isRecycled()) {
                    ((BitmapDrawable) drawable).getBitmap().recycle();
                }
            } else {
                showToast(R.string.picture_download_fail);
                sendEvent(EventDispatcherEnum.UI_EVENT_SAVE_WALLPAPER_FAIL);
            }
        }
    }


    /**
     * The fraction is stored as a whole percent, truncated rather than rounded: 0.456 becomes 45.
     */
    @Override
    public void onImageProgress(String url, float progress, Options options) {
        this.progress = ((int) (100 * progress));
        sendEvent(EventDispatcherEnum.UI_EVENT_REFRESH_PROGRESS);
    }

    /**
     * Callers include copyToGallery on worker threads, so the toast is handed to TaskRunner
     * instead of shown in place.
     */
    private void showToast(final int resId) {
        TaskRunner.getInstance().post(new ToastRunnable(this, resId));
    }

    /**
     * Runs on the worker started by SaveFileTask or SaveFileRetryTask. A copy failure ends with a
     * fail event, but a MediaStore failure is only printed and still ends in success. An existing
     * target with the same name is overwritten.
     */
    final void copyToGallery(Context context, File file, String fileName) {
        File baseFolder = new File(Environment.getExternalStorageDirectory(),
                "tupin");
        if (!baseFolder.exists()) {
            // mkdir creates only the last folder and its result is unchecked; if it fails, opening
            // the output stream throws and the copy failure path runs.
            baseFolder.mkdir();
        }

        File target = new File(baseFolder, fileName);
        FileOutputStream out = null;
        InputStream input = null;
        try {
            out = new FileOutputStream(target);
            input = new FileInputStream(file);
            byte[] buffer = new byte[1024];
            int length = -1;
            // Copies in 1024-byte chunks; read returns -1 at end of stream, which ends the loop.
            while ((length = input.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
            out.flush();
            out.close();
            input.close();
        } catch (Exception e) {
            // Either stream may still be null if opening it threw, so both are closed quietly
            // rather than directly.
            IOUtils.closeQuietly(out);
            IOUtils.closeQuietly(input);
            showToast(R.string.picture_download_fail);
            sendEvent(EventDispatcherEnum.UI_EVENT_SAVE_WALLPAPER_FAIL);
            e.printStackTrace();
            return;
        }
        try {
            ContentResolver contentResolver = context.getContentResolver();
            // DATE_MODIFIED is in seconds, so 5,250 ms becomes 5. MIME_TYPE is guessed from the
            // extension and is null when URLConnection does not know it.
            ContentValues values = new ContentValues(6);
            values.put(MediaStore.Images.ImageColumns.TITLE, target.getName());
            values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, target.getName());
            values.put(MediaStore.Images.ImageColumns.DATA, target.getPath());
            values.put(MediaStore.MediaColumns.DATE_MODIFIED, System.currentTimeMillis() / 1000);
            values.put(MediaStore.Images.Media.SIZE, target.length());
            values.put(MediaStore.MediaColumns.MIME_TYPE, URLConnection.guessContentTypeFromName(target.getName()));

            // The row whose DATA equals the target path is updated first, and a new row is
            // inserted only when none matched, so saving the same path again does not add a second
            // row.
            int r = contentResolver.update(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    values,
                    MediaStore.Images.Media.DATA + " =?",
                    new String[] { target.getPath() });
            if (r == 0) {
                DLog.e("saveImageToGallery", "更新失败" + r + "保存图片信息");
                context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Asks the media scanner to scan the whole tupin folder, not just the new file.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(baseFolder)));

        sendEvent(EventDispatcherEnum.UI_EVENT_SAVE_WALLPAPER_SUCC);
        showDialog(AstApp.getInstance().getResources().getString(R.string.picture_save_success));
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
     * Same reason as showToast: the dialog is posted through TaskRunner because copyToGallery
     * calls it from a worker thread.
     */
    private void showDialog(final String message) {
        TaskRunner.getInstance().post(new DialogRunnable(this, message));
    }
}
