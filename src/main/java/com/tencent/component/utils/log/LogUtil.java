package com.tencent.component.utils.log;

/**
 * Short form of Logger for library code.
 */
public class LogUtil {
	public static void error(String tag, String message, Throwable e) {
		Logger.error(tag, message, e);
	}
}
