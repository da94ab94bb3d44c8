package com.tencent.component.db;

import android.content.Context;

/**
 * Where an EntityManager's entities live: the application context and the database name.
 */
public class EntityContext {

    public final Context context;
    public final String dbName;

    EntityContext(Context context, String dbName) {
        this.context = context;
        this.dbName = dbName;
    }
}
