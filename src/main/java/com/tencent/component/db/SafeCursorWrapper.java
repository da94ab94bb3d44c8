/*
 * Wraps an Android Cursor so each overridden call catches any Throwable from the delegate, hands
 * it to the DbCacheExceptionHandler singleton, and returns a fallback value instead of failing.
 * Fallbacks are 0 for counts and numbers, false for moves and position tests, -1 for indexes and
 * position, null for names, strings, blobs and bundles, and FIELD_TYPE_NULL for the column type.
 * Typed getters pass their value through checkValue before returning it. Instances come only from
 * create, so a null cursor yields a null wrapper rather than an object. Callers cannot tell a
 * swallowed failure from a real empty or zero result.
 */
package com.tencent.component.db;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.database.CharArrayBuffer;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.component.db.exception.DbCacheExceptionHandler;
import com.tencent.component.utils.AssertUtil;

/**
 * 对cursor进行一次wrapper
 */
public class SafeCursorWrapper extends CursorWrapper {
    /**
     * Set only after the delegate closes without throwing; isClosed falls back to it when the
     * delegate cannot answer.
     */
    private boolean closed;

    /**
     * Private, so the null guard in create runs before this assertion can be reached.
     */
    private SafeCursorWrapper(Cursor cursor) {
        super(cursor);
        AssertUtil.assertTrue(null != cursor);
    }

    /**
     * Returns null for a null cursor, so callers must null-check the result before use.
     */
    public static SafeCursorWrapper create(Cursor cursor) {
        SafeCursorWrapper wrapper = null;
        if (cursor != null) {
            wrapper = new SafeCursorWrapper(cursor);
        }
        return wrapper;
    }

    @Override
    public void close() {
        try {
            super.close();
            // Assigned after super.close(), so a close that throws leaves the flag false.
            closed = true;
        } catch (Throwable e) {
            handleException(e);
        }
    }

    @Override
    public boolean isClosed() {
        boolean isClosed = false;
        try {
            isClosed = super.isClosed();
        } catch (Throwable e) {
            handleException(e);
            // Falls back to the locally recorded state: true only if an earlier close succeeded.
            isClosed = closed;
        }
        return isClosed;
    }

    @Override
    public int getCount() {
        int count = 0;
        try {
            // A failure returns 0, which reads the same as an empty result set.
            count = super.getCount();
        } catch (Throwable e) {
            handleException(e);
        }
        return count;
    }

    @Override
    public void deactivate() {
        try {
            super.deactivate();
        } catch (Throwable e) {
            handleException(e);
        }
    }

    @Override
    public boolean moveToFirst() {
        boolean ret = false;
        try {
            // False on failure matches the answer for an empty cursor, so loops driven by it
            // simply do nothing.
            ret = super.moveToFirst();
        } catch (Throwable e) {
            handleException(e);
        }
        return ret;
    }

    @Override
    public int getColumnCount() {
        int count = 0;
        try {
            count = super.getColumnCount();
        } catch (Throwable e) {
            handleException(e);
        }
        return count;
    }

    @Override
    public int getColumnIndex(String columnName) {
        // -1 is the value the platform uses for a column that is not found.
        int index = -1;
        try {
            index = super.getColumnIndex(columnName);
        } catch (Throwable e) {
            handleException(e);
        }
        return index;
    }

    @Override
    public int getColumnIndexOrThrow(String columnName) {
        // The exception the delegate raises for a missing column is also caught here, so this
        // returns -1 like getColumnIndex instead of throwing.
        int index = -1;
        try {
            index = super.getColumnIndexOrThrow(columnName);
        } catch (Throwable e) {
            handleException(e);
        }
        return index;
    }

    @Override
    public String getColumnName(int index) {
        String name = null;
        try {
            name = super.getColumnName(index);
        } catch (Throwable e) {
            handleException(e);
        }
        return name;
    }

    @Override
    public String[] getColumnNames() {
        String[] names = null;
        try {
            names = super.getColumnNames();
        } catch (Throwable e) {
            handleException(e);
        }
        return names;
    }

