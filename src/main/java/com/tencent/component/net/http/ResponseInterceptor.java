package com.tencent.component.net.http;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.protocol.HttpContext;

/**
 * Replaces a gzip-encoded body with a GzipEntity, so handlers read the plain bytes.
 */
class ResponseInterceptor implements HttpResponseInterceptor {
    final AsyncHttpManager manager;

    ResponseInterceptor(AsyncHttpManager manager) {
        this.manager = manager;
    }

    @Override
    public void process(HttpResponse response, HttpContext context) {
        HttpEntity entity = response.getEntity();
        if (entity == null) {
            return;
        }
        Header encoding = entity.getContentEncoding();
        // A header such as "deflate, gzip" has two elements. Names are matched ignoring case, so
        // "GZIP" also counts.
        if (encoding != null) {
            for (HeaderElement element : encoding.getElements()) {
                if ("gzip".equalsIgnoreCase(element.getName())) {
                    response.setEntity(new GzipEntity(entity));
                    // Returning after the first match keeps a header that lists gzip twice from
                    // wrapping the body twice.
                    return;
                }
            }
        }
    }
}
