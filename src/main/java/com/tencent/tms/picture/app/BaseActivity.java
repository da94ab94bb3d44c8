/*
 * Base class for the app's screens; it handles page-tag tracking, foreground state, exit,
 * self-update prompts and page-view statistics. Each launch through startActivity or
 * startActivityForResult puts the caller's page tag into the intent, and readPreActivityTag in the
 * new activity reads it back. For each resume, the activity records itself as current in AstApp,
 * cancels the pending message posted by the previous onPause, marks the app foreground, attaches
 * the self-update listener and may open SelfUpdateActivity. It then logs a browse action. onPause
 * posts that message again and detaches the listener. A receiver for the exit broadcast lives from
 * onCreate to onDestroy.
 */
package com.tencent.tms.picture.app;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.tencent.component.app.TActivity;
import com.tencent.tms.picture.business.selfupdate.SelfUpdateListener;
import com.tencent.tms.picture.business.selfupdate.SelfUpdateManager;
import com.tencent.tms.picture.business.timer.job.SelfUpdateTimerJob;
import com.tencent.tms.picture.st.STConst;
import com.tencent.tms.picture.st.STConstAction;
import com.tencent.tms.picture.st.StGlobals;
import com.tencent.tms.picture.st.UserActionManager;
import com.tencent.tms.picture.ui.selfupdate.SelfUpdateActivity;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseActivity extends TActivity {

	/**
	 * Defaults to 2000, the same value the base getPageTag returns, and is replaced in onCreate by
	 * the caller's tag when the intent carries one.
	 */
	private int preActivityTag = 2000;

	public static boolean justLaunched = false;

	private Dialog dialog;
	private static boolean firstResume = true;

	private BroadcastReceiver exitReceiver = new ActivityReceiver(this);

	private SelfUpdateListener selfUpdateListener = new SelfUpdateCallback(this);

	/**
	 * Static and shared by all activities, so the removeMessages in one activity's onResume
	 * cancels the message posted by another activity's onPause.
	 */
	static Handler handler = new MessageHandler();

	/**
	 * Finishes this activity unless it is already finishing; the intent argument is not used.
	 */
	protected void closeIfOpen(Intent intent) {
		if (!isFinishing()) {
			finish();
		}
	}

	@Override
	public void setContentView(int layoutResId) {
		super.setContentView(layoutResId);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		IntentFilter exitFilter = new IntentFilter("com.tencent.tms.picture.action.EXIT_APP");
		exitFilter.addCategory(Intent.CATEGORY_DEFAULT);
		// Paired with unregisterReceiver in onDestroy; it listens for the action that
		// AstApp.exitApp broadcasts.
		registerReceiver(exitReceiver, exitFilter);

		checkExtras();

		readPreActivityTag();

		StGlobals.setHostVersionCode(getPageTag());
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	private void checkExtras() {
		Bundle extras = getIntent().getExtras();
		if (extras == null) {
			return;
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Posts message 10086 after 100 ms; when the next activity of this app resumes within that
		// time, onResume removes it before it is delivered.
		handler.sendEmptyMessageDelayed(10086, 100);
		// SelfUpdateActivity never adds this listener and is skipped here too, so add and remove
		// stay paired for every other subclass.
		if (!(this instanceof SelfUpdateActivity)) {
			SelfUpdateManager.getInstance().removeListener(selfUpdateListener);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		AstApp.setCurrentActivity(this);
		handler.removeMessages(10086);
		// Does nothing after the first activity unless the app was marked background in between,
		// because setForegroundState only acts on a change.
		markForeground();
		if (!(this instanceof SelfUpdateActivity)) {
			// Only prompts when update info exists and the manager asks for a prompt;
			// checkSelfUpdate then decides whether to open the screen.
			if (SelfUpdateManager.getInstance().getUpdateInfo() != null
					&& SelfUpdateManager.getInstance().shouldPromptUpdate()) {
				checkSelfUpdate();
			}
			SelfUpdateManager.getInstance().addListener(selfUpdateListener);
		}

		// firstResume is static, so this branch runs once per process. It runs after the
		// checkSelfUpdate call above, so the first resume's check sees justLaunched false, and
		// only later checks use the flag.
		if (firstResume) {
			firstResume = false;
			justLaunched = true;
			SelfUpdateTimerJob.getInstance().runAndReschedule();
		}

		if (shouldReportStatistics()) {
			reportStatistics();
		}
	}

	protected void markForeground() {
		AstApp.getInstance().setForegroundState(true, 0);
	}

	/**
	 * If the top package can be found and is not ours, the app is marked background; a null result
	 * or our own package marks it foreground. Any exception is printed and the state is left
	 * unchanged.
	 */
	protected static void updateBackgroundState() {
		try {
			String topPackageName = getTopPackageName(AstApp.getInstance());

			if (topPackageName != null
					&& !topPackageName.equals(AstApp.getInstance().getPackageName())) {
				AstApp.getInstance().setForegroundState(false, 0);
			} else {
				AstApp.getInstance().setForegroundState(true, 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(exitReceiver);
		
		// Dismisses the last non-null dialog given to setDialog, so one left open does not outlive
		// the activity.
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * Subclasses override this to identify their page; it is sent as the caller tag on launches
	 * and logged as the page in reportStatistics.
	 */
	public int getPageTag() {
		return 2000;
	}

	public int getPreActivityTag() {
		return preActivityTag;
	}

	protected void readPreActivityTag() {
		Intent intent = getIntent();
		// Falls back to 2000 when the intent has no tag, for example when the activity was not
		// started through these overrides.
		preActivityTag =
				intent.getIntExtra("preActivityTagName", 2000);
	}

	public boolean shouldReportStatistics() {
		return true;
	}

	public String getExtraStatData() {
		return "";
	}

	public String getStatCfr() {
		return "";
	}

	/**
	 * Logs a browse action for this page and the caller's page. The two optional fields are added
	 * to the map only when the subclass returns non-empty text, so the base class sends an empty
	 * map.
	 */
	public void reportStatistics() {
		Map<String, String> extraData = new HashMap<String, String>();

		if (!TextUtils.isEmpty(getExtraStatData())) {
			extraData.put(STConst.KEY_TMA_ST_EXTRADATA, getExtraStatData());
		}
		if (!TextUtils.isEmpty(getStatCfr())) {
			extraData.put(STConst.KEY_TMA_ST_CFRFROM, getStatCfr());
		}

		UserActionManager.getInstance().logAction(getPageTag(),
				getPreActivityTag(), STConst.ST_DEFAULT_SLOT,
				STConstAction.ACTION_BROSWER, STConst.ST_USER_ACTION_EXTRADATA_TYPE_DEFAULT,
				extraData);
	}

	@Override
	public void startActivity(Intent intent) {
		// Overwrites any tag already on the intent with this page's tag; intent must not be null
		// here.
		intent.putExtra("preActivityTagName", getPageTag());
		super.startActivity(intent);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		intent.putExtra("preActivityTagName", getPageTag());
		super.startActivityForResult(intent, requestCode);
	}

	/**
	 * A null argument is ignored, so it never clears a dialog set earlier.
	 */
	public void setDialog(Dialog dlg) {
		if (dlg != null) {
			dialog = dlg;
		}
	}

	/**
	 * Decides whether to open SelfUpdateActivity. In a manual check it always opens the screen,
	 * and if the update is forced it also clears the manual flag first. Without a manual check, it
	 * also opens when update info is missing or the update is forced. For an optional update it
	 * opens only on the first check after justLaunched was set, and not while a download runs;
	 * that first check clears justLaunched either way.
	 */
	protected void checkSelfUpdate() {
		if (SelfUpdateManager.getInstance().isManualCheck()) {
			if (SelfUpdateManager.getInstance().getUpdateInfo() != null
					&& SelfUpdateManager.getInstance().isForceUpdate()) {
				SelfUpdateManager.getInstance().setManualCheck(false);
			}
		} else {
			if (SelfUpdateManager.getInstance().getUpdateInfo() == null
					|| SelfUpdateManager.getInstance().isForceUpdate()) {
				//do nothing
			} else {
				if (justLaunched) {
					justLaunched = false;
					if (SelfUpdateManager.getInstance().isDownloading()) {
						return;
					}
				} else {
					return;
				}
			}
		}

		// Prompts are suppressed before the launch, and the flags reuse an existing
		// SelfUpdateActivity by clearing the activities above it.
		SelfUpdateManager.getInstance().setSuppressPrompt(true);
		Intent intent = new Intent(this, SelfUpdateActivity.class);
		intent.putExtra("preActivityTagName", getPageTag());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	/**
	 * Returns the package that appears to be in front, or null. On API 21 and up, running tasks
	 * are not used. Instead it picks the first process that is foreground in importance, has
	 * reason code REASON_UNKNOWN and whose hidden processState field, read by reflection, equals
	 * 2, and returns the first package in its list.
	 */
	public static String getTopPackageName(Context context) {
		String pkg = null;
		ActivityManager activityManager =
				(ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (Global.getSdkVersion() > 20) {
			Field processStateField = null;
			try {
				processStateField =
						RunningAppProcessInfo.class.getDeclaredField("processState");
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}
			List<RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
			for (RunningAppProcessInfo app : processes) {
				if (app.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					if (app.importanceReasonCode == RunningAppProcessInfo.REASON_UNKNOWN) {
						Integer state = null;
						try {
							state = processStateField.getInt(app);
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						}
						if (state != null && state == 2) {
							String[] packageNames = app.pkgList;
							if (packageNames.length > 0) {
								return packageNames[0];
							}
						}
					}
				}
			}
		} else {
			// Up to API 20 the single top task's top activity gives the package; with no task it
			// returns null.
			List<RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
			RunningTaskInfo ar = null;
			if (tasks != null && tasks.size() > 0) {
				ar = tasks.get(0);
				pkg = ar.topActivity.getPackageName();
			}
		}
		return pkg;
	}
}
