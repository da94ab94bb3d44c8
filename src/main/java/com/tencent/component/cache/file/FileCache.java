package com.tencent.component.cache.file;

import android.content.Context;
import android.os.Environment;

import com.tencent.component.net.http.image.BaseImageDownloader;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;

/**
 * Files kept under one name in the app's internal cache directory, or in its external one when
 * the internal one has no room (the downloader's second place). Past capacity files, the least
 * recently touched ones that nobody retains are deleted.
 */
public class FileCache implements BaseImageDownloader.PathResolver {
    private final File internalDir;
    private final File externalDir;
    private final int capacity;
    private final HashMap<String, Integer> retained = new HashMap<String, Integer>();

    public FileCache(Context context, String name, int capacity) {
        this.internalDir = new File(context.getCacheDir(), name);
        File ext = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? context.getExternalCacheDir() : null;
        this.externalDir = ext == null ? null : new File(ext, name);
        this.capacity = capacity;
    }

    /**
     * The path the named file is kept at: the external one when only that exists, the internal one
     * otherwise.
     */
    @Override
    public String resolve(String name) {
        File internal = new File(internalDir, name);
        if (externalDir != null && !internal.exists() && new File(externalDir, name).exists()) {
            return new File(externalDir, name).getAbsolutePath();
        }
        return internal.getAbsolutePath();
    }

    /**
     * The path in the second place files may go, external storage (internal when there is none).
     * With createUniqueFile the name is made unique, so an existing file is not overwritten.
     */
    @Override
    public String resolve(String name, boolean createUniqueFile) {
        File dir = externalDir != null ? externalDir : internalDir;
        return new File(dir, createUniqueFile ? name + "_" + System.currentTimeMillis() : name).getAbsolutePath();
    }

    /**
     * Marks the file as just used and trims the cache to its capacity.
     */
    @Override
    public void touch(String name) {
        File file = new File(resolve(name));
        if (file.exists()) {
            file.setLastModified(System.currentTimeMillis());
        }
        trim(name);
    }

    public synchronized void retain(String name) {
        Integer count = retained.get(name);
        retained.put(name, count == null ? 1 : count + 1);
    }

    public synchronized void release(String name) {
        Integer count = retained.get(name);
        if (count == null || count <= 1) {
            retained.remove(name);
        } else {
            retained.put(name, count - 1);
        }
    }

    public void deleteFile(String name) {
        new File(internalDir, name).delete();
        if (externalDir != null) {
            new File(externalDir, name).delete();
        }
    }

    private synchronized void trim(String keep) {
        File[] internal = internalDir.listFiles();
        File[] external = externalDir == null ? null : externalDir.listFiles();
        int n = (internal == null ? 0 : internal.length) + (external == null ? 0 : external.length);
        if (n <= capacity) {
            return;
        }
        File[] all = new File[n];
        int i = 0;
        if (internal != null) {
            System.arraycopy(internal, 0, all, 0, internal.length);
            i = internal.length;
        }
        if (external != null) {
            System.arraycopy(external, 0, all, i, external.length);
        }
        Arrays.sort(all, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File file : all) {
            if (n <= capacity) {
                break;
            }
            String name = file.getName();
            if (!name.equals(keep) && !retained.containsKey(name) && file.delete()) {
                n--;
            }
        }
    }
}
