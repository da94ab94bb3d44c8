/*
 * Interface for level-named logging calls plus flush and level control. Extending TraceLevel gives
 * implementers the level constants unqualified, as DefaultLogger uses them.
 */
package com.tencent.component.utils.log;

import com.tencent.component.debug.TraceLevel;

public interface LogSink extends TraceLevel {
    public void verbose(String tag, String message);

    public void debug(String tag, String message);

    public void info(String tag, String message);

    public void warn(String tag, String message);

    public void error(String tag, String message);

    public void flush();

    public void setTraceLevel(int traceLevel);
}
