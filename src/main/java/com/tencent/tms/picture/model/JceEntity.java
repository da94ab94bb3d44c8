package com.tencent.tms.picture.model;

import com.qq.taf.jce.JceStruct;
import com.tencent.component.db.annotation.Column;
import com.tencent.component.db.annotation.a;
import com.tencent.component.db.annotation.b;

/***
 * 图片JceEntity对象
 */
@b(a = "JceEntity", b = 1)
public class JceEntity {

    /**
     * Column name for oreder, kept as a constant so other code can refer to it without repeating
     * the literal.
     */
    public static final String COLUMN_ORDER = "_order";

    @a(b = 1)
    public String jceId;

    @com.tencent.component.db.annotation.Column()
    public JceStruct jceStruct;

    @com.tencent.component.db.annotation.Column(a = COLUMN_ORDER)
    public long oreder;

}
