/*
 * Dispatches broadcasts by action. A schedule-job alarm carries a class name, which is queued on
 * the single ScheduleJobThread. Boot, connectivity and screen-on events call scheduleNext on the
 * self-update job. Before any dispatch, the current time is stored under a settings key if that
 * key still holds 0.
 */
package com.tencent.tms.picture.business.timer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.component.app.DLog;
import com.tencent.tms.picture.business.config.AppSettings;
import com.tencent.tms.picture.business.timer.job.GetSelfUpdateInfoScheduleJob;

public class ScheduleJobReceiver extends BroadcastReceiver
{
  private static final String TAG = ScheduleJobReceiver.class.getSimpleName();
  /** One per process: Android makes a new receiver for each broadcast. */
  private static ScheduleJobThread jobRunner;

  @Override
  public void onReceive(Context context, Intent intent)
  {
    // This runs for every broadcast, so the first broadcast received stores the time and later
    // ones leave it unchanged.
    if (AppSettings.getInstance().getLong("key_machine_net_connectivity_change_time", 0L) == 0L)
      AppSettings.getInstance().putValue("key_machine_net_connectivity_change_time", Long.valueOf(System.currentTimeMillis()));
     try
     {
      String action = intent.getAction();
      DLog.d(TAG, "ScheduleJobReceiver intent" + intent);
      if (action.equals("com.tencent.tms.picture.action.SCHEDULE_JOB"))
      {
        String name = intent.getStringExtra("com.tencent.tms.picture.key.SCHEDULE_JOB");
        if (!TextUtils.isEmpty(name))
        {
          // The thread is created on the first alarm that names a class.
          if (jobRunner == null)
            jobRunner = new ScheduleJobThread();
          jobRunner.enqueue(name);
        }
      }
      else if (action.equals("android.intent.action.BOOT_COMPLETED"))
      {
        checkSelfUpdate();
      }
      else if (action.equals("android.net.conn.CONNECTIVITY_CHANGE"))
      {
        checkSelfUpdate();
      }
      else if (action.equals("android.intent.action.SCREEN_ON"))
      {
    	checkSelfUpdate(); 
      }
      else
      {
        // USER_PRESENT and unknown actions both end here, with nothing done.
        if (!action.equals("android.intent.action.USER_PRESENT"))
            return;
      }
    }
    catch (Throwable e)
    {
      // A null action or any other failure is printed here instead of leaving onReceive.
      e.printStackTrace();
    }
     
  }

  public static void checkSelfUpdate()
  {
    GetSelfUpdateInfoScheduleJob.getInstance().scheduleNext();
  }
}
