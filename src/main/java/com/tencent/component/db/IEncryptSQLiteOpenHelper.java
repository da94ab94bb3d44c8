package com.tencent.component.db;

/**
 * 需要进行加密数据库转换时，实现该扩展。
 */
public interface IEncryptSQLiteOpenHelper extends ISQLiteOpenHelper {
    /**
     * 获得加密秘钥。
     */
    String getEncryptSeeds();
}
