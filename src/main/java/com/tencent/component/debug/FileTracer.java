/*
 * Formats each trace line that passes the level mask and queues it in a shared list. One daemon
 * thread drains the list on a fixed delay and runs an extra flush once enough lines wait. A flush
 * copies and clears the list under its lock, then appends the copy under a separate write lock to
 * today's file. It moves to the next numbered file once the current one has reached the size
 * limit.
 */
package com.tencent.component.debug;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Writes trace lines to the log files its config describes. Lines are buffered and written on the
 * tracer's own thread every flushInterval ms or once flushWhen lines wait; flush() writes at once.
 */
public class FileTracer implements TraceLevel {
    private static final String TAG = "FileTracer";

    private final FileTracerConfig config;
    /**
     * volatile, so a level set by setTraceLevel on one thread is seen by trace calls on other
     * threads without locking.
     */
    private volatile int traceLevel;
    /**
     * Guarded by synchronizing on itself. File writes use writeLock instead, so lines can keep
     * queuing while a batch is written.
     */
    private final List<String> buffer = new ArrayList<String>();
    private final Object writeLock = new Object();
    private final ScheduledExecutorService writer;
    private final Runnable flushTask = new Runnable() {
        @Override
        public void run() {
            flush();
        }
    };

    public FileTracer(FileTracerConfig config) {
        this.config = config;
        this.traceLevel = config.getTraceLevel();
        writer = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "file-tracer");
                // A daemon thread does not keep the process alive. Lines still in the buffer are
                // written only if flush() runs.
                t.setDaemon(true);
                return t;
            }
        });
        // The first run comes one interval after construction, and each later run one interval
        // after the previous one ends. A non-positive interval makes scheduleWithFixedDelay throw
        // IllegalArgumentException.
        writer.scheduleWithFixedDelay(flushTask, config.getFlushInterval(), config.getFlushInterval(),
                TimeUnit.MILLISECONDS);
    }

    public void setTraceLevel(int traceLevel) {
        this.traceLevel = traceLevel;
    }

    public void trace(int level, Thread thread, long time, String tag, String message, Throwable throwable) {
        // traceLevel is a bit mask, and a line passes when its level shares at least one bit with
        // it.
        if ((level & traceLevel) == 0) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        // A new formatter is made per line because trace runs on the callers' threads, and
        // SimpleDateFormat must not be shared between threads without a lock.
        sb.append(levelName(level)).append('/')
                .append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(time)))
                .append(" [").append(thread == null ? "N/A" : thread.getName()).append("] ")
                .append(tag).append(": ").append(message).append('\n');
        if (throwable != null) {
            sb.append(Log.getStackTraceString(throwable)).append('\n');
        }
        boolean full;
        synchronized (buffer) {
            buffer.add(sb.toString());
            // The size is checked inside the lock, but the flush is queued outside it. With
            // flushWhen 100, every line from the 100th on queues a flush until one runs; the later
            // flushes find the list empty and return.
            full = buffer.size() >= config.getFlushWhen();
        }
        if (full) {
            writer.execute(flushTask);
        }
    }

    /**
     * Writes every buffered line now, on the calling thread.
     */
    public void flush() {
        List<String> lines;
        synchronized (buffer) {
            if (buffer.isEmpty()) {
                return;
            }
            // Copying and clearing under the lock lets the slow file write proceed without holding
            // up trace callers.
            lines = new ArrayList<String>(buffer);
            buffer.clear();
        }
        // Serializes appends from flush() on caller threads and on the tracer thread, so two
        // batches never interleave in one file.
        synchronized (writeLock) {
            BufferedWriter out = null;
            try {
                File file = currentFile();
                // The file is opened in append mode. A batch may carry the file past maxFileSize,
                // because the size is checked only when a file is chosen.
                out = new BufferedWriter(new FileWriter(file, true), config.getWriteBufferSize());
                for (String line : lines) {
                    out.write(line);
                }
            } catch (IOException e) {
                Log.w(TAG, "cannot write trace file", e);
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        // ignore
                    }
                }
            }
        }
    }

    /**
     * Today's file with the highest index, or the next index once that one is full.
     */
    private File currentFile() {
        File dir = config.getRootDir();
        dir.mkdirs();
        String base = config.getFilePrefix() + "." + new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date())
                + ".";
        int index = 0;
        File file = new File(dir, base + index + config.getFileSuffix());
        // Skips full files and stops at the first missing or short one. Example: with .0 and .1
        // already at the limit, .2 is chosen.
        while (file.exists() && file.length() >= config.getMaxFileSize()) {
            index++;
            file = new File(dir, base + index + config.getFileSuffix());
        }
        return file;
    }

    private static String levelName(int level) {
        // Only single level values match a case; any other value, such as a combined mask, is
        // labeled "-".
        switch (level) {
            case VERBOSE:
                return "V";
            case DEBUG:
                return "D";
            case INFO:
                return "I";
            case WARN:
                return "W";
            case ERROR:
                return "E";
            case ASSERT:
                return "A";
            default:
                return "-";
        }
    }
}
