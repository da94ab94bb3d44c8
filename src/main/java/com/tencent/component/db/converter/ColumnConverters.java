package com.tencent.component.db.converter;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Converts field values to column values and back. int and long are INTEGER, String is TEXT, byte[]
 * is BLOB. A JceStruct is a BLOB of its class name, a 0 byte and its JCE bytes, so it comes back as
 * its own class. An ArrayList (of Parcelable or other Parcel values) is a BLOB of a Parcel.
 */
public class ColumnConverters {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static boolean isSupported(Class<?> type) {
        return type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == String.class || type == byte[].class || type == ArrayList.class
                || JceStruct.class.isAssignableFrom(type);
    }

    public static String getSqlType(Class<?> type) {
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class) {
            return "INTEGER";
        }
        return type == String.class ? "TEXT" : "BLOB";
    }

    public static void putValue(ContentValues values, String column, Object value) throws Exception {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof Integer) {
            values.put(column, (Integer) value);
        } else if (value instanceof Long) {
            values.put(column, (Long) value);
        } else if (value instanceof String) {
            values.put(column, (String) value);
        } else if (value instanceof byte[]) {
            values.put(column, (byte[]) value);
        } else if (value instanceof JceStruct) {
            JceOutputStream out = new JceOutputStream();
            ((JceStruct) value).writeTo(out);
            byte[] name = value.getClass().getName().getBytes(UTF8);
            byte[] data = out.toByteArray();
            byte[] blob = Arrays.copyOf(name, name.length + 1 + data.length);
            System.arraycopy(data, 0, blob, name.length + 1, data.length);
            values.put(column, blob);
        } else {
            Parcel parcel = Parcel.obtain();
            try {
                parcel.writeList((List<?>) value);
                values.put(column, parcel.marshall());
            } finally {
                parcel.recycle();
            }
        }
    }

    /**
     * Reads a non-null column as the given field type. loader finds the classes a stored list holds.
     */
    public static Object getValue(Cursor cursor, int index, Class<?> type, ClassLoader loader) throws Exception {
        if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        } else if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        } else if (type == String.class) {
            return cursor.getString(index);
        }
        byte[] blob = cursor.getBlob(index);
        if (type == byte[].class) {
            return blob;
        } else if (JceStruct.class.isAssignableFrom(type)) {
            int end = 0;
            while (blob[end] != 0) {
                end++;
            }
            String name = new String(blob, 0, end, UTF8);
            JceStruct struct = (JceStruct) Class.forName(name, true, loader).newInstance();
            struct.readFrom(new JceInputStream(Arrays.copyOfRange(blob, end + 1, blob.length)));
            return struct;
        }
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(blob, 0, blob.length);
            parcel.setDataPosition(0);
            return parcel.readArrayList(loader);
        } finally {
            parcel.recycle();
        }
    }
}
