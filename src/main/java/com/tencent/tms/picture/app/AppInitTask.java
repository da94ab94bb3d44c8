/*
 * Rechecks the foreground flag under the AstApp.instance lock and sets it before running
 * ScheduleJobInitTask, so concurrent callers skip the job.
 */
package com.tencent.tms.picture.app;

import com.tencent.tms.picture.app.init.ScheduleJobInitTask;

final class AppInitTask implements Runnable
{
	@Override
	public void run()
	{
		if (!AstApp.isAppForeground())  //尽可能快的退出初始化函数
		{
			synchronized (AstApp.instance)
			{
				if (!AstApp.isAppForeground()) 
				{
					AstApp.appForeground = true;
					new ScheduleJobInitTask().run();
				}
			}
		}
	}
}
