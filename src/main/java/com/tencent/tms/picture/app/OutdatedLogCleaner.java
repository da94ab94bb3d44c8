/*
 * Job that deletes each entry in logDir older than maxAgeMillis, judged by OutdatedFileFilter
 * against one timestamp taken at the start; failures are logged and the job returns null.
 */
package com.tencent.tms.picture.app;

import com.tencent.component.app.RLog;
import com.tencent.component.utils.FileUtil;
import com.tencent.component.utils.thread.Job;
import com.tencent.component.utils.thread.JobContext;

import java.io.File;

/**
 * 删除过期Crash log文件的任务。
 * 
 */
class OutdatedLogCleaner implements Job<Object>
{
	final CrashReporter owner;
	final File logDir;
	final long maxAgeMillis;

	OutdatedLogCleaner(CrashReporter owner, File logDir, long maxAgeMillis)
	{
		this.owner = owner;
		this.logDir = logDir;
		this.maxAgeMillis = maxAgeMillis;
	}

	@Override
	public Object run(JobContext jc)
	{
		try
		{
			final long now = System.currentTimeMillis();
			final File[] deletingFiles = logDir.listFiles(new OutdatedFileFilter(this, now));
			// listFiles gives null when logDir is not a directory or cannot be read, and then
			// nothing is deleted.
			if (null != deletingFiles)
			{
				for (File deletingFile : deletingFiles)
				{
					FileUtil.delete(deletingFile);
				}
			}
		}
		catch (Exception e)
		{
			RLog.v("UncaughtExceptionManager", "exception occurs when deleting outmoded logs", e);
		}

		return null;
	}
}
