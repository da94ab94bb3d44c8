/*
 * Static logging facade that routes every call to the current sink, or to the default sink when
 * none is set. The default sink is built during class initialization, so the first use of this
 * class starts the asynchronous file tracer setup. The Throwable overloads fold the stack trace
 * into the message text.
 */
package com.tencent.component.utils.log;

import android.util.Log;

/**
 * 记录文件日志
 *
 */
public class Logger {
	private final static LogSink DEFAULT_LOGGER = new DefaultLogger();
	private volatile static LogSink sLogger = DEFAULT_LOGGER;

	public static void verbose(String tag, String message) {
		getLogSink().verbose(tag, message);
	}

	public static void verbose(String tag, String message, Throwable e) {
		// A null message is appended as the text "null", and the trace follows on a new line.
		// Android returns an empty string for a null throwable.
		getLogSink().verbose(tag, new StringBuilder().append(message).append("\n").append(stackTraceOf(e)).toString());
	}

	public static void debug(String tag, String message) {
		getLogSink().debug(tag, message);
	}

	public static void debug(String tag, String message, Throwable e) {
		getLogSink().debug(tag, new StringBuilder().append(message).append("\n").append(stackTraceOf(e)).toString());
	}

	public static void info(String tag, String message) {
		getLogSink().info(tag, message);
	}

	public static void info(String tag, String message, Throwable e) {
		getLogSink().info(tag, new StringBuilder().append(message).append("\n").append(stackTraceOf(e)).toString());
	}

	public static void warn(String tag, String message) {
		getLogSink().warn(tag, message);
	}

	public static void warn(String tag, String message, Throwable e) {
		getLogSink().warn(tag, new StringBuilder().append(message).append("\n").append(stackTraceOf(e)).toString());
	}

	public static void error(String tag, String message) {
		getLogSink().error(tag, message);
	}

	public static void error(String tag, String message, Throwable e) {
		getLogSink().error(tag, new StringBuilder().append(message).append("\n").append(stackTraceOf(e)).toString());
	}

	public static void flush() {
		getLogSink().flush();
	}

	public static void setTraceLevel(int level) {
		getLogSink().setTraceLevel(level);
	}

	private static LogSink getLogSink() {
		LogSink logger = sLogger;
		// sLogger is read once into a local so that the null check and the return see the same
		// value.
		return logger != null ? logger : DEFAULT_LOGGER;
	}

	private static String stackTraceOf(Throwable e) {
		return Log.getStackTraceString(e);
	}
}
