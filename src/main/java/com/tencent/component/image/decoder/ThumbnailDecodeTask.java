/*
 * Produces a video thumbnail bitmap for the request path and wraps it as a BitmapImage. A cached
 * image that is not recycled is returned first. Otherwise it asks the platform to build a
 * mini-kind thumbnail from the file. If that yields nothing, it looks the path up in the media
 * store's external video table and fetches the stored mini thumbnail by row id. A bitmap that
 * finishes after cancellation is recycled. A null bitmap with no thrown error gets a decode error
 * naming the file.
 */
package com.tencent.component.image.decoder;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.tencent.component.cache.image.DecodeResult;
import com.tencent.component.cache.image.ImageDecodeException;
import com.tencent.component.cache.image.ImageRequest;
import com.tencent.component.image.bitmap.BitmapImage;
import com.tencent.component.image.bitmap.ImageSource;
import com.tencent.component.utils.AssertUtil;
import com.tencent.component.utils.PlatformUtil;
import com.tencent.component.utils.thread.JobContext;
import com.tencent.component.utils.thread.ThreadPool;

import java.io.File;

public class ThumbnailDecodeTask extends DecodeTask
{
  /**
   * The query returns distinct row ids with the file path column; only the id is read.
   */
  private static final String[] PROJECTION = { "DISTINCT _id", "_data" };

  private final Context context;

  public ThumbnailDecodeTask(Context context, ImageRequest request, DecodeSource source) {
    // No bitmap config applies here, so null is passed up. The context is required for the media
    // store queries.
    super(request, source, null);
    AssertUtil.assertTrue(context != null);
    this.context = context;
  }

  public DecodeResult decode(JobContext taskWrapper) {
    DecodeResult result = new DecodeResult();

    if (taskWrapper.isCancelled()) {
      return result;
    }

    ImageRequest request = getRequest();
    DecodeSource source = getSource();
    ImageSource image = source.getCachedImage(request);
    if ((image != null) && (!image.isRecycled())) {
      result.setImage(image);
    } else {
      taskWrapper.setMode(ThreadPool.MODE_CPU);

      Bitmap bitmap = null;
      try {
        bitmap = createVideoThumbnail(request.path);
        if (bitmap == null) {
          bitmap = queryThumbnail(request.path);
        }
      } catch (Throwable t) {
        // If the direct thumbnail call throws, the media store lookup is skipped; in either case
        // the error is kept in the result.
        result.setError(t);
      }

      if (bitmap == null) {
        if (result.getError() == null) {
          File file = new File(request.path);
          result.setError(new ImageDecodeException("fail to decode file " + file.getAbsolutePath() + ", length=" + file.length()));
        }
      }
      else if (taskWrapper.isCancelled())
        bitmap.recycle();
      else {
        result.setImage(new BitmapImage(bitmap));
      }
    }

    return result;
  }

  @Override
  public DecodeResult run(JobContext cancelable)
  {
    return decode(cancelable);
  }

  private Bitmap createVideoThumbnail(String videoPath) {
    // On platform versions below 8 this returns null, which sends the request on to the media
    // store lookup.
    return PlatformUtil.version() < 8 ? null : ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MINI_KIND);
  }

  private Bitmap queryThumbnail(String videoPath)
  {
    Bitmap bitmap = null;
    // Below version 5 the lookup is skipped and null is returned.
    if (PlatformUtil.version() >= 5) {
      Cursor cursor = null;
      try {
        cursor = queryImage(videoPath);
        if ((cursor != null) && (cursor.getCount() > 0)) {
          if (cursor.moveToFirst()) {
            long id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
            bitmap = MediaStore.Video.Thumbnails.getThumbnail(this.context.getContentResolver(), id, MediaStore.Video.Thumbnails.MINI_KIND, null);
          }
        }
      }
      finally {
        // The cursor is closed even if reading it throws.
        if (cursor != null)
          cursor.close();
      }
    }
    return bitmap;
  }

  public Cursor queryImage(String videoPath)
  {
    String path = normalizePath(videoPath);
    // Paths are compared to the stored data column case-insensitively.
    String where = "_data=? COLLATE NOCASE";

    ContentResolver cr = this.context.getContentResolver();
    return cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, PROJECTION, where, new String[] { String.valueOf(path) }, null);
  }

  private static String normalizePath(String path) {
    if (!TextUtils.isEmpty(path)) {
      if (path.startsWith("file://"))
        path = path.substring("file://".length());
      if (!path.startsWith(File.separator))
        path = File.separator + path;
    } else {
      path = null;
    }
    return path;
  }
}
