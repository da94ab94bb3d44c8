/*
 * Keeps one entity manager factory per derived database name, created lazily and shared across the
 * process, and hands out typed entity managers for named tables. The name combines an optional
 * base name, an sdcard prefix and a tag hash code, and sdcard databases are opened through an
 * SdcardSQLiteOpenHelper. Each factory is registered with a CacheUpgradeListener. That listener
 * calls back into the static drop helpers here whenever a database or table version changes.
 */
package com.tencent.tms.picture.cache;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.tencent.component.db.EntityManager;
import com.tencent.component.db.EntityManagerFactory;
import com.tencent.component.db.ISQLiteDatabase;
import com.tencent.component.db.SdcardSQLiteOpenHelper;
import com.tencent.component.db.table.TableCache;
import com.tencent.component.utils.IOUtils;
import com.tencent.component.utils.log.Logger;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 对StoryEntityManagerFactory的cache
 *
 */
public class EntityManagerCache {
    /**
     * SQLite's own bookkeeping tables, which dropAllTables skips.
     */
    private static final ArrayList<String> reservedTables = new ArrayList<String>();
    private static volatile ConcurrentHashMap<String, EntityManagerCache> instances;
    private EntityManagerFactory factory;
    /**
     * Field initializers run before the constructor body, so the listener is already set when it
     * is passed to the factory.
     */
    private EntityManager.UpdateListener listener = new CacheUpgradeListener(this);
    private String dbName;

    static {
        reservedTables.add("sqlite_master");
        reservedTables.add("sqlite_sequence");
        reservedTables.add("sqlite_temp_master");
        instances = new ConcurrentHashMap<String, EntityManagerCache>();
    }

    private EntityManagerCache(Context context, String dbName, boolean sdcard, String tag) {
        this.dbName = dbName;
        if (sdcard) {
            // The schema version is fixed at 1 for both storage choices.
            factory = EntityManagerFactory.getInstance(context, 1, dbName,
                    SdcardSQLiteOpenHelper.getInstance(dbName, tag), listener);
        } else {
            factory = EntityManagerFactory.getInstance(context, 1, dbName, null, listener);
        }
    }

    public <T> EntityManager<T> entityManager(Class<T> type, String tableName) {
        return factory.getEntityManager(type, tableName);
    }

    static void dropTable(ISQLiteDatabase db, String tableName) {
        if (db != null && !TextUtils.isEmpty(tableName)) {
            db.execSQL("DROP TABLE IF EXISTS " + tableName);
        }
    }

    static void dropAllTables(ISQLiteDatabase db) {
        if (db != null) {
            Cursor cursor = null;
            try {
                cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type ='table'", null);
                if (cursor != null) {
                    // A failure on one table is logged and the loop moves on, so one bad drop does
                    // not stop the rest.
                    while (cursor.moveToNext()) {
                        try {
                            final String tableName = cursor.getString(0);
                            if (!TextUtils.isEmpty(tableName) && !reservedTables.contains(tableName)) {
                                db.execSQL("DROP TABLE IF EXISTS " + tableName);
                                TableCache.remove(tableName);
                            }
                        } catch (Throwable e) {
                            Logger.error("StoryEntityManagerFactory", e.getMessage(), e);
                        }
                    }
                }
            } finally {
                IOUtils.closeQuietly(cursor);
            }
        }
    }

    public static EntityManagerCache getInstance(Context context) {
        return getInstance(context, false, null);
    }

    public static EntityManagerCache getInstance(Context context, boolean sdcard, String tag) {
        return getInstance(context, null, sdcard, tag);
    }

    /**
     * Example: dbName null, sdcard true and tag "x" give "default", then "sdcard_default", then
     * "sdcard_default_120", since "x".hashCode() is 120. Tags whose hash codes collide share one
     * instance.
     */
    public static EntityManagerCache getInstance(Context context, String dbName, boolean sdcard, String tag) {
        if (TextUtils.isEmpty(dbName)) {
            dbName = "default";
        }
        if (sdcard) {
            dbName = "sdcard_" + dbName;
        }
        if (!TextUtils.isEmpty(tag)) {
            dbName += "_" + tag.hashCode();
        }
        // Double-checked lookup: the lock is taken only on a miss, and the second get inside it
        // stops two threads from creating the same instance. The Context from the first caller for
        // a name is the one kept.
        EntityManagerCache instance = instances.get(dbName);
        if (instance == null) {
            synchronized (instances) {
                instance = instances.get(dbName);
                if (instance == null) {
                    instance = new EntityManagerCache(context, dbName, sdcard, tag);
                    instances.put(dbName, instance);
                }
            }
        }
        return instance;
    }
}
