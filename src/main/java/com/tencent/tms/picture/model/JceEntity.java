/*
 * Database-mapped holder for one JceStruct, keyed by the string jceId and carrying a long stored
 * in the _order column.
 */
package com.tencent.tms.picture.model;

import com.qq.taf.jce.JceStruct;
import com.tencent.component.db.annotation.Column;
import com.tencent.component.db.annotation.Id;
import com.tencent.component.db.annotation.Table;

/***
 * 图片JceEntity对象
 */
@Table(name = "JceEntity", version = 1)
public class JceEntity {

    /**
     * Column name that the oreder field maps to; it is public so code outside the class can name
     * this column in a query clause.
     */
    public static final String COLUMN_ORDER = "_order";

    @Id(strategy = 1)
    public String jceId;

    @com.tencent.component.db.annotation.Column()
    public JceStruct jceStruct;

    @com.tencent.component.db.annotation.Column(name = COLUMN_ORDER)
    public long oreder;

}
