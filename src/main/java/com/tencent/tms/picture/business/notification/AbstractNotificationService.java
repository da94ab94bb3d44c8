/*
 * Service started by a tapped push notification's PendingIntent; it turns the tap into navigation
 * plus a statistics report. onStart passes the intent to handleIntent, which for notification ids
 * 115 and 119 only cancels the notification, collapses the status bar, completes the stored action
 * URL with a self-link query or suffix and starts an ACTION_VIEW activity tagged with the source
 * page. It then reports a hit through PushStReporter and stores the extra string as the search
 * pre-id. Binding is refused.
 */
package com.tencent.tms.picture.business.notification;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import com.tencent.tms.picture.app.AstApp;
import com.tencent.tms.picture.business.link.LinkParams;
import com.tencent.tms.picture.business.link.UriRouter;
import com.tencent.tms.picture.model.notification.STInfo;
import com.tencent.tms.picture.st.AbstractSTManager;
import com.tencent.tms.picture.st.PushStReporter;
import com.tencent.tms.picture.st.STConst;
import com.tencent.tms.picture.st.STConstAction;
import com.tencent.tms.picture.st.StGlobals;

import java.lang.reflect.Method;

public class AbstractNotificationService extends Service {

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Service#onCreate()
	 */
	@Override
	public void onCreate() {
		super.onCreate();

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Service#onStart(android.content.Intent, int)
	 */
	@Override
	public void onStart(Intent intent, int startId) {
		// The intent is handled before the base call; a null intent is ignored.
		handleIntent(intent);

		super.onStart(intent, startId);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Service#onDestroy()
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Service#onBind(android.content.Intent)
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Service#onLowMemory()
	 */
	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	/**
	 * Returns false only for a null intent; every other id, handled or not, returns true.
	 */
	private boolean handleIntent(Intent intent) {
		if (intent == null) {
			return false;
		}

		// A missing extra gives -1, which falls to default and does nothing.
		int notificationId = intent.getIntExtra("notification_id", -1);
		switch (notificationId) {
		case 115:
		case 119:
			String action;
			NotificationManager service = (NotificationManager) AstApp
					.getInstance().getSystemService(
							Context.NOTIFICATION_SERVICE);

			// Reads the same extra again; inside this case it is 115 or 119, so the cancel always
			// runs.
			int id = intent.getIntExtra("notification_id", -1);
			if (-1 != id) {
				service.cancel(id);
			}
			collapseStatusBar();

			action = (String) intent
					.getSerializableExtra("notification_action");
			// A missing or empty action ends here, after the cancel and collapse, with no activity
			// started and no report sent.
			if (null == action || TextUtils.isEmpty(action)) {
				break;
			}

			if (!action.contains("?")) {
				action += UriRouter.SELF_LINK_QUERY;
			} else {
				action += UriRouter.SELF_LINK_SUFFIX;
			}
			Uri uri = Uri.parse(action);
			Intent startIntent = new Intent(Intent.ACTION_VIEW, uri);
			// NEW_TASK is required because the activity is started from the application context
			// rather than from an activity.
			startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			//统计带上来源ID
			int reportPreActivityTag = 2000;
			// In this case the id is 115 or 119, so 115 tags the push page and 119 the self-update
			// push page, both in the report and in the started intent.
			if (notificationId == 115
					|| notificationId > 2000) {
				reportPreActivityTag = STConst.ST_PAGE_PUSH;
				startIntent.putExtra("preActivityTagName",
						STConst.ST_PAGE_PUSH);
			} else if (notificationId == 119) {
				reportPreActivityTag = STConst.ST_PAGE_SELF_UPDATE_PUSH;
				startIntent.putExtra("preActivityTagName",
						STConst.ST_PAGE_SELF_UPDATE_PUSH);
			}
			// 设置通过push打开启动App的标记
			startIntent.putExtra(LinkParams.isFromPushClick, true);
			AstApp.getInstance().startActivity(startIntent);

			// Absent extras give pushId 0 and a null extra string and recommend id.
			reportPush(notificationId, reportPreActivityTag,
					intent.getLongExtra("notification_push_id", 0),
					intent.getStringExtra("notification_push_extra"),
					intent.getByteArrayExtra("notification_push_recommend_id"));
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * Reaches StatusBarManager by reflection: up to SDK 16 the method is "collapse", after that
	 * "collapsePanels". Any failure (class, method or permission) is printed and ignored, so the
	 * navigation still goes ahead.
	 */
	private void collapseStatusBar() {
		int sdkVersion = Build.VERSION.SDK_INT;
		try {
			Object statusBarManager = getSystemService("statusbar");
			Method collapse;

			Class statusbarManager = Class
					.forName("android.app.StatusBarManager");
			if (statusBarManager != null) {
				if (sdkVersion <= 16) {
					collapse = statusbarManager.getMethod("collapse");
				} else {
					collapse = statusbarManager.getMethod("collapsePanels");
				}
				collapse.setAccessible(true);
				collapse.invoke(statusBarManager);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void reportPush(int notificationId, int id, long pushId,
			String ext, byte[] recommendId) {
		// Reports first, then stores ext as the search pre-id for later statistics.
		reportPushStatistics(notificationId, id, pushId, ext, recommendId);
		StGlobals.setSearchPreId(ext);
	}

	private void reportPushStatistics(int notificationId, int id, long pushId,
			String ext, byte[] recommendId) {
		// Only 115 reports its page tag as the id; 119 reports 2000 even though its activity was
		// tagged with the self-update page.
		int reportId=2000;
		if (notificationId == 115) {
			reportId = id;
		}
		STInfo info = new STInfo(reportId, 2000, "03_001", STConstAction.ACTION_HIT,
				ext);
		info.pushId = pushId;
		// Marks the record to be reported at once.
		info.isImmediately = true;
		PushStReporter.report(AbstractSTManager.ST_USER_ACTION, info);
	}

}
