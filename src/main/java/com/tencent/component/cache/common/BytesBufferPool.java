package com.tencent.component.cache.common;

import java.util.ArrayList;

/**
 * Keeps up to poolSize buffers of bufferSize bytes for reuse. acquire hands out a kept buffer or a
 * new one; release keeps it again while there is room.
 */
public class BytesBufferPool {
    private final int poolSize;
    private final int bufferSize;
    private final ArrayList<BytesBuffer> freeList;

    public BytesBufferPool(int poolSize, int bufferSize) {
        this.poolSize = poolSize;
        this.bufferSize = bufferSize;
        this.freeList = new ArrayList<BytesBuffer>(poolSize);
    }

    public synchronized BytesBuffer acquire() {
        int n = freeList.size();
        return n > 0 ? freeList.remove(n - 1) : new BytesBuffer(bufferSize);
    }

    public synchronized void release(BytesBuffer buffer) {
        if (buffer == null || buffer.data.length != bufferSize) {
            return;
        }
        if (freeList.size() < poolSize) {
            buffer.offset = 0;
            buffer.length = 0;
            freeList.add(buffer);
        }
    }
}
