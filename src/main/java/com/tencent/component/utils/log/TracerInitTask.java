/*
 * Background job that builds the file tracer for a DefaultLogger. It finds the log directory,
 * reads the level and maximum file size from TraceConfig, derives per-process file names and
 * assigns the result to the logger's tracer field. Any failure is swallowed and leaves the logger
 * without a tracer.
 */
package com.tencent.component.utils.log;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.component.debug.FileTracerConfig;
import com.tencent.component.utils.ProcessUtils;
import com.tencent.component.utils.thread.Job;
import com.tencent.component.utils.thread.JobContext;
import com.tencent.tms.picture.app.AstApp;

import java.io.File;

class TracerInitTask implements Job<Object> {
	final DefaultLogger logger;

	TracerInitTask(DefaultLogger logger) {
		this.logger = logger;
	}

	@Override
	public Object run(JobContext jc) {
		try {
			File dir = FileLogTracer.getLogDir();
			if (dir != null) {
				int level = TraceConfig.getInstance().getTraceLevel();
				long maxLength = TraceConfig.getInstance().getMaxFileSize();
                Context context = AstApp.getInstance();
				FileTracerConfig config = configOf(dir, level, maxLength, context);

				logger.tracer = new FileLogTracer(config);
			}
		} catch (Throwable e) {
			// It doesn't matter if we cannot initialize tracer.
		}
		return null;
	}

	private FileTracerConfig configOf(File dir, int level, long maxLength, Context context) {
		String processName = null;
		if (context != null) {
			processName = ProcessUtils.myProcessName(context);
			if (processName != null) {
				// Colons are replaced, so a process named app:push yields app.push. The prefix
				// then becomes file.tracer.app.push and the suffix .app.push.log.
				processName = processName.toLowerCase().replace(':', '.');
			}
		}
		if (TextUtils.isEmpty(processName)) {
			processName = "main";
		}

		String prefix = new StringBuilder().append("file.tracer").append(".").append(processName).toString();
		String suffix = new StringBuilder().append(".").append(processName).append(".").append("log").toString();
		return configOf(dir, level, maxLength, prefix, suffix);
	}

	private FileTracerConfig configOf(File dir, int level, long maxLength, String filePrefix, String suffix) {
		// Fixed settings passed to FileTracerConfig unchanged: read buffer size 262144, write
		// buffer size 8192, flush interval 10000 and flushWhen 10.
		int readBufferSize = 256 * 1024;
		int writeBufferSize = 8 * 1024;
		long flushInterval = 10 * 1000;
		int flushWhen = 10;
		return new FileTracerConfig(dir, level, readBufferSize, writeBufferSize, filePrefix, flushInterval, flushWhen, suffix, maxLength);
	}
}
