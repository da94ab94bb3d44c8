/*
 * Reacts to schema version changes reported by the entity manager by discarding data instead of
 * migrating it. A whole-database upgrade or downgrade drops every user table, and a table-level
 * change drops only the named table. Each callback first logs the version step, then hands the
 * dropping to EntityManagerCache's static helpers.
 */
package com.tencent.tms.picture.cache;

import com.tencent.component.db.EntityManager;
import com.tencent.component.db.ISQLiteDatabase;
import com.tencent.component.utils.log.Logger;

class CacheUpgradeListener implements EntityManager.UpdateListener {
    final EntityManagerCache cache;

    CacheUpgradeListener(EntityManagerCache cache) {
        this.cache = cache;
    }

    @Override
    public void onDatabaseUpgrade(ISQLiteDatabase db, int oldV, int newV) {
        Logger.info("StoryEntityManagerFactory", "onDatabaseUpgrade(" + oldV + " --> " + newV + ")");
        // The direction of the change does not matter: the downgrade callback below uses the same
        // drop-everything handling.
        EntityManagerCache.dropAllTables(db);
    }

    @Override
    public void onDatabaseDowngrade(ISQLiteDatabase db, int oldV, int newV) {
        Logger.info("StoryEntityManagerFactory", "onDatabaseDowngrade(" + oldV + " --> " + newV + ")");
        EntityManagerCache.dropAllTables(db);
    }

    @Override
    public void onTableUpgrade(ISQLiteDatabase db, String tableName, int oldV, int newV) {
        Logger.info("StoryEntityManagerFactory",
                    "onTableUpgrade(" + oldV + " --> " + newV + ",tableName:" + tableName + ")");
        EntityManagerCache.dropTable(db, tableName);
    }

    @Override
    public void onTableDowngrade(ISQLiteDatabase db, String tableName, int oldV, int newV) {
        Logger.info("StoryEntityManagerFactory",
                    "onTableDowngrade(" + oldV + " --> " + newV + ",tableName:" + tableName + ")");
        EntityManagerCache.dropTable(db, tableName);
    }
}
