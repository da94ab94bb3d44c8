package com.tencent.component.net.http;

import static org.junit.Assert.assertTrue;

import com.tencent.component.net.http.request.AsyncHttpRequest;
import com.tencent.component.net.http.request.BaseHttpRequest;
import com.tencent.tms.picture.Waits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;

/**
 * The HTTP side of a protocol call: what a request's listener is told while it runs.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpProtocolTest {

	/** Records which callbacks a request got. */
	static class Events implements RequestListener {
		volatile boolean started;
		volatile boolean canceled;

		@Override
		public void onRequestCanceled(AsyncHttpRequest request) {
			canceled = true;
		}

		@Override
		public void onRequestTimeout(AsyncHttpRequest request) {
		}

		@Override
		public void onRequestStarted(AsyncHttpRequest request) {
			started = true;
		}

		@Override
		public void onRequestEnqueued(AsyncHttpRequest request) {
		}

		@Override
		public void onRequestFailed(AsyncHttpRequest request, HttpResult result) {
		}

		@Override
		public void onRequestSucceed(AsyncHttpRequest request, HttpResult result) {
		}
	}

	@Test
	public void cancellingARunningRequestTellsItsListener() throws Exception {
		// A server that takes the connection but never answers keeps the request running.
		try (ServerSocket silent = new ServerSocket(0)) {
			HttpProtocol protocol = new HttpProtocol(RuntimeEnvironment.getApplication());
			BaseHttpRequest request = new BaseHttpRequest();
			request.setUrl("http://127.0.0.1:" + silent.getLocalPort() + "/image/m");
			Events events = new Events();

			protocol.submitRequest(request, events);
			Waits.until(() -> events.started);
			protocol.cancelRequest(request);

			assertTrue(events.canceled);
		}
	}
}