    @Override
    public double getDouble(int columnIndex) {
        double value = 0;
        try {
            // The value is boxed so it can pass through the generic checkValue and then unboxed.
            // If checkValue ever returned null, the unboxing would throw, be caught below, and
            // give 0.
            Double d = Double.valueOf(super.getDouble(columnIndex));
            d = checkValue(d, columnIndex);
            value = d.doubleValue();
        } catch (Throwable e) {
            handleException(e);
        }
        return value;
    }

    @Override
    public Bundle getExtras() {
        Bundle extras = null;
        try {
            extras = super.getExtras();
        } catch (Throwable e) {
            handleException(e);
        }
        return extras;
    }

    @Override
    public float getFloat(int columnIndex) {
        float value = 0;
        try {
            // Same boxing round trip as getDouble; any failure, including a null from checkValue,
            // yields 0.0f.
            Float f = Float.valueOf(super.getFloat(columnIndex));
            f = checkValue(f, columnIndex);
            value = f.floatValue();
        } catch (Throwable e) {
            handleException(e);
        }
        return value;
    }

    @Override
    public int getInt(int columnIndex) {
        int value = 0;
        try {
            // Boxed for checkValue; for example, a delegate that throws on a closed cursor makes
            // this return 0.
            Integer i = Integer.valueOf(super.getInt(columnIndex));
            i = checkValue(i, columnIndex);
            value = i.intValue();
        } catch (Throwable e) {
            handleException(e);
        }
        return value;
    }

    @Override
    public long getLong(int columnIndex) {
        long value = 0;
        try {
            Long l = Long.valueOf(super.getLong(columnIndex));
            l = checkValue(l, columnIndex);
            value = l.longValue();
        } catch (Throwable e) {
            handleException(e);
        }
        return value;
    }

    @Override
    public short getShort(int columnIndex) {
        // Declared short so the default needs no cast; the boxed path works as in getInt.
        short value = 0;
        try {
            Short s = Short.valueOf(super.getShort(columnIndex));
            s = checkValue(s, columnIndex);
            value = s.shortValue();
        } catch (Throwable e) {
            handleException(e);
        }
        return value;
    }

    @Override
    public String getString(int columnIndex) {
        String value = null;
        try {
            value = super.getString(columnIndex);
            // A failure returns null, the same as a SQL NULL column, so callers cannot distinguish
            // the two.
            value = checkValue(value, columnIndex);
        } catch (Throwable e) {
            handleException(e);
        }
        return value;
    }

    @Override
    public void copyStringToBuffer(int columnIndex, CharArrayBuffer buffer) {
        try {
            // On failure nothing reaches the caller, so the buffer may not hold the column's text.
            super.copyStringToBuffer(columnIndex, buffer);
        } catch (Throwable e) {
            handleException(e);
        }
    }

    @Override
    public byte[] getBlob(int columnIndex) {
        byte[] bytes = null;
        try {
            bytes = super.getBlob(columnIndex);
            // Returns null on failure, the same result as a NULL blob column.
            bytes = checkValue(bytes, columnIndex);
        } catch (Throwable e) {
            handleException(e);
        }
        return bytes;
    }

    @Override
    public boolean getWantsAllOnMoveCalls() {
        boolean ret = false;
        try {
            ret = super.getWantsAllOnMoveCalls();
        } catch (Throwable e) {
            handleException(e);
        }
        return ret;
    }

    @Override
    public boolean isAfterLast() {
        boolean ret = false;
        try {
            ret = super.isAfterLast();
        } catch (Throwable e) {
            handleException(e);
        }
        return ret;
    }

    @Override
    public boolean isBeforeFirst() {
        boolean ret = false;
        try {
            ret = super.isBeforeFirst();
        } catch (Throwable e) {
            handleException(e);
        }
        return ret;
    }

    @Override
    public boolean isFirst() {
        boolean ret = false;
        try {
            ret = super.isFirst();
        } catch (Throwable e) {
            handleException(e);
        }
        return ret;
    }

