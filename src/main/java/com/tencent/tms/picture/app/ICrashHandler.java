/*
 * CrashReporter tries handleCrash, then handleCrashSilently; true skips the previous handler.
 */
package com.tencent.tms.picture.app;

/**
 * Crash处理接口。
 * 
 */
public interface ICrashHandler
{
	boolean handleCrashSilently(Thread t, Throwable e);

	boolean handleCrash(Thread t, Throwable e);
}
