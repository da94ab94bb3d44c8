package com.tencent.component.db.table;

import com.tencent.component.db.annotation.Id;

import java.lang.reflect.Field;

/**
 * A primary key column. A field picked without an Id annotation (named "id" or "_id") is assigned
 * by the entity.
 */
public class IdInfo extends ColumnInfo {

    /** Id.strategy value for keys the database assigns. */
    private static final int AUTO_INCREMENT = 3;

    public IdInfo(Class<?> cls, Field field) {
        super(cls, field);
    }

    public boolean isAutoIncrement() {
        Id id = field.getAnnotation(Id.class);
        return id != null && id.strategy() == AUTO_INCREMENT;
    }

    /**
     * True when the entity carries no key yet: null, or 0 for an auto-increment key.
     */
    public boolean isEmpty(Object entity) throws IllegalAccessException {
        Object value = getValue(entity);
        return value == null || (isAutoIncrement() && ((Number) value).longValue() == 0);
    }

    /**
     * Writes back the row id the database gave a new row.
     */
    public void setRowId(Object entity, long rowId) throws IllegalAccessException {
        if (getType() == int.class || getType() == Integer.class) {
            setValue(entity, (int) rowId);
        } else {
            setValue(entity, rowId);
        }
    }
}
