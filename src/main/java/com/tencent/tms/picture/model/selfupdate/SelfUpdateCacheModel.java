/*
 * Table-mapped row holding one JceStruct in mCache, keyed by a long id in the _id column.
 */
package com.tencent.tms.picture.model.selfupdate;

import com.qq.taf.jce.JceStruct;
import com.tencent.component.db.annotation.Column;
import com.tencent.component.db.annotation.Id;
import com.tencent.component.db.annotation.Table;

@Table(name = "SelfUpdateCacheModel", version = 1)
public class SelfUpdateCacheModel {

    @Id(column="_id", strategy=3)
    public long mId;
    
    @Column
    public JceStruct mCache;

}
