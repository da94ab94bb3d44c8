package com.tencent.component.debug;

import java.io.File;

/**
 * Where and how a FileTracer writes: files "prefix.yyyy-MM-dd.N suffix" in rootDir, a new N once
 * a file reaches maxFileSize; buffered lines are written every flushInterval ms or once
 * flushWhen of them are waiting.
 */
public class FileTracerConfig {
    private final File rootDir;
    private final int traceLevel;
    private final int writeBufferSize;
    private final String filePrefix;
    private final long flushInterval;
    private final int flushWhen;
    private final String fileSuffix;
    private final long maxFileSize;

    public FileTracerConfig(File rootDir, int traceLevel, int readBufferSize, int writeBufferSize, String filePrefix,
            long flushInterval, int flushWhen, String fileSuffix, long maxFileSize) {
        this.rootDir = rootDir;
        this.traceLevel = traceLevel;
        this.writeBufferSize = writeBufferSize;
        this.filePrefix = filePrefix;
        this.flushInterval = flushInterval;
        this.flushWhen = flushWhen;
        this.fileSuffix = fileSuffix;
        this.maxFileSize = maxFileSize;
    }

    public File getRootDir() {
        return rootDir;
    }

    public int getTraceLevel() {
        return traceLevel;
    }

    public int getWriteBufferSize() {
        return writeBufferSize;
    }

    public String getFilePrefix() {
        return filePrefix;
    }

    public long getFlushInterval() {
        return flushInterval;
    }

    public int getFlushWhen() {
        return flushWhen;
    }

    public String getFileSuffix() {
        return fileSuffix;
    }

    public long getMaxFileSize() {
        return maxFileSize;
    }
}
