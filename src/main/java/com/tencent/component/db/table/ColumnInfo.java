/*
 * Resolves the field's column name once in the constructor and then reads and writes the field by
 * reflection, so all callers share one name and one accessible Field.
 */
package com.tencent.component.db.table;

import android.text.TextUtils;

import com.tencent.component.db.annotation.Column;
import com.tencent.component.db.annotation.Id;

import java.lang.reflect.Field;

/**
 * One stored field of an entity class and the column it maps to.
 */
public class ColumnInfo {

    protected final Field field;
    protected final String columnName;

    public ColumnInfo(Class<?> cls, Field field) {
        this.field = field;
        // setAccessible lets get and set reach private fields.
        field.setAccessible(true);
        Id id = field.getAnnotation(Id.class);
        Column column = field.getAnnotation(Column.class);
        // Empty names fall through: a field with @Id(column = "") and @Column(name = "uid") maps
        // to "uid", and one with neither name maps to the field's own name.
        if (id != null && !TextUtils.isEmpty(id.column())) {
            columnName = id.column();
        } else if (column != null && !TextUtils.isEmpty(column.name())) {
            columnName = column.name();
        } else {
            columnName = field.getName();
        }
    }

    /**
     * Only Column is checked, so a field that carries only Id is not reported by this test.
     */
    public static boolean isColumn(Field field) {
        return field.getAnnotation(Column.class) != null;
    }

    public String getColumnName() {
        return columnName;
    }

    public Class<?> getType() {
        return field.getType();
    }

    public boolean isUnique() {
        // The annotation is read again on each call rather than kept.
        Column column = field.getAnnotation(Column.class);
        return column != null && column.unique();
    }

    public Object getValue(Object entity) throws IllegalAccessException {
        return field.get(entity);
    }

    public void setValue(Object entity, Object value) throws IllegalAccessException {
        field.set(entity, value);
    }
}