    @Override
    public boolean isLast() {
        boolean ret = false;
        try {
            ret = super.isLast();
        } catch (Throwable e) {
            handleException(e);
        }
        return ret;
    }

    /**
     * The lint suppression covers the platform API-level check that applies to getType.
     */
    @SuppressLint("NewApi")
	@Override
    public int getType(int columnIndex) {
        // The default reports a failing column as NULL, matching isNull's default of true.
        int types = Cursor.FIELD_TYPE_NULL;
        try {
            types = super.getType(columnIndex);
        } catch (Throwable e) {
            handleException(e);
        }
        return types;
    }

    @Override
    public boolean isNull(int columnIndex) {
        // Defaults to true so that a failed check treats the column as null, in line with the null
        // and zero fallbacks of the getters.
        boolean ret = true;
        try {
            ret = super.isNull(columnIndex);
        } catch (Throwable e) {
            handleException(e);
        }
        return ret;
    }

    @Override
    public boolean moveToLast() {
        boolean ret = false;
        try {
            ret = super.moveToLast();
        } catch (Throwable e) {
            handleException(e);
        }
        return ret;
    }

    @Override
    public boolean move(int offset) {
        boolean ret = false;
        try {
            ret = super.move(offset);
        } catch (Throwable e) {
            handleException(e);
        }
        return ret;
    }

    @Override
    public boolean moveToPosition(int position) {
        boolean ret = false;
        try {
            ret = super.moveToPosition(position);
        } catch (Throwable e) {
            handleException(e);
        }
        return ret;
    }

    @Override
    public boolean moveToNext() {
        boolean ret = false;
        try {
            ret = super.moveToNext();
        } catch (Throwable e) {
            handleException(e);
        }
        return ret;
    }

    @Override
    public int getPosition() {
        // -1 is also the position before the first row, so a failure looks like an unmoved cursor.
        int position = -1;
        try {
            position = super.getPosition();
        } catch (Throwable e) {
            handleException(e);
        }
        return position;
    }

    @Override
    public boolean moveToPrevious() {
        boolean ret = false;
        try {
            ret = super.moveToPrevious();
        } catch (Throwable e) {
            handleException(e);
        }
        return ret;
    }

    @Override
    public void registerContentObserver(ContentObserver observer) {
        try {
            super.registerContentObserver(observer);
        } catch (Throwable e) {
            handleException(e);
        }
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        try {
            super.registerDataSetObserver(observer);
        } catch (Throwable e) {
            handleException(e);
        }
    }

    @Override
    public boolean requery() {
        boolean ret = false;
        try {
            // False on failure, the same value the delegate gives when a requery does not succeed.
            ret = super.requery();
        } catch (Throwable e) {
            handleException(e);
        }
        return ret;
    }

    @Override
    public Bundle respond(Bundle extras) {
        // Null on failure; callers must handle a missing response bundle.
        Bundle b = null;
        try {
            b = super.respond(extras);
        } catch (Throwable e) {
            handleException(e);
        }
        return b;
    }

    @Override
    public void setNotificationUri(ContentResolver cr, Uri uri) {
        try {
            super.setNotificationUri(cr, uri);
        } catch (Throwable e) {
            handleException(e);
        }
    }

    @Override
    public void unregisterContentObserver(ContentObserver observer) {
        try {
            super.unregisterContentObserver(observer);
        } catch (Throwable e) {
            handleException(e);
        }
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        try {
            super.unregisterDataSetObserver(observer);
        } catch (Throwable e) {
            handleException(e);
        }
    }

    /**
     * Identity hook that every typed getter except copyStringToBuffer routes through. Changing it
     * changes what getInt, getString, getBlob and the others return, and a null result for a
     * numeric type turns into a 0 fallback.
     */
    private<T> T checkValue(T value, int columnIndex) {
        return value;
    }

    /**
     * 将异常交给数据库异常处理器
     */
    private void handleException(Throwable t) {
        // Every catch block in the wrapper ends here. If the handler rethrows, the exception
        // escapes the wrapper and no fallback value is returned.
        DbCacheExceptionHandler.getInstance().handleException(t);
    }
}
