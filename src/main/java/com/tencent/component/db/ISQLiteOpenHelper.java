package com.tencent.component.db;

/**
 * Says how EntityManagerFactory stores a database. Without one (null) the database file is in the
 * app's database directory; the extensions ISdcardSQLiteOpenHelper and IEncryptSQLiteOpenHelper add
 * a directory on the sdcard and an encryption seed. The class name is kept in the DbRecord.
 */
public interface ISQLiteOpenHelper {
}
