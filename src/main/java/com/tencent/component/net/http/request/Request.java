package com.tencent.component.net.http.request;

import com.tencent.component.net.http.RequestListener;

/**
 * What a response handler sees of a request: where it goes, the key it is merged under, whether
 * it was cancelled, and who listens.
 */
public interface Request {
    String getUrl();

    /**
     * Requests with the same identifier share one running task and its result.
     */
    String getIdentifier();

    boolean isCanceled();

    RequestListener getRequestListener();
}
