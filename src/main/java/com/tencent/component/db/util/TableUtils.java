/*
 * Reflection helpers that derive table metadata from entity classes. Table name, version and
 * auto-create flag come from the @Table annotation, while column and primary-key descriptions are
 * gathered by walking a class and then its superclasses. Results are kept in static concurrent
 * maps that every caller shares: table names keyed by class, and column maps and key lists keyed
 * by canonical class name.
 */
package com.tencent.component.db.util;

import android.text.TextUtils;

import com.tencent.component.db.EntityContext;
import com.tencent.component.db.annotation.Id;
import com.tencent.component.db.annotation.Table;
import com.tencent.component.db.converter.ColumnConverters;
import com.tencent.component.db.table.ColumnInfo;
import com.tencent.component.db.table.IdInfo;
import com.tencent.component.utils.log.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public class TableUtils {

    private static ConcurrentHashMap<Class, String> tableNames = new ConcurrentHashMap();

    private static ConcurrentHashMap<String, ConcurrentHashMap<String, ColumnInfo>> columnInfoCache = new ConcurrentHashMap();
    private static ConcurrentHashMap<String, ArrayList<IdInfo>> primaryKeyCache = new ConcurrentHashMap();

    /**
     * A non-empty dbName is returned unchanged. Only an empty one triggers resolution from the
     * class, and the per-class cache is consulted before the annotation.
     */
    public static String getTableName(Class<?> cls, String dbName) {
        String tableName = dbName;
        if (TextUtils.isEmpty(dbName)) {
            tableName = tableNames.get(cls);
            if (TextUtils.isEmpty(tableName)) {
                Table table = cls.getAnnotation(Table.class);
                if (table == null || TextUtils.isEmpty(table.name())) {
                    // Fallback when no name is annotated: class com.example.UserInfo becomes table
                    // com_example_userinfo.
                    tableName = cls.getName().toLowerCase().replace('.', '_');
                } else {
                    tableName = table.name();
                }
                // Resolution is deterministic, so two threads missing the cache at once store the
                // same string.
                tableNames.put(cls, tableName);
            }
        }
        return tableName;
    }

    public static int getTableVersion(Class<?> cls) {
        Table table = cls.getAnnotation(Table.class);
        // A class without @Table counts as version 1.
        return table == null ? 1 : table.version();
    }

    public static boolean isAutoCreate(Class<?> cls) {
        Table table = cls.getAnnotation(Table.class);
        return table == null ? false : table.autoCreate();
    }

    /**
     * The first call for a class builds and caches its column map. Every later call returns that
     * same map instance, so all callers share it.
     */
    public static synchronized ConcurrentHashMap<String, ColumnInfo> getColumnInfos(Class<?> cls, EntityContext entityContext) {
        ConcurrentHashMap<String, ColumnInfo> map;
        synchronized (TableUtils.class) {
            if (columnInfoCache.containsKey(cls.getCanonicalName())) {
                map = columnInfoCache.get(cls.getCanonicalName());
            } else {
                map = new ConcurrentHashMap();
                loadColumns(cls, map, entityContext);
                columnInfoCache.put(cls.getCanonicalName(), map);
            }
        }
        return map;
    }

    private static void loadColumns(Class<?> cls, ConcurrentHashMap<String, ColumnInfo> columns, EntityContext entityContext) {
        // Recursion ends at Object or at a null superclass, so Object's own fields are never
        // inspected.
        if (cls != null && !Object.class.equals(cls)) {
            try {
                Field[] declaredFields = cls.getDeclaredFields();
                for (Field field : declaredFields) {
                    if (!Modifier.isStatic(field.getModifiers()) && ColumnInfo.isColumn(field) && ColumnConverters.isSupported(field.getType())) {
                        ColumnInfo column = new ColumnInfo(cls, field);
                        // Subclass fields are loaded before superclass ones, so when both map to
                        // the same column name the subclass field is kept.
                        if (!columns.containsKey(column.getColumnName())) {
                            columns.put(column.getColumnName(), column);
                        }
                    }
                }
                loadColumns(cls.getSuperclass(), columns, entityContext);
            } catch (Throwable th) {
                Logger.error("TableUtils", th.getMessage(), th);
            }
        }
    }

    /**
     * Returns the class's own keys followed by inherited ones, or null for Object itself.
     */
    public static synchronized ArrayList<IdInfo> getPrimaryKeys(Class<?> cls) {
        ArrayList<IdInfo> result = null;
        synchronized (TableUtils.class) {
            if (Object.class.equals(cls)) {
            } else if (primaryKeyCache.containsKey(cls.getCanonicalName())) {
                result = primaryKeyCache.get(cls.getCanonicalName());
            } else {
                ArrayList<IdInfo> keys = new ArrayList();
                Field[] declaredFields = cls.getDeclaredFields();
                if (declaredFields != null) {
                    for (Field field : declaredFields) {
                        if (field.getAnnotation(Id.class) != null) {
                            keys.add(new IdInfo(cls, field));
                        }
                    }
                    // Without an annotated key, fall back to a field named "id" or "_id".
                    if (keys.isEmpty()) {
                        // The fallback is decided per class level, so a subclass without @Id
                        // fields can add its own id field on top of inherited keys. The break
                        // keeps only the first match.
                        for (Field field : declaredFields) {
                            if ("id".equals(field.getName()) || "_id".equals(field.getName())) {
                                keys.add(new IdInfo(cls, field));
                                break;
                            }
                        }
                    }
                }
                // This recursive call also caches the superclass list; reentering the synchronized
                // method on the same thread does not block.
                ArrayList inheritedKeys = getPrimaryKeys(cls.getSuperclass());
                if (!(inheritedKeys == null || inheritedKeys.isEmpty())) {
                    keys.addAll(inheritedKeys);
                }
                // At most one key across the hierarchy may auto-increment. For example, with one
                // auto-increment key in the subclass and one inherited, count reaches 2 on the
                // second and the exception fires.
                int autoIncrementCount = 0;
                Iterator it = keys.iterator();
                while (true) {
                    int count = autoIncrementCount;
                    if (!it.hasNext()) {
                        break;
                    }
                    if (((IdInfo) it.next()).isAutoIncrement()) {
                        count++;
                    }
                    if (count <= 1) {
                        autoIncrementCount = count;
                    } else {
                        // Because the throw happens before caching, each later call for the class
                        // rebuilds the list and throws again.
                        throw new RuntimeException("There's more than one field declared to autoIncrement.");
                    }
                }
                primaryKeyCache.put(cls.getCanonicalName(), keys);
                result = keys;
            }
        }
        return result;
    }
}
