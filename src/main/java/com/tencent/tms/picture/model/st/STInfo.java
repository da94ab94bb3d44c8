/*
 * Database entity for one buffered statistics record: a generated row id, a type code and an
 * encoded payload blob.
 */
package com.tencent.tms.picture.model.st;

import com.tencent.component.db.annotation.Column;
import com.tencent.component.db.annotation.Id;
import com.tencent.component.db.annotation.Table;

@Table(name = "STInfo", version = 1)
public class STInfo {

    /**
     * Column names that STTableHelper uses to read cursor values and to build delete filters.
     */
    public static final String KEY_DATA = "data";
    public static final String KEY_ID = "_id";

    @Id(column = KEY_ID, strategy = 3)
    public long id;
    
    @Column
    public int type;
    
    @Column(name = KEY_DATA)
    public byte[] data;
}
