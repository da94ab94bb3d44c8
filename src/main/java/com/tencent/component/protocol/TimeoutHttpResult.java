/*
 * An HttpError that also keeps the ProtocolManager that built it; the manager uses it as its
 * timeout result.
 */
package com.tencent.component.protocol;

import com.tencent.component.net.http.HttpError;

class TimeoutHttpResult extends HttpError {

	final ProtocolManager manager;

	TimeoutHttpResult(ProtocolManager manager, int code, Object data) {
		super(code, data);
		this.manager = manager;
	}

}
