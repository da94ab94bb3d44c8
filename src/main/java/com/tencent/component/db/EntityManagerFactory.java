/*
 * Keeps one factory per database name in a static map, so each name's database is opened only
 * once, when its factory is built. Version changes reported while the file opens reach every
 * listener through the dispatcher. Entity managers are cached under the class name plus the
 * resolved table name, so repeated requests share one manager. checkTableVersion compares each
 * table's stored row with the requested version, calls the listeners, then overwrites the row. The
 * nested Database wraps the platform handle behind ISQLiteDatabase.
 */
package com.tencent.component.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.component.db.util.DatabaseManager;
import com.tencent.component.db.util.TableUtils;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One factory per database name. It opens the database (the UpdateListeners hear of a changed
 * database version), hands out one EntityManager per entity class and table, and keeps each
 * table's version (from its Table annotation) in the table "table_version".
 */
public class EntityManagerFactory {

    /**
     * The table is created lazily by checkTableVersion and holds one row per table name, keyed on
     * the name column.
     */
    private static final String VERSION_TABLE = "table_version";

    /**
     * Keyed by dbName alone and guarded by synchronizing on the map itself, so the dbVersion and
     * helper passed by later calls for the same name are ignored.
     */
    private static final HashMap<String, EntityManagerFactory> instances = new HashMap<String, EntityManagerFactory>();

    /**
     * A copy-on-write list, so getInstance can add listeners from any thread while another thread
     * reads the list, with no shared lock.
     */
    final CopyOnWriteArrayList<EntityManager.UpdateListener> updateListeners =
            new CopyOnWriteArrayList<EntityManager.UpdateListener>();
    /** Managers by class and table name; managerKeys maps back. Both are guarded by managers. */
    final HashMap<String, EntityManager<?>> managers = new HashMap<String, EntityManager<?>>();
    final HashMap<EntityManager<?>, String> managerKeys = new HashMap<EntityManager<?>, String>();

    /**
     * Field initializers run before the constructor body, so the dispatcher already exists when
     * getWritableDatabase calls onUpgrade or onDowngrade.
     */
    final EntityManager.UpdateListener dispatcher = new UpdateListenerDispatcher(this);
    final EntityContext entityContext;
    final ISQLiteDatabase db;

    private EntityManagerFactory(Context context, int dbVersion, String dbName, ISQLiteOpenHelper helper,
            EntityManager.UpdateListener listener) {
        // The listener is in place before the database opens, as opening may report a version change.
        if (listener != null) {
            updateListeners.add(listener);
        }
        entityContext = new EntityContext(context, dbName);
        // Without an sdcard helper the bare name is used, which SQLiteOpenHelper resolves in the
        // app's database directory. An absolute path puts the file in that directory instead.
        String file = dbName;
        if (helper instanceof ISdcardSQLiteOpenHelper) {
            File dir = new File(((ISdcardSQLiteOpenHelper) helper).getDatabasePath());
            dir.mkdirs();
            file = new File(dir, dbName).getAbsolutePath();
        }
        // getWritableDatabase opens or creates the file right away. When the file's stored version
        // differs from dbVersion, it calls onUpgrade or onDowngrade before returning, which is why
        // the listener must already be registered.
        db = new Database(new OpenHelper(context, file, dbVersion).getWritableDatabase());
    }

    /**
     * The first call for a name opens the database; later calls return the same factory and only add
     * their listener.
     */
    public static EntityManagerFactory getInstance(Context context, int dbVersion, String dbName,
            ISQLiteOpenHelper helper, EntityManager.UpdateListener listener) {
        EntityManagerFactory factory;
        // Lookup and creation share one lock, so two threads asking for the same name get one
        // factory. Example: a first call with version 2 opens the file; a later call with version
        // 3 gets that same factory, and no version-3 upgrade runs.
        synchronized (instances) {
            factory = instances.get(dbName);
            if (factory == null) {
                factory = new EntityManagerFactory(context, dbVersion, dbName, helper, listener);
                instances.put(dbName, factory);
                // The record is saved only when the factory is first made, and only when a helper
                // is given. DatabaseManager opens its own record database with a null helper, so
                // that database writes no record of itself.
                if (helper != null) {
                    DatabaseManager.saveDbRecord(context, dbName, dbVersion, helper);
                }
            } else if (listener != null) {
                // addIfAbsent keeps a listener passed on several calls from being notified twice.
                factory.updateListeners.addIfAbsent(listener);
            }
        }
        return factory;
    }

