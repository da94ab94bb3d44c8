package com.tencent.component.net.http.request;

import android.content.Context;

import com.tencent.component.utils.HttpUtil;

import org.apache.http.HttpHost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.params.ConnRoutePNames;

/**
 * An HTTP request to its url: subclasses choose the method and body, this class applies the
 * attempt's proxy choice.
 */
public abstract class HttpRequest extends AsyncHttpRequest {

    protected abstract HttpUriRequest createHttpRequest(String url);

    @Override
    public HttpUriRequest generateHttpRequest(Context context, HttpUtil.RequestOptions options) {
        HttpUriRequest request = createHttpRequest(getUrl());
        HttpHost proxy = HttpUtil.getProxy(context, options);
        if (proxy != null) {
            request.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
        }
        return request;
    }
}
