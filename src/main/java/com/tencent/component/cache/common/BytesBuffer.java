package com.tencent.component.cache.common;

/**
 * A reusable byte array with the offset and length of the bytes it currently holds.
 */
public class BytesBuffer {
    public byte[] data;
    public int offset;
    public int length;

    public BytesBuffer(int capacity) {
        this.data = new byte[capacity];
    }
}
