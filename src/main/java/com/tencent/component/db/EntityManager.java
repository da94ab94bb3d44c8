/*
 * Maps entities of one class to one SQLite table, using column metadata that TableUtils reads from
 * the class. The constructor orders the columns with keys first. checkTable runs before each read
 * and write: it checks the table version through the factory, creates an auto-created table, and
 * records the name in TableCache. Writes turn an entity into ContentValues with toValues; reads
 * run raw SQL and rebuild entities column by column in find. Operations catch any Throwable in
 * their bodies and hand it to DbCacheExceptionHandler, leaving reads to return null, so callers
 * must check for null.
 */
package com.tencent.component.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.component.db.converter.ColumnConverters;
import com.tencent.component.db.exception.DbCacheExceptionHandler;
import com.tencent.component.db.query.Order;
import com.tencent.component.db.sql.Selector;
import com.tencent.component.db.sql.WhereBuilder;
import com.tencent.component.db.table.ColumnInfo;
import com.tencent.component.db.table.IdInfo;
import com.tencent.component.db.table.TableCache;
import com.tencent.component.db.util.TableUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Stores entities of one class in one table. The table is created (after its version is checked)
 * on first use, and again after it was dropped and removed from TableCache. Errors go to
 * DbCacheExceptionHandler; reads then return null.
 */
public class EntityManager<T> {

    /**
     * Told when the database's version or a table's version changes.
     */
    public interface UpdateListener {
        void onDatabaseUpgrade(ISQLiteDatabase db, int oldVersion, int newVersion);

        void onDatabaseDowngrade(ISQLiteDatabase db, int oldVersion, int newVersion);

        void onTableUpgrade(ISQLiteDatabase db, String tableName, int oldVersion, int newVersion);

        void onTableDowngrade(ISQLiteDatabase db, String tableName, int oldVersion, int newVersion);
    }

    /**
     * Shared with other managers of the same factory; checkTable locks on it, so table checks and
     * creation never overlap.
     */
    private final EntityManagerFactory factory;
    private final ISQLiteDatabase db;
    private final Class<T> entityClass;
    private final String tableName;
    /** Primary keys first, then the other columns. */
    private final ArrayList<ColumnInfo> columns = new ArrayList<ColumnInfo>();
    /**
     * Only the first key, used for lookups by id and for writing back row ids. It is null when the
     * class declares no key, and insert then never writes back.
     */
    private final IdInfo id;

    EntityManager(EntityManagerFactory factory, Class<T> entityClass, String tableName) {
        this.factory = factory;
        this.db = factory.db;
        this.entityClass = entityClass;
        this.tableName = tableName;
        // Non-key columns whose name matches a key are skipped, so each key appears once, at the
        // front; e.g. keys [_id] and columns {_id, data} give [_id, data].
        ArrayList<IdInfo> keys = TableUtils.getPrimaryKeys(entityClass);
        columns.addAll(keys);
        for (ColumnInfo column : TableUtils.getColumnInfos(entityClass, factory.entityContext).values()) {
            boolean isKey = false;
            for (IdInfo key : keys) {
                isKey |= key.getColumnName().equals(column.getColumnName());
            }
            if (!isKey) {
                columns.add(column);
            }
        }
        id = keys.isEmpty() ? null : keys.get(0);
    }

    public List<T> findAll() {
        return findAll(null);
    }

    public List<T> findAll(Order order) {
        // toSql() is appended straight after the table name, so it must bring its own leading
        // space.
        return find("SELECT * FROM " + tableName + (order == null ? "" : order.toSql()), null);
    }

