/*
 * Runs on a pool thread for each sent request. It wraps the request with its target URL, then
 * either parks it in the manager's pending list for merging or submits it at once. Parked requests
 * are drained later on the merge thread when the delayed message reaches the manager's handler.
 */
package com.tencent.component.protocol;

import android.os.Handler;

import com.tencent.component.utils.log.Logger;
import com.tencent.component.utils.thread.Job;
import com.tencent.component.utils.thread.JobContext;

class MergeSendTask implements Job<Object>{

	final ProtocolManager manager;

	final ProtocolRequest request;

	final String url;

	MergeSendTask(ProtocolManager manager, ProtocolRequest request, String url) {
		this.manager = manager;
		this.request = request;
		this.url = url;
	}

	@Override
	public Object run(JobContext jobcontext) {
		ProtocolHttpRequestWrapper wrapper = new ProtocolHttpRequestWrapper(
				request);
		wrapper.setUrl(url);

		Handler t_h = manager.getHandler();

		// Merging needs a live handler, a merge creator, and that creator's consent for this
		// request; otherwise the request goes straight out.
		if (t_h != null && manager.mergeCreator != null
				&& manager.mergeCreator.supportMergeRequest(request)) {
			synchronized (ProtocolManager.class) {
				manager.pendingWrappers.add(wrapper);
				t_h.sendEmptyMessageDelayed(1, 500);
			}
			Logger.info("ProtocolManager", "Delay Send Request => [seqNo:"
					+ request.getSeqNo() + "] [cmd:" + request.getCmdString()
					+ "]  for merge [ delay:500]");
		} else {
			manager.sendWrapper(wrapper);
		}

		return null;
	}

}
