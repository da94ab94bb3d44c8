/*
 * Accepts an HTTP response only when its content type, trimmed and compared without case, is
 * application/octet-stream. A missing or empty type is rejected silently, and any other type is
 * logged as an error and rejected. ProtocolManager registers this checker as its response checker.
 */
package com.tencent.component.protocol;

import android.text.TextUtils;

import com.tencent.component.net.http.HttpResult;
import com.tencent.component.net.http.ResponseChecker;
import com.tencent.component.utils.log.Logger;

import org.apache.http.HttpResponse;

class ResponseTypeChecker implements ResponseChecker {

	final ProtocolManager manager;

	ResponseTypeChecker(ProtocolManager manager) {
		this.manager = manager;
	}

	@Override
	public boolean isValidResponse(HttpResult result, HttpResponse response) {
		boolean valid = false;
		String contentType = result.getData().contentType;
		if (!TextUtils.isEmpty(contentType)) {
			String cType = contentType.trim();
			if ("application/octet-stream".equalsIgnoreCase(cType)) {
				valid = true;
			} else {
				Logger.error("ProtocolManager",
						"Protocol response's content type mismatch , cotent-type :"
								+ cType);
			}
		}
		return valid;
	}

}
