package com.tencent.component.db.util;

import android.content.Context;

import com.tencent.component.db.EntityManager;
import com.tencent.component.db.EntityManagerFactory;
import com.tencent.component.db.ISQLiteOpenHelper;
import com.tencent.component.utils.thread.ThreadPool;

/**
 * Keeps a DbRecord (version, helper class, sdcard path, seed) of each database opened with an
 * ISQLiteOpenHelper, in a database of its own.
 */
public class DatabaseManager {

    private static final String RECORD_DB_NAME = "db_record";

    private static volatile Context context;

    /**
     * Saves the record on a pool thread.
     */
    public static void saveDbRecord(Context ctx, String dbName, int version, ISQLiteOpenHelper helper) {
        context = ctx;
        ThreadPool.getInstance().submit(new SaveDbRecordTask(dbName, version, helper));
    }

    public static EntityManager<DbRecord> getRecordManager() {
        return EntityManagerFactory.getInstance(context, 1, RECORD_DB_NAME, null, null)
                .getEntityManager(DbRecord.class, null);
    }
}
