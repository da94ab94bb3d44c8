/*
 * Sends protocol requests over HTTP through a single shared instance and can merge several
 * requests into one. send runs the registered intercepters, then hands a MergeSendTask to the
 * thread pool. That task either submits the request through sendWrapper or parks it in
 * pendingWrappers and posts a delayed message to a handler on a dedicated merge thread.
 * handleMessage drains the parked requests in groups of five, and sendMergedBatch turns each group
 * into one request. pendingWrappers is shared by pool threads, the merge thread and cancel, and is
 * guarded by the ProtocolManager class lock.
 */
package com.tencent.component.protocol;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.tencent.component.net.http.HttpError;
import com.tencent.component.net.http.HttpProtocol;
import com.tencent.component.net.http.HttpStatusError;
import com.tencent.component.net.http.RequestListener;
import com.tencent.component.net.http.ResponseChecker;
import com.tencent.component.utils.log.Logger;
import com.tencent.tms.picture.app.AstApp;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.LinkedList;

import javax.net.ssl.SSLPeerUnverifiedException;

import org.apache.http.ConnectionClosedException;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.ConnectionPoolTimeoutException;

class ProtocolManager extends HttpProtocol implements Handler.Callback,
		IProtocolAgent {

	public static String defaultUrl = "http://api.example/image/m";

	/**
	 * Single background thread whose looper runs handleMessage; the static block starts it so a
	 * looper can exist before any instance builds its handler.
	 */
	private static volatile HandlerThread mergeThread = new HandlerThread(
			"protocol-merge-thread");

	private static volatile ProtocolManager instance = null;

	private volatile Handler handler;

	/**
	 * When null, MergeSendTask never parks requests, and each one is sent on its own.
	 */
	MergeRequestCreator mergeCreator;

	private ArrayList<ProtocolIntercepter> intercepters = new ArrayList<ProtocolIntercepter>();

	/**
	 * Requests waiting to be merged; every access to it holds the ProtocolManager class lock.
	 */
	LinkedList<ProtocolHttpRequestWrapper> pendingWrappers = new LinkedList<ProtocolHttpRequestWrapper>();

	private ResponseChecker contentChecker;

	private RequestListener responseListener;

	/**
	 * Built with code 7, which convertFailReason maps to -6.
	 */
	HttpError timeoutResult;

	HttpError errorResult;

	static {
		mergeThread.start();
	}

	private ProtocolManager(Context context) {
		super(context);

		contentChecker = new ResponseTypeChecker(this);
		responseListener = new ProtocolResponseListener(this);

		timeoutResult = new TimeoutHttpResult(this, 7, "timeout");
		errorResult = new HttpStatusError(-10900);

		Looper t_mt_looper = mergeThread.getLooper();
		if (t_mt_looper != null) {
			handler = new Handler(t_mt_looper, this);
		}

		setResponseChecker(contentChecker);
	}

	/**
	 * Creates the handler lazily if the constructor could not get the merge thread's looper. It
	 * may still return null, and callers then skip merging.
	 */
	final Handler getHandler() {
		if (handler == null) {
			Looper t_mt_looper = mergeThread.getLooper();
			if (t_mt_looper != null) {
				handler = new Handler(t_mt_looper, this);
			}
		}
		return handler;
	}

	/**
	 * Double-checked locking on the volatile field, so only one instance is built; it uses the
	 * application object as its context.
	 */
	public static ProtocolManager getInstance() {
		if (instance == null) {
			synchronized (ProtocolManager.class) {
				if (instance == null) {
					instance = new ProtocolManager(AstApp.getInstance());
				}
			}
		}

		return instance;
	}

	public void addIntercepter(ProtocolIntercepter intercepter) {
		if (intercepter != null) {
			intercepters.add(intercepter);
		}
	}

	public void removeIntercepter(ProtocolIntercepter intercepter) {
		if (intercepter != null) {
			intercepters.remove(intercepter);
		}
	}

	@Override
	public int send(ProtocolRequest request) {
		return send(request, defaultUrl);
	}

	@Override
	public int send(ProtocolRequest request, String url) {
		if (intercepters.size() > 0) {
			// Iterates over a copy, so an intercepter can be added or removed while the loop runs.
			// The first intercepter that returns true stops the request, and send returns -1.
			ArrayList<ProtocolIntercepter> t_list = new ArrayList<ProtocolIntercepter>(
					intercepters);
			for (ProtocolIntercepter i : t_list) {
				if (i != null) {
					if (i.intercept(request)) {
						Logger.info("ProtocolManager", "Request [cmd:"
								+ request.getCmdString()
								+ "] had been intercepted.");
						return -1;
					}
				}
			}
		}

		// The request is sent later on a pool thread, and its sequence number is returned at once.
		getThreadPool().submit(new MergeSendTask(this, request, url));

		return request.getSeqNo();
	}

	/**
	 * Submits to the HTTP layer with the shared response listener, then logs the sequence number,
	 * command and URL.
	 */
	void sendWrapper(ProtocolHttpRequestWrapper wrapper) {
		submitRequest(wrapper, responseListener);
		ProtocolRequest pr = wrapper.protocolRequest;
		Logger.info("ProtocolManager", "Send Request => [seqNo:"
				+ pr.getSeqNo() + "] [cmd:" + pr.getCmdString() + "] "
				+ pr.getRequestLog() + " url:" + wrapper.getUrl());
	}

	@Override
	public void cancel(ProtocolRequest request) {
		ProtocolHttpRequestWrapper pw = new ProtocolHttpRequestWrapper(request);
		// A request still held back for merging is taken off the queue, so it is never sent.
		synchronized (ProtocolManager.class) {
			pendingWrappers.remove(pw);
		}
		cancelRequest(pw);
	}

	/**
	 * Picks a code by the first matching type, so subtypes are checked before the types they
	 * extend. ConnectionPoolTimeoutException comes before ConnectTimeoutException, and each
	 * IOException subtype comes before IOException. Any other throwable, null included, keeps
	 * -10013.
	 */
	private static int convertThrowableToCode(Throwable t) {
		int code = -10013;
		if (t instanceof ClientProtocolException) {
			code = -10001;
		} else if (t instanceof SSLPeerUnverifiedException) {
			code = -10002;
		} else if (t instanceof NoHttpResponseException) {
			code = -10003;
		} else if (t instanceof UnknownHostException) {
			code = -10004;
		} else if (t instanceof ConnectionPoolTimeoutException) {
			code = -10005;
		} else if (t instanceof ConnectTimeoutException) {
			code = -10006;
		} else if (t instanceof IllegalStateException) {
			code = -10007;
		} else if (t instanceof SocketException) {
			code = -10008;
		} else if (t instanceof SocketTimeoutException) {
			code = -10009;
		} else if (t instanceof FileNotFoundException) {
			code = -10010;
		} else if (t instanceof ConnectionClosedException) {
			code = -10011;
		} else if (t instanceof IOException) {
			code = -10012;
		} else if (t instanceof Exception) {
			code = -10013;
		} else if (t instanceof OutOfMemoryError) {
			code = -10014;
		}
		return code;
	}

	/**
	 * Maps an HttpError's code to a client error code and its message. Codes 3 and 4 read the
	 * error's data as an Integer status and a Throwable. Any unlisted code leaves
	 * Integer.MIN_VALUE. For example, code 7 from timeoutResult becomes -6.
	 */
	ProtocolRequest.FailReason convertFailReason(HttpError result) {
		int code = Integer.MIN_VALUE;

		switch (result.code) {
		case 2: {
			code = -8;
			break;
		}
		case 3: {
			int cd = (Integer) result.data;
			// -10900, the status errorResult is built with, is kept as is instead of going through
			// the HTTP code conversion.
			if (cd == -10900) {
				code = cd;
			} else {
				code = ClientCode.convertHttpErrorCode(cd);
			}
			break;
		}

		case 4: {
			Throwable t = (Throwable) result.data;
			code = convertThrowableToCode(t);
			break;
		}

		case 5:
			code = -7;
			break;

		case 6: {
			code = -1;
			break;
		}

		case 7: {
			code = -6;
			break;
		}

		case 8:
			code = -9;
			break;
		}

		String failInfo = ClientCode.getErroMessage(code);
		ProtocolRequest.FailReason reason = new ProtocolRequest.FailReason();
		reason.errorCode = code;
		reason.errorMsg = failInfo;
		return reason;
	}

	/**
	 * A single request is sent unchanged. Two to five requests are combined by mergeCreator into
	 * one request, sent to the first request's URL.
	 */
	private void sendMergedBatch(ArrayList<ProtocolHttpRequestWrapper> t_regs) {
		if (t_regs != null && t_regs.size() > 0) {
			if (t_regs.size() == 1) {
				sendWrapper(t_regs.get(0));
			} else {
				if (mergeCreator != null) {
					ProtocolRequest[] t_protocols = new ProtocolRequest[t_regs
							.size()];
					for (int i = 0; i < t_regs.size(); i++) {
						t_protocols[i] = t_regs.get(i).protocolRequest;
					}
					ProtocolRequest mp = mergeCreator
							.createMergeRequest(t_protocols);
					ProtocolHttpRequestWrapper f_wrapper = t_regs.get(0);
					ProtocolHttpRequestWrapper wrapper = new ProtocolHttpRequestWrapper(
							mp);
					wrapper.setUrl(f_wrapper.getUrl());
					sendWrapper(wrapper);
				}
			}
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// What 1 is the delayed message that MergeSendTask posts after parking a request.
		if (msg.what == 1) {
			ArrayList<ArrayList<ProtocolHttpRequestWrapper>> blocks = new ArrayList<ArrayList<ProtocolHttpRequestWrapper>>();

			// Drain the pending queue into batches of five requests each
			synchronized (ProtocolManager.class) {
				ProtocolHttpRequestWrapper c = null;
				int index = 0;
				ArrayList<ProtocolHttpRequestWrapper> block = null;
				while ((c = pendingWrappers.poll()) != null) {
					// A new block starts at every fifth request, so 12 pending requests become
					// blocks of 5, 5 and 2.
					if (index % 5 == 0) {
						block = new ArrayList<ProtocolHttpRequestWrapper>();
						blocks.add(block);
					}
					index = index + 1;
					if (block != null) {
						block.add(c);
					}
				}

				// Each parked request posted its own delayed message. They are cleared here
				// because the queue they would drain is now empty.
				Handler t_h = getHandler();
				if (t_h != null) {
					t_h.removeMessages(1);
				}
			}

			// Batches are sent outside the lock, so pool threads can keep parking requests
			// meanwhile.
			for (ArrayList<ProtocolHttpRequestWrapper> t_regs : blocks) {
				sendMergedBatch(t_regs);
			}
			return true;
		}
		return false;
	}

}
