package com.tencent.component.net.http.retry;

import com.tencent.component.net.http.TaskState;

import org.apache.http.protocol.HttpContext;

/**
 * Decides, per attempt, which proxy choice a request goes out with and whether a failed attempt is
 * tried again. The retry count is the number of attempts made before, so the first is 0.
 */
public interface RetryHandler {
    ProxyConfig getProxyConfig(int retryCount, HttpContext context);

    boolean shouldRetry(TaskState state, int retryCount, HttpContext context);
}
