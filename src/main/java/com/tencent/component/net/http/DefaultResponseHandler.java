/*
 * Turns an HTTP response into an HttpResult. handleResponse first copies the body length, content
 * type and encoding into the result's data, then asks the ResponseChecker given through
 * setResponseChecker whether to accept the response; with no checker, every response is accepted.
 * An accepted response has its whole body buffered into a byte array by readContent. A rejected
 * one gets a MessageError carrying the content type, and logIllegalContent reads and logs its body
 * before false is returned. An IOException from reading leaves unchecked through sneakyThrow.
 */
package com.tencent.component.net.http;

import android.text.TextUtils;

import com.qq.taf.jce.HexUtil;
import com.tencent.component.net.http.request.Request;
import com.tencent.component.utils.StringUtils;
import com.tencent.component.utils.log.Logger;
import com.tencent.component.utils.thread.TaskContext;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.util.ByteArrayBuffer;

public class DefaultResponseHandler implements ResponseHandler {

    /**
     * Consulted by isResponseValid on every handleResponse call; null means every response passes.
     */
    private ResponseChecker checker;

    public DefaultResponseHandler() {
    }

    @Override
    public boolean handleResponse(HttpResponse response, HttpResult result, Request request,
            TaskContext taskContext) {
        HttpEntity entity = response.getEntity();

        // A value of -1 means the entity does not know its length or there is no entity (a HEAD or
        // bodiless reply), so the first raw Content-Length header is used if there is one. A
        // header value that is not a number throws NumberFormatException.
        long length = entity != null ? entity.getContentLength() : -1;
        if (length == -1) {
            Header[] contentLengthHeaders = response.getHeaders("Content-Length");
            if (contentLengthHeaders != null && contentLengthHeaders.length > 0) {
                length = Long.valueOf(contentLengthHeaders[0].getValue());
            }
        }

        // Stored even when it is still -1, so an unknown length reaches callers as -1.
        result.getData().contentLength = length;

        Header contentType = entity != null ? entity.getContentType() : null;
        if (contentType != null) {
            result.getData().contentType = contentType.getValue();
        }

        Header contentEncoding = entity != null ? entity.getContentEncoding() : null;
        if (contentEncoding != null) {
            result.getData().contentEncoding = contentEncoding.getValue();
        }

        // The check runs only after the metadata is stored, because checkers such as
        // ImageContentChecker read the content type from the result data, not from the response.
        if (!isResponseValid(result, response)) {
            result.getState().setError(new MessageError(result.getData().contentType));
            logIllegalContent(entity, result);
            return false;
        }

        byte[] content = readContent(entity);
        result.getData().bytes = content;
        // A missing entity or stream leaves bytes null and size 0.
        result.getData().size = content != null ? content.length : 0;

        return true;
    }

    /**
     * Logs nothing when no content type is known. When the trimmed type starts with text, ignoring
     * case (e.g. text/html), the body is decoded as a String in the platform charset; otherwise
     * (e.g. image/png) it is written as hex.
     */
    void logIllegalContent(HttpEntity entity, HttpResult result) {

        String contentType = result.getData().contentType;
        if (TextUtils.isEmpty(contentType))
            return;

        contentType = contentType.trim();

        byte[] data = readContent(entity);
        String content = contentType;
        if (StringUtils.startsWithIgnoreCase(contentType, "text")) {
            content = new String(data);

        } else {
            content = HexUtil.bytes2HexStr(data);

        }

        Logger.error("ResponseHandler", "Received illegal content [ contentType:" + contentType + ", content :"
                + content + "]");
    }

    /**
     * Reads the whole entity into memory and closes its stream even when a read throws; returns
     * null when there is no entity or stream. The declared length only sizes the first buffer: an
     * unknown (negative) length becomes 4096, and a length above Integer.MAX_VALUE is refused
     * because it cannot be an int capacity. For example, a 10000-byte body starts with capacity
     * 10000 and is read in chunks of at most 4096 bytes.
     */
    byte[] readContent(HttpEntity entity) {
        if (entity != null) {
            InputStream inStream = null;
            try {
                inStream = entity.getContent();
                if (inStream != null) {
                    long length = entity.getContentLength();
                    if (length > Integer.MAX_VALUE) {
                        throw new IllegalArgumentException("HTTP entity too large to be buffered in memory");
                    }
                    if (length < 0) {
                        length = 4096;
                    }
                    ByteArrayBuffer buffer = new ByteArrayBuffer((int) length);
                    try {
                        byte[] tmp = new byte[4096];
                        int l;
                        while ((l = inStream.read(tmp)) != -1) {
                            buffer.append(tmp, 0, l);
                        }
                    } finally {
                        inStream.close();
                    }
                    return buffer.toByteArray();
                }
            } catch (IOException e) {
                // rethrown as is, without being declared
                throw sneakyThrow(e);
            }
        }

        return null;
    }

    private boolean isResponseValid(HttpResult result, HttpResponse response) {
        return checker != null ? checker.isValidResponse(result, response) : true;
    }

    @Override
    public HttpResult createResult(String url) {
        return new HttpResult(url);
    }

    @Override
    public void setResponseChecker(ResponseChecker checker) {
        this.checker = checker;
    }

    /**
     * Lets a checked exception leave a method that does not declare it: T is inferred as an
     * unchecked type at the call site and the cast is erased, so the original exception object is
     * thrown. The RuntimeException return type lets callers write throw sneakyThrow(e), so the
     * compiler sees the path end.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
