package com.tencent.tms.picture.app;

import android.os.Process;
import android.os.SystemClock;

import com.tencent.component.app.RLog;

/**
 * Handles uncaught crashes installed through CrashReporter in AstApp. The normal path logs and
 * flushes the exception and then blocks for 500 ms. The silent path finishes all activities and
 * calls killOtherProcesses with only this process's pid. Both paths return false.
 */
class CrashHandler implements ICrashHandler {

	final AstApp app;

	CrashHandler(AstApp app) {
		this.app = app;
	}

	@Override
	public boolean handleCrash(Thread thread, Throwable ex) {
		RLog.e("Exception", ex.getMessage(), ex);
		RLog.flush();
		// Blocks the crashing thread for half a second after the flush, before control returns to
		// the caller.
		SystemClock.sleep(500);

		return false;
	}

	@Override
	public boolean handleCrashSilently(Thread thread, Throwable ex) {
		AppActivityManager.getInstance(AstApp.getInstance()).finishAllActivities();
        int myPid = Process.myPid();
        // The array holds only the current pid, which is passed to killOtherProcesses.
        int[] pids = { myPid };
        AppActivityManager.getInstance(AstApp.getInstance()).killOtherProcesses(pids);
		return false;
	}

}
