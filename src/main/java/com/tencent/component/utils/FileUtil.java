package com.tencent.component.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.tms.picture.app.AstApp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {
    private static final String TAG = "FileUtil";

    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * The whole file as UTF-8 text, or null if it cannot be read.
     */
    public static String read(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            Log.w(TAG, "read failed: " + path, e);
            return null;
        } finally {
            IOUtils.closeQuietly(in);
        }
    }

    /**
     * Replaces the file's content with the text, creating its directory if needed.
     */
    public static boolean write(String path, String content) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(content.getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            Log.w(TAG, "write failed: " + path, e);
            return false;
        } finally {
            IOUtils.closeQuietly(out);
        }
    }

    public static boolean isExternalAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * The directory "name" in the app's cache, made if missing: on external storage when it is
     * available, else internal. With persist, the app's files directory is used instead of its
     * cache directory, so the system does not clear it when space runs low.
     */
    public static String getCacheDir(Context context, String name, boolean persist) {
        if (isExternalAvailable()) {
            String path = getExternalCacheDirExt(context, name, persist);
            if (!TextUtils.isEmpty(path)) {
                return path;
            }
        }
        File base = persist ? context.getFilesDir() : context.getCacheDir();
        return makeDir(new File(base, name));
    }

    /**
     * The directory "name" in the app's external cache (with persist, external files) directory,
     * made if missing; null when there is none.
     */
    public static String getExternalCacheDirExt(Context context, String name, boolean persist) {
        File base = persist ? context.getExternalFilesDir(null) : context.getExternalCacheDir();
        if (base == null) {
            return null;
        }
        return makeDir(new File(base, name));
    }

    private static String makeDir(File dir) {
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        return dir.getAbsolutePath();
    }

    /**
     * The android id AidWriter stored in the ".aid" file of the "aid" cache directory.
     */
    public static String getAndroidIdInSdCard() {
        Context context = appContext != null ? appContext : AstApp.getInstance();
        String dir = getCacheDir(context, "aid", false);
        return dir == null ? null : read(dir + '/' + ".aid");
    }

    /**
     * Deletes the file, or the directory with everything in it.
     */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    /**
     * Copies a file, or a directory with everything in it, to dest.
     */
    public static boolean copyFiles(File src, File dest) {
        if (src.isDirectory()) {
            dest.mkdirs();
            File[] children = src.listFiles();
            boolean ok = children != null;
            if (children != null) {
                for (File child : children) {
                    ok &= copyFiles(child, new File(dest, child.getName()));
                }
            }
            return ok;
        }
        File parent = dest.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dest);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            Log.w(TAG, "copy failed: " + src + " -> " + dest, e);
            return false;
        } finally {
            IOUtils.closeQuietly(in);
            IOUtils.closeQuietly(out);
        }
    }
}