    public T findById(Object idValue) {
        // The id is bound as text; the result is the first matching row, or null when none matched
        // or the query failed.
        List<T> list = find("SELECT * FROM " + tableName + " WHERE " + id.getColumnName() + " = ?",
                new String[] {String.valueOf(idValue)});
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    /**
     * Rows with the columns of the table (e.g. _id, data) that match selector's where, at most
     * selector's limit of them.
     */
    public Cursor query(Selector selector) {
        try {
            checkTable();
            WhereBuilder where = selector != null ? selector.getWhere() : null;
            String sql = "SELECT * FROM " + tableName
                    + (where != null && where.getWhere() != null ? " WHERE " + where.getWhere() : "");
            ArrayList<String> args = new ArrayList<String>();
            if (where != null && where.getArgs() != null) {
                args.addAll(Arrays.asList(where.getArgs()));
            }
            // The limit is bound after the where arguments, matching the order of the ? marks;
            // e.g. where a = ? AND b = ? with args [x, y] and limit 10 binds [x, y, "10"].
            if (selector != null && selector.getLimit() > 0) {
                args.add(String.valueOf(selector.getLimit()));
                return SafeCursorWrapper.create(db.rawQuery(sql + " LIMIT ?", args.toArray(new String[args.size()])));
            }
            return SafeCursorWrapper.create(db.rawQuery(sql, args.toArray(new String[args.size()])));
        } catch (Throwable t) {
            DbCacheExceptionHandler.getInstance().handleException(t);
            return null;
        }
    }

    /**
     * Inserts a new row; an auto-increment key left 0 is given the new row id.
     */
    public void save(T entity) {
        try {
            checkTable();
            // CONFLICT_NONE makes a clash with an existing key or unique value fail the insert
            // rather than replace the row.
            insert(entity, SQLiteDatabase.CONFLICT_NONE);
        } catch (Throwable t) {
            DbCacheExceptionHandler.getInstance().handleException(t);
        }
    }

    /**
     * Inserts all rows in one transaction: either all are stored or none.
     */
    public void saveAll(Collection<T> entities) {
        try {
            checkTable();
            db.beginTransaction();
            // A failing insert skips setTransactionSuccessful, so endTransaction rolls back the
            // rows already inserted and the exception reaches the outer catch.
            try {
                for (T entity : entities) {
                    insert(entity, SQLiteDatabase.CONFLICT_NONE);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (Throwable t) {
            DbCacheExceptionHandler.getInstance().handleException(t);
        }
    }

    /**
     * Replaces the row with the same key (or the same unique column); without a key a new row is
     * inserted.
     */
    public void saveOrUpdate(T entity) {
        try {
            checkTable();
            // REPLACE deletes the clashing row and inserts a new one. A key left empty is omitted,
            // so an auto-increment key gets a fresh id.
            insert(entity, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Throwable t) {
            DbCacheExceptionHandler.getInstance().handleException(t);
        }
    }

    /**
     * Writes every column but the keys to the rows where matches.
     */
    public void update(T entity, WhereBuilder where) {
        try {
            checkTable();
            // Keys are left out of the values, so they are never rewritten; a null where string
            // matches every row.
            db.update(tableName, toValues(entity, false), where.getWhere(), where.getArgs());
        } catch (Throwable t) {
            DbCacheExceptionHandler.getInstance().handleException(t);
        }
    }

    public void delete(WhereBuilder where) {
        try {
            checkTable();
            db.delete(tableName, where.getWhere(), where.getArgs());
        } catch (Throwable t) {
            DbCacheExceptionHandler.getInstance().handleException(t);
        }
    }

    public void deleteAll() {
        try {
            checkTable();
            db.delete(tableName, null, null);
        } catch (Throwable t) {
            DbCacheExceptionHandler.getInstance().handleException(t);
        }
    }

    /**
     * The unlocked test lets the usual case skip the lock. The test repeated inside the lock stops
     * a thread that waited from creating the table again.
     */
    private void checkTable() {
        if (TableCache.contains(tableName)) {
            return;
        }
        synchronized (factory) {
            if (TableCache.contains(tableName)) {
                return;
            }
            // Runs before the create, so whatever the factory does on a version change is done
            // first.
            factory.checkTableVersion(tableName, TableUtils.getTableVersion(entityClass));
            if (TableUtils.isAutoCreate(entityClass)) {
                // E.g. an auto-increment key _id and a unique column name give CREATE TABLE IF NOT
                // EXISTS t (_id <type> PRIMARY KEY AUTOINCREMENT, name <type> UNIQUE). Plain keys
                // a, b with column c give (a <type>, b <type>, c <type>, PRIMARY KEY (a, b)).
                // UNIQUE is added only to non-key columns.
                StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" (");
                StringBuilder keys = new StringBuilder();
                for (ColumnInfo column : columns) {
                    sql.append(column.getColumnName()).append(' ').append(ColumnConverters.getSqlType(column.getType()));
                    if (column instanceof IdInfo && ((IdInfo) column).isAutoIncrement()) {
                        sql.append(" PRIMARY KEY AUTOINCREMENT");
                    } else if (column instanceof IdInfo) {
                        keys.append(keys.length() == 0 ? "" : ", ").append(column.getColumnName());
                    } else if (column.isUnique()) {
                        sql.append(" UNIQUE");
                    }
                    sql.append(", ");
                }
                if (keys.length() > 0) {
                    sql.append("PRIMARY KEY (").append(keys).append(')');
                } else {
                    // Removes the trailing ", " left by the last column; when there are keys, that
                    // separator instead precedes the PRIMARY KEY clause.
                    sql.setLength(sql.length() - 2);
                }
                db.execSQL(sql.append(')').toString());
            }
            // Recorded even when auto-create is off, so the check runs once per table name until
            // the name is removed from TableCache.
            TableCache.add(tableName);
        }
    }

    private void insert(T entity, int conflictAlgorithm) throws Exception {
        long rowId = db.insertWithOnConflict(tableName, null, toValues(entity, true), conflictAlgorithm);
        // The id is written back only when the insert succeeded (-1 means it did not) and the key
        // was still empty, so an id the entity already had is kept.
        if (id != null && id.isAutoIncrement() && id.isEmpty(entity) && rowId != -1) {
            id.setRowId(entity, rowId);
        }
    }

    /**
     * withKeys false leaves out every key; true leaves out only an auto-increment key not yet given.
     */
    private ContentValues toValues(T entity, boolean withKeys) throws Exception {
        ContentValues values = new ContentValues();
        for (ColumnInfo column : columns) {
            // withKeys false skips every key; true skips only keys that isEmpty reports as not yet
            // given.
            if (column instanceof IdInfo && (!withKeys || ((IdInfo) column).isEmpty(entity))) {
                continue;
            }
            ColumnConverters.putValue(values, column.getColumnName(), column.getValue(entity));
        }
        return values;
    }

    private List<T> find(String sql, String[] args) {
        Cursor cursor = null;
        try {
            checkTable();
            cursor = db.rawQuery(sql, args);
            ArrayList<T> result = new ArrayList<T>();
            while (cursor.moveToNext()) {
                // Needs an accessible no-argument constructor; otherwise the whole read fails and
                // returns null.
                T entity = entityClass.newInstance();
                for (ColumnInfo column : columns) {
                    int index = cursor.getColumnIndex(column.getColumnName());
                    // Columns missing from the result or holding NULL keep the value the
                    // constructor set.
                    if (index >= 0 && !cursor.isNull(index)) {
                        column.setValue(entity, ColumnConverters.getValue(cursor, index, column.getType(),
                                entityClass.getClassLoader()));
                    }
                }
                result.add(entity);
            }
            return result;
        } catch (Throwable t) {
            DbCacheExceptionHandler.getInstance().handleException(t);
            return null;
        } finally {
            // Runs on success and failure alike, so no path leaves the cursor open.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
