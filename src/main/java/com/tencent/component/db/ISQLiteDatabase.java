/*
 * Lets the component pass around a narrow view of the database: raw statements, queries, row
 * insert/update/delete and transactions, with the same arguments as the platform calls.
 */
package com.tencent.component.db;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * The database handed to EntityManagers and UpdateListeners; the methods are those of
 * android.database.sqlite.SQLiteDatabase.
 */
public interface ISQLiteDatabase {

    void execSQL(String sql);

    void execSQL(String sql, Object[] bindArgs);

    Cursor rawQuery(String sql, String[] selectionArgs);

    long insertWithOnConflict(String table, String nullColumnHack, ContentValues values, int conflictAlgorithm);

    int update(String table, ContentValues values, String whereClause, String[] whereArgs);

    int delete(String table, String whereClause, String[] whereArgs);

    /**
     * These follow the platform contract: endTransaction commits only if setTransactionSuccessful
     * ran after beginTransaction, and otherwise rolls back.
     */
    void beginTransaction();

    void setTransactionSuccessful();

    void endTransaction();
}
