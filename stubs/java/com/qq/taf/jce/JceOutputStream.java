// Stand-in for the encoder of the maker's JCE protocol library (com.qq.taf.jce), which can't be
// had. The wire format below is this stand-in's own; JceInputStream reads it back.
package com.qq.taf.jce;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Collection;

/**
 * Writes tagged fields. Each field is a two byte header, [type][tag 0-255], then its payload:
 * <ul>
 * <li>TYPE_BYTE 1 byte, TYPE_SHORT 2, TYPE_INT 4, TYPE_LONG 8, all big-endian;</li>
 * <li>TYPE_STRING and TYPE_BYTES: a 4 byte length, then the bytes (strings in the server
 * encoding, UTF-8 unless set);</li>
 * <li>TYPE_STRUCT: a 4 byte length, then the struct's own fields;</li>
 * <li>TYPE_LIST: a 4 byte length, a 4 byte element count, then each element as a field with
 * tag 0.</li>
 * </ul>
 * Every variable payload carries its length, so a reader can skip fields it does not ask for.
 */
public class JceOutputStream {

    static final byte TYPE_BYTE = 1;
    static final byte TYPE_SHORT = 2;
    static final byte TYPE_INT = 3;
    static final byte TYPE_LONG = 4;
    static final byte TYPE_STRING = 5;
    static final byte TYPE_BYTES = 6;
    static final byte TYPE_STRUCT = 7;
    static final byte TYPE_LIST = 8;

    private byte[] buf;
    private int count;
    private String encoding = "UTF-8";

    public JceOutputStream() {
        buf = new byte[128];
    }

    public void setServerEncoding(String encoding) {
        this.encoding = encoding;
    }

    public byte[] toByteArray() {
        return Arrays.copyOf(buf, count);
    }

    public void write(byte b, int tag) {
        writeHead(TYPE_BYTE, tag);
        put(b);
    }

    public void write(short s, int tag) {
        writeHead(TYPE_SHORT, tag);
        putNumber(s, 2);
    }

    public void write(int i, int tag) {
        writeHead(TYPE_INT, tag);
        putNumber(i, 4);
    }

    public void write(long l, int tag) {
        writeHead(TYPE_LONG, tag);
        putNumber(l, 8);
    }

    public void write(String s, int tag) {
        byte[] bytes;
        try {
            bytes = s.getBytes(encoding);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException("unsupported encoding " + encoding, e);
        }
        writeHead(TYPE_STRING, tag);
        putNumber(bytes.length, 4);
        put(bytes, 0, bytes.length);
    }

    public void write(byte[] bytes, int tag) {
        writeHead(TYPE_BYTES, tag);
        putNumber(bytes.length, 4);
        put(bytes, 0, bytes.length);
    }

    public void write(JceStruct struct, int tag) {
        JceOutputStream inner = new JceOutputStream();
        inner.setServerEncoding(encoding);
        struct.writeTo(inner);
        writeHead(TYPE_STRUCT, tag);
        putNumber(inner.count, 4);
        put(inner.buf, 0, inner.count);
    }

    public <T> void write(Collection<T> list, int tag) {
        JceOutputStream inner = new JceOutputStream();
        inner.setServerEncoding(encoding);
        inner.putNumber(list.size(), 4);
        for (T element : list) {
            inner.writeValue(element, 0);
        }
        writeHead(TYPE_LIST, tag);
        putNumber(inner.count, 4);
        put(inner.buf, 0, inner.count);
    }

    private void writeValue(Object value, int tag) {
        if (value instanceof Byte) {
            write(((Byte) value).byteValue(), tag);
        } else if (value instanceof Short) {
            write(((Short) value).shortValue(), tag);
        } else if (value instanceof Integer) {
            write(((Integer) value).intValue(), tag);
        } else if (value instanceof Long) {
            write(((Long) value).longValue(), tag);
        } else if (value instanceof String) {
            write((String) value, tag);
        } else if (value instanceof byte[]) {
            write((byte[]) value, tag);
        } else if (value instanceof JceStruct) {
            write((JceStruct) value, tag);
        } else if (value instanceof Collection) {
            write((Collection<?>) value, tag);
        } else {
            throw new IllegalArgumentException("can not write "
                    + (value == null ? "null" : value.getClass().getName()) + " at tag " + tag);
        }
    }

    private void writeHead(byte type, int tag) {
        if (tag < 0 || tag > 255) {
            throw new IllegalArgumentException("tag out of range: " + tag);
        }
        put(type);
        put((byte) tag);
    }

    private void putNumber(long value, int size) {
        for (int shift = (size - 1) * 8; shift >= 0; shift -= 8) {
            put((byte) (value >> shift));
        }
    }

    private void put(byte b) {
        ensure(1);
        buf[count++] = b;
    }

    private void put(byte[] bytes, int off, int len) {
        ensure(len);
        System.arraycopy(bytes, off, buf, count, len);
        count += len;
    }

    private void ensure(int more) {
        if (count + more > buf.length) {
            buf = Arrays.copyOf(buf, Math.max(buf.length * 2, count + more));
        }
    }
}
