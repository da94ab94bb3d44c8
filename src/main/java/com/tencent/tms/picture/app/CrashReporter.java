package com.tencent.tms.picture.app;

import android.content.Context;
import android.util.Log;

import com.tencent.component.app.ExceptionManager;
import com.tencent.component.utils.FileUtil;
import com.tencent.component.utils.thread.ThreadPool;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The process's default uncaught-exception handler. Each crash is written to
 * "crash/<yyyy-MM-dd_HH-mm-ss>.log" in the app's persistent cache directory, then handed to the
 * crash handler and, unless that consumes it, to the handler that was the default before.
 * Logs older than seven days are deleted at init.
 */
public class CrashReporter implements Thread.UncaughtExceptionHandler
{
	private static final String TAG = "CrashReporter";
	private static final long LOG_MAX_AGE = 7L * 24 * 60 * 60 * 1000;

	private static volatile CrashReporter instance;

	private final Context context;
	private final LogDateFormat dateFormat = new LogDateFormat();
	private volatile ICrashHandler crashHandler;
	private Thread.UncaughtExceptionHandler previousHandler;
	private File logDir;

	private CrashReporter(Context context)
	{
		this.context = context.getApplicationContext();
	}

	public static CrashReporter getInstance(Context context)
	{
		if (instance == null)
		{
			synchronized (CrashReporter.class)
			{
				if (instance == null)
				{
					instance = new CrashReporter(context);
				}
			}
		}
		return instance;
	}

	/**
	 * Finds the crash log directory and prunes its old logs on a pool thread.
	 */
	public synchronized void init()
	{
		String dir = FileUtil.getCacheDir(context, "crash", true);
		if (dir != null)
		{
			logDir = new File(dir);
			ThreadPool.getInstance().submit(new OutdatedLogCleaner(this, logDir, LOG_MAX_AGE));
		}
	}

	public void setCrashHandler(ICrashHandler handler)
	{
		this.crashHandler = handler;
	}

	/**
	 * Becomes the default uncaught-exception handler.
	 */
	public synchronized void start()
	{
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		if (current != this)
		{
			previousHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread t, Throwable e)
	{
		ExceptionManager.getInstance().handle(e);
		writeCrashLog(t, e);

		boolean consumed = false;
		ICrashHandler handler = crashHandler;
		if (handler != null)
		{
			consumed = handler.handleCrash(t, e);
			if (!consumed)
			{
				consumed = handler.handleCrashSilently(t, e);
			}
		}
		if (!consumed && previousHandler != null)
		{
			previousHandler.uncaughtException(t, e);
		}
	}

	private void writeCrashLog(Thread t, Throwable e)
	{
		File dir = logDir;
		if (dir == null)
		{
			return;
		}
		long now = System.currentTimeMillis();
		PrintWriter out = null;
		try
		{
			dir.mkdirs();
			File file = new File(dir, ((SimpleDateFormat) dateFormat.get()).format(new Date(now)) + ".log");
			out = new PrintWriter(new FileWriter(file, true));
			out.println("time: " + now);
			out.println("thread: " + (t == null ? "N/A" : t.getName()));
			out.println("qua: " + Global.getQua());
			e.printStackTrace(out);
			out.println();
		}
		catch (Exception ioe)
		{
			Log.w(TAG, "cannot write crash log", ioe);
		}
		finally
		{
			if (out != null)
			{
				out.close();
			}
		}
	}
}
