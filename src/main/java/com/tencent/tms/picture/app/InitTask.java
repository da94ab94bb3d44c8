package com.tencent.tms.picture.app;

import com.tencent.tms.picture.business.notification.NotificationCenter;
import com.tencent.tms.picture.st.StatReportManager;

/**
 * The part of start-up AstApp.onCreate leaves to a background thread: activity tracking for
 * CrashHandler, the notification center, statistics reporting, then the scheduled jobs.
 */
final class InitTask implements Runnable
{
	final AstApp app;

	InitTask(AstApp app)
	{
		this.app = app;
	}

	@Override
	public void run()
	{
		app.registerActivityLifecycleCallbacks(AppActivityManager.getInstance(app));
		NotificationCenter.getInstance().init();
		StatReportManager.getInstance();
		AstApp.getAppInitTask().run();
	}
}
