/*
 * Receives a broadcast and passes its intent to the BaseActivity given at construction, whose
 * closeIfOpen decides what happens.
 */
package com.tencent.tms.picture.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 把收到的广播交给所属的Activity处理。
 */
class ActivityReceiver extends BroadcastReceiver
{
	final BaseActivity activity;
	
	ActivityReceiver(BaseActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		activity.closeIfOpen(intent);
	}
}
