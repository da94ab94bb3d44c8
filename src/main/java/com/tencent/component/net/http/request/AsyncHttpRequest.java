package com.tencent.component.net.http.request;

import android.content.Context;

import com.tencent.component.net.http.RequestListener;
import com.tencent.component.net.http.ResponseHandler;
import com.tencent.component.net.http.retry.RetryHandler;
import com.tencent.component.utils.HttpUtil;
import com.tencent.component.utils.thread.ThreadPool;

import java.util.HashMap;

import org.apache.http.client.methods.HttpUriRequest;

/**
 * A request submitted to an AsyncHttpManager: its url, sequence number, priority, timeout,
 * listener, response and retry handlers, and extras the manager stamps on it. Subclasses build the
 * HTTP request for each attempt.
 */
public abstract class AsyncHttpRequest implements Request {
    /**
     * Default timeout in milliseconds, measured from when the request was enqueued.
     */
    public static final long DEFAULT_TIMEOUT = 30000;

    private String url;
    private int seqNo;
    private ThreadPool.Priority priority = ThreadPool.Priority.NORMAL;
    private long timeout = DEFAULT_TIMEOUT;
    private volatile boolean canceled;
    private RequestListener requestListener;
    private ResponseHandler responseHandler;
    private RetryHandler retryHandler;
    private final HashMap<String, Object> extras = new HashMap<String, Object>();

    /**
     * Builds a new HTTP request for one attempt; the previous attempt's request has been aborted.
     */
    public abstract HttpUriRequest generateHttpRequest(Context context, HttpUtil.RequestOptions options);

    @Override
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getSeqNo() {
        return seqNo;
    }

    public void setSeqNo(int seqNo) {
        this.seqNo = seqNo;
    }

    public ThreadPool.Priority getPriority() {
        return priority;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    @Override
    public boolean isCanceled() {
        return canceled;
    }

    public void cancel() {
        canceled = true;
    }

    @Override
    public RequestListener getRequestListener() {
        return requestListener;
    }

    public void setRequestListener(RequestListener listener) {
        this.requestListener = listener;
    }

    public ResponseHandler getResponseHandler() {
        return responseHandler;
    }

    public void setResponseHandler(ResponseHandler handler) {
        this.responseHandler = handler;
    }

    public RetryHandler getRetryHandler() {
        return retryHandler;
    }

    public void setRetryHandler(RetryHandler handler) {
        this.retryHandler = handler;
    }

    public void putExtra(String key, Object value) {
        synchronized (extras) {
            extras.put(key, value);
        }
    }

    public Object getExtra(String key) {
        synchronized (extras) {
            return extras.get(key);
        }
    }
}
