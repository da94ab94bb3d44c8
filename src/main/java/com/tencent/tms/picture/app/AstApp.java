/*
 * Sets up the application when its process starts. onCreate first stores the singleton, since the
 * crash setup right after it calls isMainProcess, which reads that singleton. It then prepares
 * Global settings, file and log utilities, and the event dispatcher, and starts InitTask on a
 * background thread. At run time it holds a weak reference to the resumed BaseActivity, which is
 * used to tag launched intents. It turns foreground and background changes into delayed dispatcher
 * events, and exitApp tells open activities to close and then kills the process.
 */
package com.tencent.tms.picture.app;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Process;

import com.tencent.beacon.event.a;
import com.tencent.component.app.BaseApplication;
import com.tencent.component.app.ExceptionManager;
import com.tencent.component.app.RLog;
import com.tencent.component.event.EventController;
import com.tencent.component.event.EventDispatcher;
import com.tencent.component.utils.DeviceUtils;
import com.tencent.component.utils.FileUtil;
import com.tencent.component.utils.TemporaryThreadManager;
import com.tencent.component.utils.system.SystemEventManager;
import com.tencent.tms.picture.app.init.SystemEventInitTask;
import com.tencent.tms.picture.business.notification.NotificationCenter;
import com.tencent.tms.picture.st.STReportTimerJob;
import com.tencent.tms.picture.st.StatReportManager;

import java.lang.ref.WeakReference;
import java.util.List;

public class AstApp extends BaseApplication {

	static AstApp instance;

	private static boolean mainProcess;
	private EventDispatcher eventDispatcher;
	private EventController eventController;
	private boolean inForeground = false;

	/**
	 * Weak, so a finished activity can still be collected; getCurrentActivity returns null once it
	 * has been.
	 */
	private static WeakReference<BaseActivity> currentActivity = null;

	static volatile boolean appForeground = false;

	private static boolean mainProcessChecked = false;

	@Override
	public void onCreate() {
		super.onCreate();
		// Must come before initCrashReporting and initExceptionHandling: both call isMainProcess,
		// which reads this field through getInstance.
		instance = this;

		initCrashReporting();
		initExceptionHandling();
		Global.init();

		FileUtil.init(this);

		RLog.init(this);

		eventDispatcher = EventDispatcher.getInstance(null);
		eventController = EventController.getInstance();
		// From here on, messages obtained from the dispatcher go to the controller as listener;
		// setForegroundState relies on this wiring.
		eventDispatcher.setListener(eventController);

		initEventListeners();

		TemporaryThreadManager.get().start(new InitTask(this));
	}

	private void initCrashReporting() {
		a.a(this, isMainProcess());
		com.tencent.feedback.eup.c.a(getApplicationContext(), DeviceUtils.getImei());
		com.tencent.feedback.eup.c.a(this, isMainProcess());
	}

	public static AstApp getInstance() {
		return instance;
	}

	private void initEventListeners() {
		SystemEventInitTask task = new SystemEventInitTask();
		SystemEventManager.getInstance().register(task);
		SystemEventManager.getInstance().start();
	}

	private void initExceptionHandling() {
		ExceptionManager.getInstance().initiate(this);

		CrashReporter.getInstance(this).init();
		CrashReporter.getInstance(this).setCrashHandler(new CrashHandler(this));

		// Every process installs the crash handler, but only the main process starts the reporter.
		if (isMainProcess()) {
			CrashReporter.getInstance(this).start();
		}
	}

	public EventDispatcher getEventDispatcher() {
		return eventDispatcher;
	}

	public EventController getEventController() {
		return eventController;
	}

	/**
	 * Only a real change of state does anything; a second call with the same value is ignored. For
	 * example, setForegroundState(false, 0) while already in the background sends no event and
	 * leaves the report timer alone.
	 */
	public void setForegroundState(boolean foreground, int delay) {
		if (inForeground && !foreground) {
			inForeground = foreground;
			eventDispatcher.sendMessageDelayed(
					eventDispatcher
							.obtainMessage(EventDispatcherEnum.UI_EVENT_APP_GOBACKGROUND),
					delay);
			// The report timer job is cancelled while in the background and run and rescheduled on
			// return to the foreground.
			STReportTimerJob.getInstance().cancel();
		} else if (!inForeground && foreground) {
			inForeground = foreground;
			eventDispatcher.sendMessageDelayed(
					eventDispatcher
							.obtainMessage(EventDispatcherEnum.UI_EVENT_APP_GOFRONT),
					delay);
			STReportTimerJob.getInstance().runAndReschedule();
		}
	}

	public static BaseActivity getCurrentActivity() {
		return currentActivity != null ? currentActivity.get() : null;
	}

	public static void setCurrentActivity(BaseActivity activity) {
		currentActivity = new WeakReference<BaseActivity>(activity);
	}

	@Override
	public void startActivity(Intent intent) {
		// Tags the intent with the resumed activity's page tag so the target can read it back in
		// readPreActivityTag; if no activity is alive, the intent goes out untagged.
		if (currentActivity != null && currentActivity.get() != null && intent != null) {
			intent.putExtra("preActivityTagName", currentActivity.get().getPageTag());
		}
		
		super.startActivity(intent);
	}

	public static boolean isMainProcess() {
		// The result is computed once and cached for the life of the process. A null process name,
		// meaning no running entry matched our pid, counts as the main process.
		if (!mainProcessChecked) {
			mainProcessChecked = true;
			String processName = getProcessName(getInstance());

			// secondary processes carry a ':' suffix in their name
			mainProcess = (processName == null) || (!processName.contains(":"));
		}

		return mainProcess;
	}

	/**
	 * Finds this process by matching its pid against the running process list; returns null if the
	 * list is empty or has no match.
	 */
	public static String getProcessName(Context context) {
		int pid = Process.myPid();

		ActivityManager am = ((ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE));
		List<RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
		if (runningApps != null && runningApps.size() > 0) {
			for(RunningAppProcessInfo procInfo : runningApps) {
				if (procInfo.pid == pid) {
					return procInfo.processName;
				}
			}
		}

		return null;
	}

	public void exitApp() {
		// Each BaseActivity registers a receiver for this action and category in onCreate.
		Intent intent = new Intent("com.tencent.tms.picture.action.EXIT_APP");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		sendBroadcast(intent);

		NotificationCenter.getInstance().init();

		StatReportManager.getInstance().flushListeners();
		// Runs last, so the broadcast and the stat flush above get half a second before the
		// process dies.
		scheduleKillProcess();
	}

	private void scheduleKillProcess() {
		// A no-argument Handler binds to the calling thread's Looper, so exitApp must be called
		// from a thread that has one, such as the main thread.
		Handler handler = new Handler();
		handler.postDelayed(new ProcessKiller(this), 500);
	}

	private static Runnable appInitTask = new AppInitTask();

	public static Runnable getAppInitTask() {
		return appInitTask;
	}

	public static boolean isAppForeground() {
		return appForeground;
	}

}
