/*
 * Adds "Accept-Encoding: gzip" to each outgoing request that lacks that header, so a caller's own
 * value is never overridden. The manager reference is stored but not read in this class.
 */
package com.tencent.component.net.http;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.protocol.HttpContext;

/**
 * Asks for gzip bodies; ResponseInterceptor unpacks them.
 */
class RequestInterceptor implements HttpRequestInterceptor {
    final AsyncHttpManager manager;

    RequestInterceptor(AsyncHttpManager manager) {
        this.manager = manager;
    }

    @Override
    public void process(HttpRequest request, HttpContext context) {
        if (!request.containsHeader("Accept-Encoding")) {
            request.addHeader("Accept-Encoding", "gzip");
        }
    }
}
