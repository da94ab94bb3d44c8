/*
 * Log sink that forwards each call to a file tracer built asynchronously on the shared thread
 * pool. Until that task assigns the tracer, or if it never does, every call is dropped silently.
 */
package com.tencent.component.utils.log;

import com.tencent.component.utils.thread.ThreadPool;

class DefaultLogger implements LogSink {
	/**
	 * Volatile so that the assignment made on the pool thread is seen by logging threads.
	 */
	volatile FileLogTracer tracer;

	DefaultLogger() {
		// 初始化文件日志类
		ThreadPool.getInstance().submit(new TracerInitTask(this));
	}

	@Override
	public void verbose(String tag, String message) {
		if (tracer != null) {
			// Each level method passes its own TraceLevel constant and no throwable.
			tracer.trace(VERBOSE, tag, message, null);
		}
	}

	@Override
	public void debug(String tag, String message) {
		if (tracer != null) {
			tracer.trace(DEBUG, tag, message, null);
		}
	}

	@Override
	public void info(String tag, String message) {
		if (tracer != null) {
			tracer.trace(INFO, tag, message, null);
		}
	}

	@Override
	public void warn(String tag, String message) {
		if (tracer != null) {
			tracer.trace(WARN, tag, message, null);
		}
	}

	@Override
	public void error(String tag, String message) {
		if (tracer != null) {
			tracer.trace(ERROR, tag, message, null);
		}
	}

	@Override
	public void flush() {
		if (tracer != null) {
			tracer.flush();
		}
	}

	@Override
	public void setTraceLevel(int traceLevel) {
		if (tracer != null) {
			tracer.setTraceLevel(traceLevel);
		}
	}
}
