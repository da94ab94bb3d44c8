// Stand-in for the decoder of the maker's JCE protocol library (com.qq.taf.jce), which can't be
// had. It reads the stand-in wire format JceOutputStream describes.
package com.qq.taf.jce;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reads the fields of one struct by tag, in any order. An absent optional field gives back the
 * default passed in (null for strings, byte arrays, structs and lists); an absent required field
 * throws JceDecodeException, as does a field of another kind than asked for or data that ends
 * early. Integer fields of any width read into any integer type (Java narrowing rules).
 */
public class JceInputStream {

    private final byte[] buf;
    private final int start;
    private final int end;
    private String encoding = "UTF-8";

    public JceInputStream(byte[] buf) {
        this(buf, 0, buf.length);
    }

    private JceInputStream(byte[] buf, int start, int end) {
        this.buf = buf;
        this.start = start;
        this.end = end;
    }

    public void setServerEncoding(String encoding) {
        this.encoding = encoding;
    }

    public byte read(byte d, int tag, boolean required) {
        int pos = find(tag, required);
        return pos < 0 ? d : (byte) readNumber(pos);
    }

    public short read(short d, int tag, boolean required) {
        int pos = find(tag, required);
        return pos < 0 ? d : (short) readNumber(pos);
    }

    public int read(int d, int tag, boolean required) {
        int pos = find(tag, required);
        return pos < 0 ? d : (int) readNumber(pos);
    }

    public long read(long d, int tag, boolean required) {
        int pos = find(tag, required);
        return pos < 0 ? d : readNumber(pos);
    }

    public String readString(int tag, boolean required) {
        int pos = find(tag, required);
        return pos < 0 ? null : readString(pos);
    }

    /**
     * The array passed in only marks the field as bytes.
     */
    public byte[] read(byte[] proto, int tag, boolean required) {
        int pos = find(tag, required);
        return pos < 0 ? null : readBytes(pos);
    }

    /**
     * Decodes into a new instance of the prototype's class, which needs a public no-arg
     * constructor.
     */
    public JceStruct read(JceStruct proto, int tag, boolean required) {
        int pos = find(tag, required);
        return pos < 0 ? null : readStruct(proto, pos);
    }

    /**
     * The prototype's first element gives the type every element decodes into.
     */
    public <T> List<T> read(List<T> proto, int tag, boolean required) {
        int pos = find(tag, required);
        return pos < 0 ? null : readList(proto, pos);
    }

    // ---- field lookup ----

    /**
     * Position of the field's header, or -1 when an optional field is absent.
     */
    private int find(int tag, boolean required) {
        int pos = start;
        while (pos < end) {
            need(pos, 2);
            if ((buf[pos + 1] & 0xFF) == tag) {
                return pos;
            }
            pos = skip(pos);
        }
        if (required) {
            throw new JceDecodeException("required tag " + tag + " not found");
        }
        return -1;
    }

    /**
     * Position just after the field whose header is at pos.
     */
    private int skip(int pos) {
        byte type = buf[pos];
        int body = pos + 2;
        switch (type) {
        case JceOutputStream.TYPE_BYTE:
            return body + 1;
        case JceOutputStream.TYPE_SHORT:
            return body + 2;
        case JceOutputStream.TYPE_INT:
            return body + 4;
        case JceOutputStream.TYPE_LONG:
            return body + 8;
        case JceOutputStream.TYPE_STRING:
        case JceOutputStream.TYPE_BYTES:
        case JceOutputStream.TYPE_STRUCT:
        case JceOutputStream.TYPE_LIST:
            return body + 4 + length(body);
        default:
            throw new JceDecodeException("unknown field type " + type + " at " + pos);
        }
    }

    // ---- values ----

    private Object readValue(Object proto, int pos) {
        if (proto instanceof Byte) {
            return Byte.valueOf((byte) readNumber(pos));
        } else if (proto instanceof Short) {
            return Short.valueOf((short) readNumber(pos));
        } else if (proto instanceof Integer) {
            return Integer.valueOf((int) readNumber(pos));
        } else if (proto instanceof Long) {
            return Long.valueOf(readNumber(pos));
        } else if (proto instanceof String) {
            return readString(pos);
        } else if (proto instanceof byte[]) {
            return readBytes(pos);
        } else if (proto instanceof JceStruct) {
            return readStruct((JceStruct) proto, pos);
        } else if (proto instanceof List) {
            return readList((List<?>) proto, pos);
        }
        throw new JceDecodeException("no element type to decode into"
                + (proto == null ? "" : ": " + proto.getClass().getName()));
    }

