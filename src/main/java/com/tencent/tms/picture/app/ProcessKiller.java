/*
 * Kills the current process by its own pid; AstApp posts it 500 ms after exitApp.
 */
package com.tencent.tms.picture.app;

import android.os.Process;

class ProcessKiller implements Runnable {
	
	final AstApp app;

	ProcessKiller(AstApp app) {
		this.app = app;
	}

	@Override
	public void run() {
		int pid = Process.myPid();
		Process.killProcess(pid);
	}

}
