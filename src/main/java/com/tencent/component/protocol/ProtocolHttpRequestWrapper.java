/*
 * Wraps a ProtocolRequest as an HTTP request. The constructor calls doRequest once, turns a byte
 * array or string result into the body, and copies the request's sequence number and timeout.
 * Equality and hash code follow the wrapped request, so wrappers of equal requests count as the
 * same.
 */
package com.tencent.component.protocol;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;

import com.tencent.component.net.http.request.BaseHttpRequest;
import com.tencent.component.utils.log.LogUtil;

public class ProtocolHttpRequestWrapper extends BaseHttpRequest {
    public ProtocolRequest protocolRequest;

    public ProtocolHttpRequestWrapper(ProtocolRequest request) {
        protocolRequest = request;
        // When doRequest returns null, the body, sequence number and timeout are all left unset.
        Object data = request.doRequest();
        if (data == null) {
            return;
        }
        
        HttpEntity httpEntity = null;
        if (data instanceof byte[]) {
            httpEntity = new ByteArrayEntity((byte[]) data);
        } else if (data instanceof String) {
            try {
                // If the charset is rejected, the entity stays null and a null body is set below.
                httpEntity = new StringEntity((String) data, "utf-8");
            } catch (UnsupportedEncodingException e) {
                LogUtil.error("ProtocolHttpRequestWrapper", e.getMessage(), e);
            }
        } else {
            // Payloads other than byte arrays and strings fail construction.
            throw new RuntimeException("unsupport request data type :" + data.getClass());
        }
        setHttpEntity(httpEntity);
        setSeqNo(request.getSeqNo());
        setTimeout(request.getTimeout());
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ProtocolHttpRequestWrapper) {
            ProtocolHttpRequestWrapper ori = (ProtocolHttpRequestWrapper) o;
            if (ori.protocolRequest != null) {
                return ori.protocolRequest.equals(protocolRequest);
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        if (protocolRequest != null) {
            return protocolRequest.hashCode();
        }
        return super.hashCode();
    }
}
