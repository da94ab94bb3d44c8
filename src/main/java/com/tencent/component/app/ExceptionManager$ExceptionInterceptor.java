package com.tencent.component.app;

/**
 * Return true to consume the exception; the OOM memory release is then skipped.
 */
public interface ExceptionManager$ExceptionInterceptor {
    boolean onInterceptException(Throwable th);
}
