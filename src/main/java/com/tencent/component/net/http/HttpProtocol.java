/*
 * An asynchronous HTTP manager for protocol requests. submitRequest attaches the caller's
 * listener, plus one shared DefaultResponseHandler and DefaultRetryHandler, to each request before
 * handing it to the inherited submitRequest. A checker installed through setResponseChecker is
 * pushed into that shared handler, so it applies to every response handled afterwards. The class
 * also supplies its own thread pool and an HttpUtil client.
 */
package com.tencent.component.net.http;

import android.content.Context;

import com.tencent.component.net.http.request.ProtocolRequest;
import com.tencent.component.net.http.retry.RetryHandler;
import com.tencent.component.utils.HttpUtil;
import com.tencent.component.utils.HttpUtil.ClientOptions;
import com.tencent.component.utils.thread.ThreadPool;

import org.apache.http.impl.client.DefaultHttpClient;

public class HttpProtocol extends AsyncHttpManager {
    private ResponseHandler responseHandler = new DefaultResponseHandler();
    private RetryHandler retryHandler = new DefaultRetryHandler();

    private ResponseChecker responseChecker;

    /**
     * responseChecker is still null when this runs, so the shared handler starts with no checker
     * and accepts every response.
     */
    public HttpProtocol(Context context) {
        super(context);
        responseHandler.setResponseChecker(responseChecker);
    }

    public RequestFuture submitRequest(ProtocolRequest request, RequestListener listener) {
        request.setRequestListener(listener);
        request.setResponseHandler(responseHandler);
        request.setRetryHandler(retryHandler);
        return submitRequest(request);
    }

    @Override
    protected ThreadPool createThreadPool() {
        return new ThreadPool("http-protocol", 2, 3);
    }

    protected void setResponseChecker(ResponseChecker checker) {
        this.responseChecker = checker;

        if (responseHandler != null) {
            responseHandler.setResponseChecker(responseChecker);
        }
    }

    @Override
    protected DefaultHttpClient createHttpClient() {
        ClientOptions options = new ClientOptions();
        options.multiConnection = false;
        return HttpUtil.createHttpClient(options);
    }

    @Override
    protected void configureClient(DefaultHttpClient client) {
        if (client != null) {
            client.getConnectionManager().shutdown();
        }
    }
}
