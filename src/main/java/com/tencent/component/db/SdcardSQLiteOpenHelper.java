/*
 * Caches one helper per pair of database name and tag. Each helper's directory is fixed when it is
 * built, from the external storage root, with a separate sub-directory for each non-empty tag.
 */
package com.tencent.component.db;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps a database in a "databases" directory on the sdcard, in a sub-directory per tag.
 */
public class SdcardSQLiteOpenHelper implements ISdcardSQLiteOpenHelper {

    private static final ConcurrentHashMap<String, SdcardSQLiteOpenHelper> instances =
            new ConcurrentHashMap<String, SdcardSQLiteOpenHelper>();

    private final String path;

    private SdcardSQLiteOpenHelper(String tag) {
        File dir = new File(Environment.getExternalStorageDirectory(), "databases");
        // A null or empty tag uses the databases directory itself. Otherwise the sub-directory is
        // the tag's hashCode in decimal; for example, tag "a" gives databases/97.
        path = (TextUtils.isEmpty(tag) ? dir : new File(dir, String.valueOf(tag.hashCode()))).getAbsolutePath();
    }

    public static SdcardSQLiteOpenHelper getInstance(String dbName, String tag) {
        // A null tag is appended as the text "null", giving a key such as "name_null".
        String key = dbName + "_" + tag;
        SdcardSQLiteOpenHelper helper = instances.get(key);
        if (helper == null) {
            // If two threads race here, putIfAbsent keeps the first helper and the re-read returns
            // it to both; the losing helper is dropped.
            instances.putIfAbsent(key, new SdcardSQLiteOpenHelper(tag));
            helper = instances.get(key);
        }
        return helper;
    }

    @Override
    public String getDatabasePath() {
        return path;
    }
}
