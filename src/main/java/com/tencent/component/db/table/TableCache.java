package com.tencent.component.db.table;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Names of the tables whose version has been checked and which have been created in this process.
 * A table dropped behind the managers' back must be removed here, so it is created again on next use.
 */
public class TableCache {

    private static final Set<String> tables = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    public static boolean contains(String tableName) {
        return tables.contains(tableName);
    }

    public static void add(String tableName) {
        tables.add(tableName);
    }

    public static void remove(String tableName) {
        tables.remove(tableName);
    }
}
