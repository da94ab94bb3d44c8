/*
 * Per-thread SimpleDateFormat holder: each thread's first get() builds its own
 * "yyyy-MM-dd_HH-mm-ss" formatter, a pattern without colons.
 */
package com.tencent.tms.picture.app;

import java.text.SimpleDateFormat;

final class LogDateFormat extends ThreadLocal
{
	@Override
	protected Object initialValue()
	{
		return createDateFormat();
	}

	protected SimpleDateFormat createDateFormat()
	{
		// SimpleDateFormat不是线程安全的，每个线程各用一个
		return new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
	}
}
