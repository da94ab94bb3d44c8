/*
 * Tracks live activities through lifecycle callbacks: creation stores an activity under a string
 * key and marks it current, resume updates the current reference, and destruction removes the
 * activity. The synchronized methods guard the map and the current reference with the instance
 * lock. finishAllActivities finishes everything tracked, and killOtherProcesses ends every process
 * sharing this uid, its own last unless excepted.
 */
package com.tencent.tms.picture.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;

import com.tencent.component.app.BaseApplication.ActivityLifecycleCallbacks;
import com.tencent.component.utils.collections.WeakValueHashMap;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * 通过Activity生命周期回调记录存活的Activity，可统一关闭它们或结束本应用的进程。
 */
public class AppActivityManager implements ActivityLifecycleCallbacks
{
	/**
	 * Volatile so that the double-checked lock in getInstance publishes a fully built object; only
	 * the first caller's context is ever used.
	 */
	private volatile static AppActivityManager instance;
	private static final int[] EMPTY_PIDS = new int[0];

	private final WeakValueHashMap activityMap = new WeakValueHashMap();
	private final Context appContext;
	private final ActivityManager activityManager;
	private WeakReference<Activity> currentActivity;

	private AppActivityManager(Context context)
	{
		// avoid application context leaving
		this.appContext = context.getApplicationContext();

		activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	}

	public static AppActivityManager getInstance(Context context)
	{
		if (null == instance)
		{
			synchronized (AppActivityManager.class)
			{
				if (null == instance)
				{
					instance = new AppActivityManager(context);
				}
			}
		}

		return instance;
	}

	/**
	 * Class name plus hash code, e.g. "com.a.MainActivity" with hash 12345 gives
	 * "com.a.MainActivity12345", so two instances of one class get separate entries.
	 */
	private String activityKey(Activity activity)
	{
		return activity.getClass().getName() + activity.hashCode();
	}

	public synchronized void trackActivity(Activity activity)
	{
		currentActivity = new WeakReference<Activity>(activity);
		
		final String key = activityKey(activity);
		// A key already present keeps its first stored activity; only the current reference is
		// refreshed.
		if (!activityMap.containsKey(key))
		{
			activityMap.put(key, activity);
		}
	}

	public synchronized void updateCurrentActivity(Activity activity)
	{
		// Once a current reference exists, any different argument replaces it, null included;
		// before that, a null argument is ignored.
		if (null != currentActivity)
		{
			Activity current = currentActivity.get();
			if (current != activity)
			{
				currentActivity = new WeakReference<Activity>(activity);
			}
		}
		else
		{
			if (null != activity)
			{
				currentActivity = new WeakReference<Activity>(activity);
			}
		}
	}
	
	public synchronized void untrackActivity(Activity activity)
	{
		final String key = activityKey(activity);
		activityMap.remove(key);
	}

	public synchronized void finishAllActivities()
	{
		final Set keys = activityMap.keySet();
		if (null != keys)
		{
			for (Object key : keys)
			{
				// Null keys, activities no longer in the map, and activities already finishing are
				// skipped, so a repeated call does not finish one twice.
				if (key != null)
				{
					Activity a = (Activity) activityMap.get(key);
					if (a != null && !a.isFinishing())
					{
						a.finish();
					}
				}
			}
		}
	}

	// //////////////////////////////////////////////////////
	// // ActivityLifecycleCallbacks

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState)
	{
		trackActivity(activity);
	}

	@Override
	public void onActivityStarted(Activity activity)
	{
	}

	@Override
	public void onActivityResumed(Activity activity)
	{
		updateCurrentActivity(activity);
	}

	@Override
	public void onActivityPaused(Activity activity)
	{
	}

	@Override
	public void onActivityStopped(Activity activity)
	{
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState)
	{
	}

	@Override
	public void onActivityDestroyed(Activity activity)
	{
		untrackActivity(activity);
	}

	@Override
	public void onActivityUserLeaveHint(Activity activity)
	{
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
	{
	}

	/**
	 * Same-uid processes not in exceptionPids are killed before this one, so the caller lives
	 * until the others are signalled. Example: own pid 100, others 101 and 102, exceptionPids
	 * {102}: 101 is killed, then 100.
	 */
	public void killOtherProcesses(int... exceptionPids)
	{
		final int myPid = Process.myPid();

		final Collection<RunningAppProcessInfo> processInfos = filterMyUidProcesses();
		final Set<Integer> exceptionPidSet = toPidSet(exceptionPids);
		if (null != processInfos)
		{
			for (RunningAppProcessInfo processInfo : processInfos)
			{
				if ((null == exceptionPidSet || !exceptionPidSet.contains(processInfo.pid))
						&& myPid != processInfo.pid)
				{
					Process.killProcess(processInfo.pid);
				}
			}
		}

		// When no exceptions are given the set is null, so the own process is killed at the end.
		if (null == exceptionPidSet || !exceptionPidSet.contains(myPid))
		{
			Process.killProcess(myPid);
		}
	}

	private Collection<RunningAppProcessInfo> filterMyUidProcesses()
	{
		// The list is pruned in place: null entries and processes under another uid are removed,
		// and a null list is returned as is.
		final Collection<RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();
		if (null != processInfos)
		{
			final int myUid = Process.myUid();
			final Iterator<RunningAppProcessInfo> iterator = processInfos.iterator();
			while (iterator.hasNext())
			{
				final RunningAppProcessInfo processInfo = iterator.next();
				if (null == processInfo || processInfo.uid != myUid)
				{
					iterator.remove();
				}
			}
		}

		return processInfos;
	}

	private Set<Integer> toPidSet(int... pids)
	{
		Set<Integer> pidSet = null;
		// Null or empty input yields null rather than an empty set, which killOtherProcesses reads
		// as no exceptions.
		if (null != pids && pids.length != 0)
		{
			pidSet = new HashSet<Integer>(pids.length);
			for (int pid : pids)
			{
				pidSet.add(pid);
			}
		}

		return pidSet;
	}
}
