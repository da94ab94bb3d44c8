package com.tencent.component.net.http.request;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * A protocol call on the HTTP side: a POST of its entity to its url, with its answer read whole by
 * HttpProtocol's response handler.
 */
public abstract class ProtocolRequest extends HttpRequest {

    private HttpEntity httpEntity;

    public void setHttpEntity(HttpEntity entity) {
        this.httpEntity = entity;
    }

    @Override
    protected HttpUriRequest createHttpRequest(String url) {
        HttpPost post = new HttpPost(url);
        if (httpEntity != null) {
            post.setEntity(httpEntity);
        }
        return post;
    }
}
