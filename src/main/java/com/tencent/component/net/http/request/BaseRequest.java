package com.tencent.component.net.http.request;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * A plain GET of its url. Requests for the same url are merged: the identifier is the url.
 */
public class BaseRequest extends HttpRequest {

    @Override
    public String getIdentifier() {
        return getUrl();
    }

    @Override
    protected HttpUriRequest createHttpRequest(String url) {
        return new HttpGet(url);
    }
}
