package com.tencent.tms.picture.model.selfupdate;

import com.qq.taf.jce.JceStruct;
import com.tencent.component.db.annotation.Column;
import com.tencent.component.db.annotation.a;
import com.tencent.component.db.annotation.b;

@b(a = "SelfUpdateCacheModel", b = 1)
public class SelfUpdateCacheModel {

    /**
     * Row key in column "_id"; mCache holds the stored JceStruct.
     */
    @a(a="_id", b=3)
    public long mId;
    
    @Column
    public JceStruct mCache;

}
