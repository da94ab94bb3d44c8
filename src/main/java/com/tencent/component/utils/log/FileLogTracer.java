/*
 * Sends each trace to a buffered file tracer and to logcat, gated by three volatile switches that
 * all start enabled, and picks the directory the log files live in. On construction it registers
 * itself as a listener with TraceConfig. Its preference callback reloads the file trace level when
 * that setting changes.
 */
package com.tencent.component.utils.log;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.text.TextUtils;

import com.tencent.component.debug.FileTracer;
import com.tencent.component.debug.FileTracerConfig;
import com.tencent.component.debug.LogcatTracer;
import com.tencent.component.debug.TraceLevel;
import com.tencent.component.utils.FileUtil;
import com.tencent.tms.picture.app.AstApp;

import java.io.File;

public class FileLogTracer implements OnSharedPreferenceChangeListener, TraceLevel {
    private final static String TAG = "WnsTracer";

    private FileTracer tracer;
    private volatile boolean enabled = true;
    private volatile boolean fileTraceEnabled = true;// file
    private volatile boolean logcatEnabled = true;// logcat

    /**
     * 日志文件存放目录的获取方法：如果SDCard可用，使用外部缓存目录下的logs目录；
     * 否则使用应用files目录下的logs目录；
     * 至此如果仍得不到结果，则返回null
     */
    public static File getLogDir() {
        Context context = AstApp.getInstance();
        File logDir = null;
        if (FileUtil.isExternalAvailable()) {
            String path = FileUtil.getExternalCacheDirExt(context, "logs", true);
            if (!TextUtils.isEmpty(path)) {
                try {
                    logDir = new File(path);
                } catch (Exception e) {
                }
            }
        }
        // Reached when the external path was unavailable or empty. If this step also throws, for
        // example because the context is null, the method returns null.
        try {
            if (logDir == null) {
                logDir = new File(context.getFilesDir(), "logs");
            }

        } catch (Exception e) {
        }
        return logDir;
    }

    public FileLogTracer(FileTracerConfig config) {
        tracer = new FileTracer(config);
        TraceConfig.getInstance().addListener(this);
    }

    public void flush() {
        if (tracer != null) {
            tracer.flush();
        }
    }

    public void trace(int level, String tag, String message, Throwable throwable) {
        if (isEnabled()) {
            // The file sink needs both its flag and a constructed tracer, while logcat depends
            // only on its flag. Each sink reads the clock separately, so their timestamps can
            // differ slightly.
            if (isFileTraceEnabled() && tracer != null) {
                tracer.trace(level, Thread.currentThread(), System.currentTimeMillis(), tag, message, throwable);
            }
            if (isLogcatEnabled()) {
                LogcatTracer.Instance.trace(level, Thread.currentThread(), System.currentTimeMillis(), tag, message, throwable);
            }
        }

    }

    /**
     * 返回当前tracer是否可用
     */
    public final boolean isEnabled() {
        // This flag gates both sinks at once in trace().
        return enabled;
    }

    public final void setTraceLevel(int traceLevel) {
        tracer.setTraceLevel(traceLevel);
    }

    public final boolean isFileTraceEnabled() {
        return fileTraceEnabled;
    }

    public final boolean isLogcatEnabled() {
        return logcatEnabled;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // A null key is handled like the level key itself, so the level is reloaded from
        // TraceConfig; other keys are ignored.
        if (("debug.file.tracelevel".equals(key) || key == null)) {
            int level = TraceConfig.getInstance().getFileTraceLevel();
            // Logged at ERROR before the new level is applied.
            trace(ERROR, TAG, "File Trace Level Changed = " + level, null);
            tracer.setTraceLevel(level);
        }
    }
}
