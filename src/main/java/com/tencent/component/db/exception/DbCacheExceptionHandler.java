package com.tencent.component.db.exception;

import com.tencent.component.utils.log.Logger;

/**
 * Receives every Throwable the database layer catches, so that a failing database read or write
 * does not crash its caller.
 */
public class DbCacheExceptionHandler {

    private static final String TAG = "DbCacheExceptionHandler";

    private static final DbCacheExceptionHandler instance = new DbCacheExceptionHandler();

    public static DbCacheExceptionHandler getInstance() {
        return instance;
    }

    public void handleException(Throwable t) {
        Logger.error(TAG, t.getMessage(), t);
    }
}
