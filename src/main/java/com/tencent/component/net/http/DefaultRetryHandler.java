package com.tencent.component.net.http;

import com.tencent.component.net.http.retry.ProxyConfig;
import com.tencent.component.net.http.retry.RetryHandler;

import java.io.IOException;

import org.apache.http.protocol.HttpContext;

/**
 * The first attempt may go through the access point's proxy; a retry goes direct. Only an
 * attempt that failed with an I/O exception is retried, and only once: a status error or a
 * rejected content type would come back the same.
 */
public class DefaultRetryHandler implements RetryHandler {
    private static final int MAX_RETRIES = 1;

    private static final ProxyConfig FIRST_ATTEMPT = new ProxyConfig(true, true);
    private static final ProxyConfig DIRECT = new ProxyConfig(false, false);

    @Override
    public ProxyConfig getProxyConfig(int retryCount, HttpContext context) {
        return retryCount == 0 ? FIRST_ATTEMPT : DIRECT;
    }

    @Override
    public boolean shouldRetry(TaskState state, int retryCount, HttpContext context) {
        return retryCount < MAX_RETRIES && state.getThrowable() instanceof IOException;
    }
}
