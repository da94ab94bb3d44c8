/*
 * Background job that records which helper opened a database. run builds a DbRecord from the
 * constructor's name and version plus the helper's class name, and hands it to the record
 * manager's saveOrUpdate. The path and encryption seeds are filled in only when the helper
 * implements the matching sdcard or encrypt interface.
 */
package com.tencent.component.db.util;

import com.tencent.component.db.IEncryptSQLiteOpenHelper;
import com.tencent.component.db.ISQLiteOpenHelper;
import com.tencent.component.db.ISdcardSQLiteOpenHelper;
import com.tencent.component.utils.thread.Job;
import com.tencent.component.utils.thread.JobContext;

final class SaveDbRecordTask implements Job<Object> {

    final String dbName;
    final int version;
    final ISQLiteOpenHelper helper;

     SaveDbRecordTask(String dbName, int version, ISQLiteOpenHelper helper) {
        this.dbName = dbName;
        this.version = version;
        this.helper = helper;
    }

    @Override
    public Object run(JobContext jc) {
        DbRecord record = new DbRecord();
        record.dbName = dbName;
        record.version = version;
        record.helperClass = helper.getClass().getName();
        // A helper implementing neither interface leaves path and encryptSeeds null in the saved
        // record.
        if (helper instanceof ISdcardSQLiteOpenHelper) {
            record.path = ((ISdcardSQLiteOpenHelper) helper).getDatabasePath();
        }
        if (helper instanceof IEncryptSQLiteOpenHelper) {
            record.encryptSeeds = ((IEncryptSQLiteOpenHelper) helper).getEncryptSeeds();
        }
        DatabaseManager.getRecordManager().saveOrUpdate(record);
        return null;
    }
}