    private long readNumber(int pos) {
        byte type = buf[pos];
        int size;
        switch (type) {
        case JceOutputStream.TYPE_BYTE:
            size = 1;
            break;
        case JceOutputStream.TYPE_SHORT:
            size = 2;
            break;
        case JceOutputStream.TYPE_INT:
            size = 4;
            break;
        case JceOutputStream.TYPE_LONG:
            size = 8;
            break;
        default:
            throw mismatch(pos, "a number");
        }
        need(pos + 2, size);
        long value = buf[pos + 2]; // sign of the first byte carries over
        for (int i = 1; i < size; i++) {
            value = (value << 8) | (buf[pos + 2 + i] & 0xFF);
        }
        return value;
    }

    private String readString(int pos) {
        expect(pos, JceOutputStream.TYPE_STRING, "a string");
        int len = length(pos + 2);
        try {
            return new String(buf, pos + 6, len, encoding);
        } catch (UnsupportedEncodingException e) {
            throw new JceDecodeException("unsupported encoding " + encoding);
        }
    }

    private byte[] readBytes(int pos) {
        expect(pos, JceOutputStream.TYPE_BYTES, "bytes");
        int len = length(pos + 2);
        return Arrays.copyOfRange(buf, pos + 6, pos + 6 + len);
    }

    private JceStruct readStruct(JceStruct proto, int pos) {
        expect(pos, JceOutputStream.TYPE_STRUCT, "a struct");
        int len = length(pos + 2);
        JceStruct struct;
        try {
            struct = proto.getClass().newInstance();
        } catch (Exception e) {
            throw new JceDecodeException("can not create " + proto.getClass().getName() + ": " + e);
        }
        JceInputStream inner = new JceInputStream(buf, pos + 6, pos + 6 + len);
        inner.encoding = encoding;
        struct.readFrom(inner);
        return struct;
    }

    @SuppressWarnings("unchecked")
    private <T> List<T> readList(List<T> proto, int pos) {
        expect(pos, JceOutputStream.TYPE_LIST, "a list");
        int len = length(pos + 2);
        int listEnd = pos + 6 + len;
        need(pos + 6, 4);
        int size = readInt(pos + 6);
        Object elementProto = proto.isEmpty() ? null : proto.get(0);
        ArrayList<T> list = new ArrayList<T>(Math.max(0, Math.min(size, len)));
        int p = pos + 10;
        for (int i = 0; i < size; i++) {
            if (p >= listEnd) {
                throw new JceDecodeException("list ends after " + i + " of " + size + " elements");
            }
            list.add((T) readValue(elementProto, p));
            p = skip(p);
        }
        return list;
    }

    // ---- low level ----

    /**
     * Reads the 4 byte length at pos and checks that the payload after it is there.
     */
    private int length(int pos) {
        need(pos, 4);
        int len = readInt(pos);
        if (len < 0) {
            throw new JceDecodeException("negative length at " + pos);
        }
        need(pos + 4, len);
        return len;
    }

    private int readInt(int pos) {
        return ((buf[pos] & 0xFF) << 24) | ((buf[pos + 1] & 0xFF) << 16) | ((buf[pos + 2] & 0xFF) << 8)
                | (buf[pos + 3] & 0xFF);
    }

    private void expect(int pos, byte type, String what) {
        if (buf[pos] != type) {
            throw mismatch(pos, what);
        }
    }

    private JceDecodeException mismatch(int pos, String what) {
        return new JceDecodeException("tag " + (buf[pos + 1] & 0xFF) + " is not " + what + " (type "
                + buf[pos] + ")");
    }

    private void need(int pos, int n) {
        if (pos < start || (long) pos + n > end) {
            throw new JceDecodeException("data ends early (need " + n + " bytes at " + pos + ")");
        }
    }
}
