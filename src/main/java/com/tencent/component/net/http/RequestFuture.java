/*
 * Wraps the Future of an HttpResult given at construction and exposes nothing else.
 */
package com.tencent.component.net.http;

import com.tencent.component.utils.thread.Future;

public class RequestFuture {

    private Future<HttpResult> future;

    public RequestFuture(Future<HttpResult> future) {
        this.future = future;
    }
}
