/*
 * Update-check listener that ignores the reported source, result and info, and calls the
 * activity's checkSelfUpdate only when SelfUpdateManager says an update prompt is due.
 */
package com.tencent.tms.picture.app;

import com.tencent.tms.picture.business.selfupdate.SelfUpdateListener;
import com.tencent.tms.picture.business.selfupdate.SelfUpdateManager;
import com.tencent.tms.picture.business.selfupdate.SelfUpdateManager.SelfUpdateInfo;

/**
 * 版本查询回调。
 */
class SelfUpdateCallback implements SelfUpdateListener
{
	final BaseActivity activity;
	
	SelfUpdateCallback(BaseActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onUpdateResult(int detectSource, int detectResult, SelfUpdateInfo updateInfo) 
	{
		if (SelfUpdateManager.getInstance().shouldPromptUpdate()) 
		{
			activity.checkSelfUpdate();
		}
	}
}
