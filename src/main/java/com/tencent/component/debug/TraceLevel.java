package com.tencent.component.debug;

/**
 * Trace levels as bits; a trace level setting is the OR of the levels it lets through
 * (62 = everything but VERBOSE).
 */
public interface TraceLevel {
    public static final int VERBOSE = 1;
    public static final int DEBUG = 2;
    public static final int INFO = 4;
    public static final int WARN = 8;
    public static final int ERROR = 16;
    public static final int ASSERT = 32;
    public static final int ALL = 63;
}
