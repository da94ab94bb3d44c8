/*
 * Annotated entity describing one database: its name as key, schema version, file path, helper
 * class name and encryption seeds.
 */
package com.tencent.component.db.util;

import com.tencent.component.db.annotation.Column;
import com.tencent.component.db.annotation.Id;
import com.tencent.component.db.annotation.Table;

/**
 * TableUtils.getTableName resolves this class to the name given here, and getTableVersion reads 2.
 */
@Table(name = "DataBaseRecord", version = 2)
public class DbRecord {
    @Id(strategy = 1)
    public String dbName;

    @Column
    public int version;

    @Column
    public String path;

    @Column
    public String helperClass;

    @Column(name = "es")
    public String encryptSeeds;
}