    @SuppressWarnings("unchecked")
    public <T> EntityManager<T> getEntityManager(Class<T> cls, String tableName) {
        String name = TableUtils.getTableName(cls, tableName);
        // name is whatever TableUtils resolves from cls and tableName. Because the key includes
        // it, one class stored in two tables, say a and b, gets two managers under keys ending
        // ":a" and ":b".
        String key = cls.getName() + ":" + name;
        // Both maps change under the same lock, so managers and managerKeys always hold the same
        // set of managers.
        synchronized (managers) {
            // The key begins with cls's name, so any stored entry was created for a class of that
            // name, which is what the unchecked cast relies on.
            EntityManager<T> manager = (EntityManager<T>) managers.get(key);
            if (manager == null) {
                manager = new EntityManager<T>(this, cls, name);
                managers.put(key, manager);
                managerKeys.put(manager, key);
            }
            return manager;
        }
    }

    /**
     * Compares the table's stored version with version, tells the listeners when it differs, and
     * stores version.
     */
    synchronized void checkTableVersion(String tableName, int version) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + VERSION_TABLE + " (name TEXT PRIMARY KEY, version INTEGER)");
        // oldVersion defaults to version, so a table with no row yet triggers no callback and only
        // gets its row stored. Example: stored 1 and requested 2 calls onTableUpgrade(1, 2) and
        // then stores 2.
        int oldVersion = version;
        Cursor cursor = db.rawQuery("SELECT version FROM " + VERSION_TABLE + " WHERE name = ?", new String[] {tableName});
        try {
            if (cursor.moveToFirst()) {
                oldVersion = cursor.getInt(0);
            }
        } finally {
            cursor.close();
        }
        if (oldVersion < version) {
            dispatcher.onTableUpgrade(db, tableName, oldVersion, version);
        } else if (oldVersion > version) {
            dispatcher.onTableDowngrade(db, tableName, oldVersion, version);
        }
        // This write comes after the callbacks, so if a listener throws, the old version stays
        // stored and the next check reports the change again.
        db.execSQL("INSERT OR REPLACE INTO " + VERSION_TABLE + " (name, version) VALUES (?, ?)",
                new Object[] {tableName, version});
    }

    /**
     * A changed database version goes to the listeners (through the dispatcher); tables are made by
     * the EntityManagers.
     */
    private class OpenHelper extends SQLiteOpenHelper {

        OpenHelper(Context context, String name, int version) {
            super(context, name, null, version);
        }

        /**
         * A new file gets no tables and no listener call here. SQLiteOpenHelper still records
         * dbVersion as the file's version once this returns.
         */
        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {
        }

        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
            // The helper's handle is wrapped afresh because the db field is not yet assigned while
            // getWritableDatabase is running. The platform runs this callback inside its own
            // transaction.
            dispatcher.onDatabaseUpgrade(new Database(sqLiteDatabase), oldVersion, newVersion);
        }

        @Override
        public void onDowngrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
            // Overriding this replaces the platform default, which throws on a downgrade, so
            // listeners decide what a lower version means.
            dispatcher.onDatabaseDowngrade(new Database(sqLiteDatabase), oldVersion, newVersion);
        }
    }

    /**
     * Each method forwards its arguments unchanged to the wrapped platform database and returns
     * its result.
     */
    private static class Database implements ISQLiteDatabase {

        private final SQLiteDatabase db;

        Database(SQLiteDatabase db) {
            this.db = db;
        }

        @Override
        public void execSQL(String sql) {
            db.execSQL(sql);
        }

        @Override
        public void execSQL(String sql, Object[] bindArgs) {
            db.execSQL(sql, bindArgs);
        }

        @Override
        public Cursor rawQuery(String sql, String[] selectionArgs) {
            return db.rawQuery(sql, selectionArgs);
        }

        @Override
        public long insertWithOnConflict(String table, String nullColumnHack, ContentValues values, int conflictAlgorithm) {
            return db.insertWithOnConflict(table, nullColumnHack, values, conflictAlgorithm);
        }

        @Override
        public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
            return db.update(table, values, whereClause, whereArgs);
        }

        @Override
        public int delete(String table, String whereClause, String[] whereArgs) {
            return db.delete(table, whereClause, whereArgs);
        }

        @Override
        public void beginTransaction() {
            db.beginTransaction();
        }

        @Override
        public void setTransactionSuccessful() {
            db.setTransactionSuccessful();
        }

        @Override
        public void endTransaction() {
            db.endTransaction();
        }
    }
}
