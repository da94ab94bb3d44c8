/*
 * Handles reported Throwables. handle first asks OOMHelper for a heap dump, then offers the error
 * to an optional interceptor. For an OutOfMemoryError the interceptor does not consume, it clears
 * the image memory cache and requests garbage collection. The application context is set once by
 * initiate and read by both steps; before initiate, dumping and cache clearing are skipped. The
 * context and interceptor are volatile so handle can run on any thread.
 */
package com.tencent.component.app;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

import com.tencent.component.cache.CacheManager;
import com.tencent.component.utils.DebugUtil;
import com.tencent.component.utils.OOMHelper;

public class ExceptionManager {
    public interface ExceptionInterceptor {
        boolean onInterceptException(Throwable th);
    }

    private volatile Context appContext;
    private volatile ExceptionInterceptor interceptor;

    ExceptionManager() {
    }

    /**
     * Double-checked so only the first non-null context is stored; later calls, even with a
     * different context, are ignored. The application context is kept rather than the one passed
     * in.
     */
    public void initiate(Context context) {
        if (context != null && this.appContext == null) {
            synchronized (this) {
                if (this.appContext == null) {
                    this.appContext = context.getApplicationContext();
                }
            }
        }
    }

    public void handle(Throwable e) {
        if (e != null) {
            dumpHeapOnOom(e);
            // Read once into a local so a concurrent setInterceptor cannot swap it between the
            // null check and the call.
            ExceptionInterceptor at = this.interceptor;
            // An interceptor that consumes the exception skips the memory release.
            if ((at == null || !at.onInterceptException(e)) && e instanceof OutOfMemoryError) {
                releaseMemory((OutOfMemoryError) e);
            }
        }
    }

    public void setInterceptor(ExceptionInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    private void releaseMemory(OutOfMemoryError e) {
        Context ac = this.appContext;
        if (ac != null) {
            CacheManager.getImageCacheService(ac).clearMemoryCache();
        }
        System.gc();
        System.gc();
    }

    private void dumpHeapOnOom(Throwable e) {
        Context ac = this.appContext;
        // The toast appears only when a dump was actually taken and the build is debuggable.
        if (ac != null && OOMHelper.dumpHprofIfNeeded(ac, e) && DebugUtil.isDebuggable(ac)) {
            showToast(ac, "OOM occurs!!!");
        }
    }

    private static void showToast(Context context, CharSequence text) {
        // Toasts must be shown from the main looper, so calls from other threads are posted to
        // MainHandler.
        if (isMainThread()) {
            Toast.makeText(context, text, Toast.LENGTH_LONG).show();
        } else {
            MainHandler.handler.post(new ToastTask(context, text));
        }
    }

    private static boolean isMainThread() {
        Looper looper = Looper.getMainLooper();
        return looper != null && looper.getThread() == Thread.currentThread();
    }

    public static ExceptionManager getInstance() {
        return ExceptionManagerHolder.instance;
    }
}
