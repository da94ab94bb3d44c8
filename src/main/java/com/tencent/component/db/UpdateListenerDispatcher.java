/*
 * Forwards each of the four database and table upgrade or downgrade callbacks to every non-null
 * listener in the factory's updateListeners collection, passing the arguments through unchanged.
 * It reads the factory's collection on each call rather than taking a copy, so listeners added
 * later receive later events. Listeners run one after another in iteration order. An exception
 * from one listener stops the loop, so the listeners after it are not notified.
 */
package com.tencent.component.db;

import com.tencent.component.db.EntityManager.UpdateListener;

/**
 * 将升级/降级回调分发给工厂中注册的所有监听器
 */
class UpdateListenerDispatcher implements UpdateListener {

    final EntityManagerFactory factory;

    UpdateListenerDispatcher(EntityManagerFactory factory) {
        this.factory = factory;
    }

    @Override
    public void onDatabaseUpgrade(ISQLiteDatabase db, int oldVersion, int newVersion) {
        // Null entries are skipped instead of causing a NullPointerException that would end the
        // loop.
        for (UpdateListener l : factory.updateListeners) {
            if (null != l) {
                l.onDatabaseUpgrade(db, oldVersion, newVersion);
            }
        }
    }

    @Override
    public void onDatabaseDowngrade(ISQLiteDatabase db, int oldVersion, int newVersion) {
        for (UpdateListener l : factory.updateListeners) {
            if (null != l) {
                l.onDatabaseDowngrade(db, oldVersion, newVersion);
            }
        }
    }

    @Override
    public void onTableUpgrade(ISQLiteDatabase db, String tableName, int oldVersion, int newVersion) {
        for (UpdateListener l : factory.updateListeners) {
            if (null != l) {
                l.onTableUpgrade(db, tableName, oldVersion, newVersion);
            }
        }
    }

    @Override
    public void onTableDowngrade(ISQLiteDatabase db, String tableName, int oldVersion, int newVersion) {
        for (UpdateListener l : factory.updateListeners) {
            if (null != l) {
                l.onTableDowngrade(db, tableName, oldVersion, newVersion);
            }
        }
    }

}
