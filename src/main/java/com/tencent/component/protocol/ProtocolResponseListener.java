package com.tencent.component.protocol;

import com.tencent.component.net.http.HttpError;
import com.tencent.component.net.http.HttpResult;
import com.tencent.component.net.http.RequestListener;
import com.tencent.component.net.http.request.AsyncHttpRequest;
import com.tencent.component.utils.log.Logger;

/**
 * Turns the HTTP outcome of a protocol request into its response: an answer is decoded and handed
 * on; a failure or a timeout becomes a response carrying the ClientCode of convertFailReason.
 * Only the first outcome of a request counts, so an answer that arrives after its timeout is
 * dropped.
 */
class ProtocolResponseListener implements RequestListener {

    final ProtocolManager manager;

    ProtocolResponseListener(ProtocolManager manager) {
        this.manager = manager;
    }

    @Override
    public void onRequestCanceled(AsyncHttpRequest request) {
        // The caller cancelled it, so nobody waits for an answer.
        ProtocolRequest pr = protocolRequestOf(request);
        if (pr != null) {
            pr.finished.set(true);
        }
    }

    @Override
    public void onRequestTimeout(AsyncHttpRequest request) {
        fail(protocolRequestOf(request), manager.timeoutResult);
    }

    @Override
    public void onRequestStarted(AsyncHttpRequest request) {
        ProtocolRequest pr = protocolRequestOf(request);
        if (pr != null) {
            pr.onStep(2, "started", null);
        }
    }

    @Override
    public void onRequestEnqueued(AsyncHttpRequest request) {
        ProtocolRequest pr = protocolRequestOf(request);
        if (pr != null) {
            pr.onStep(1, "enqueued", null);
        }
    }

    @Override
    public void onRequestFailed(AsyncHttpRequest request, HttpResult result) {
        HttpError error = result != null ? result.getState().getError() : null;
        // A failure that names no error is reported with errorResult's code.
        fail(protocolRequestOf(request), error != null ? error : manager.errorResult);
    }

    @Override
    public void onRequestSucceed(AsyncHttpRequest request, HttpResult result) {
        ProtocolRequest pr = protocolRequestOf(request);
        if (pr == null || !pr.finished.compareAndSet(false, true)) {
            return;
        }
        ProtocolResponse rsp = pr.decodeResponse(result.getData().bytes);
        Logger.info("ProtocolManager", "Receive Response <= [seqNo:" + pr.getSeqNo() + "] [cmd:"
                + pr.getCmdString() + "] [result:" + (rsp != null ? rsp.getResultCode() : "null") + "]");
        pr.onResponse(rsp);
    }

    private void fail(ProtocolRequest pr, HttpError error) {
        if (pr == null || !pr.finished.compareAndSet(false, true)) {
            return;
        }
        ProtocolRequest.FailReason reason = manager.convertFailReason(error);
        ProtocolResponse rsp = new ProtocolResponse(false);
        rsp.setResultCode(reason.errorCode);
        rsp.setResultMsg(reason.errorMsg);
        Logger.info("ProtocolManager", "Request failed <= [seqNo:" + pr.getSeqNo() + "] [cmd:"
                + pr.getCmdString() + "] [code:" + reason.errorCode + "] " + reason.errorMsg);
        pr.onResponse(rsp);
    }

    private static ProtocolRequest protocolRequestOf(AsyncHttpRequest request) {
        return request instanceof ProtocolHttpRequestWrapper ? ((ProtocolHttpRequestWrapper) request).protocolRequest
                : null;
    }
}
