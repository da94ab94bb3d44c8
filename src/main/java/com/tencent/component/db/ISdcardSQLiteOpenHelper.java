package com.tencent.component.db;

/**
 * 需要在sdcard上进行存储时，实现该扩展。
 */
public interface ISdcardSQLiteOpenHelper extends ISQLiteOpenHelper {
    /**
     * 数据库存储在sd卡上时，应该这创建文件时指定存放开头的目录。
     */
    String getDatabasePath();

}
