/*
 * Collects user-action statistics. logAction and logActionWithData post tasks to a handler; each
 * task builds a StatUserAction and buffers it in actions. The tasks spill the buffer to the STInfo
 * table once it holds ten entries, flush does so on demand, and the stored rows are later read
 * back through getSTStruct. logImmediately skips the buffer: it encodes one action with a
 * four-byte length prefix and sends it as a real-time report.
 */
package com.tencent.tms.picture.st;

import Image.Reporter;
import Image.StatUserAction;

import android.os.Handler;
import android.text.TextUtils;

import com.tencent.component.app.DLog;
import com.tencent.component.utils.CommonUtil;
import com.tencent.component.utils.WupTools;
import com.tencent.component.utils.thread.TaskRunner;
import com.tencent.tms.picture.business.identity.IdentityManager;
import com.tencent.tms.picture.model.st.STTableHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.http.util.ByteArrayBuffer;

public class UserActionManager extends AbstractSTManager {

	private UserActionManager() {
		// Handler created by TaskRunner under the name LogHandler; both logging methods post their
		// tasks to it.
		handler = TaskRunner.createHandler("LogHandler");
	}

	private Handler handler = null;

	public static UserActionManager instance = null;

	public synchronized static UserActionManager getInstance() {
		if (instance == null) {
			instance = new UserActionManager();
		}
		return instance;
	}

	public void logAction(int scene, int sourceScene, String slotId,
			int action, byte type, Map<String, String> params) {
		UserActionTask task = new UserActionTask(this, scene, sourceScene,
				slotId, action, params, type);
		// Each call is delayed 50 ms, and buildAction runs only then, so the action's time and
		// identity reflect when the task runs.
		handler.postDelayed(task, 50);

	}

	public void logActionWithData(int scene, int sourceScene, String slotId,
			int action, byte type, Map<String, String> params, byte[] otherData) {
		UserActionDataTask task = new UserActionDataTask(this, scene,
				sourceScene, slotId, action, params, otherData, type);
		handler.postDelayed(task, 50);
	}

	/**
	 * 立即上报
	 * 
	 * @param scene
	 *            场景值，即页面进入方式
	 * @param sourceScene
	 *            来源场景值
	 * @param slot
	 *            入口位置
	 * @param action
	 *            行为值
	 * @param pushId
	 *            推送的id
	 * @param type
	 *            额外数据类型
	 * @param extraData
	 *            扩展数据
	 * @param otherData
	 *            其他扩展数据
	 */
	public void logImmediately(int scene, int sourceScene, String slot,
			int action, long pushId, byte type, Map<String, String> extraData,
			byte[] otherData) {
		StatUserAction cache = buildAction(scene, sourceScene, slot, action,
				type, extraData, otherData);
		// buildAction always overwrites pushId with StGlobals' value, so the caller's id is
		// applied afterwards, and only when it is positive.
		if (pushId > 0) {
			cache.pushId = pushId;
		}
		DLog.i("zisheng", "***** logReportImmediatly");
		DLog.i("zisheng", "***** scene=" + scene + " sourceScene=" + sourceScene
				+ " slotId=" + slot + " action=" + action);
		DLog.i("zisheng", "***** para= " + extraData);
		DLog.i("zisheng", "***** otherData= " + otherData);
		DLog.d("zisheng", "***** createVia= " + StGlobals.getVia());

		send(cache);
	}

	private void send(StatUserAction cache) {
		byte[] data = WupTools.encodeWup(cache);

		// Prefixes the payload with its length as four bytes; StReporter strips these four bytes
		// again before caching a failed send.
		byte[] lenBy = CommonUtil.intToBytes(data.length);
		// Capacity equals prefix plus payload, so the backing array returned by buffer() is filled
		// exactly.
		ByteArrayBuffer bb = new ByteArrayBuffer(data.length + 4);
		bb.append(lenBy, 0, lenBy.length);
		bb.append(data, 0, data.length);

		StatReportManager.getInstance().logRealTime(ST_USER_ACTION, bb.buffer());
	}

	final void flushToDb() {
		try {
			if (actions != null) {
				List<byte[]> dataList = new ArrayList<byte[]>();
				// Works on a snapshot and then removes only those entries, so actions appended
				// while saving stay buffered. If encoding or saving throws, the exception is
				// printed and nothing is removed.
				List<StatUserAction> dataSaveList = new ArrayList<StatUserAction>(
						actions);
				for (StatUserAction action : dataSaveList) {
					dataList.add(WupTools.encodeWup(action));
				}
				STTableHelper.getInstance().save(getSTType(), dataList);
				DLog.d("userAction", "***** writeToDB= " + dataList.size());
				actions.removeAll(dataSaveList);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Synchronized list shared by the handler tasks, which append and check its size, and by
	 * flushToDb.
	 */
	List<StatUserAction> actions = Collections
			.synchronizedList(new ArrayList<StatUserAction>());

	@Override
	public byte getSTType() {
		return ST_USER_ACTION;
	}

	@Override
	public void flush() {
		flushToDb();
	}

	public StatUserAction buildAction(int scene, int sourceScene, String slot,
			int action, byte type, Map<String, String> para, byte[] otherData) {
		StatUserAction cache = new StatUserAction();
		cache.scene = scene;
		cache.sourceScene = sourceScene;
		cache.slot = slot;
		cache.action = action;
		cache.type = type;
		cache.time = System.currentTimeMillis();

		Reporter reporter = new Reporter();

		// Account type stays 0 unless the user is logged in, while the user id is read either way.
		int accountType = 0;
		if (IdentityManager.getInstance().isLoggedIn()) {
			accountType = IdentityManager.getInstance().getIdentityType();
		}
		reporter.userId = IdentityManager.getInstance().getIdentityInfo()
				.getUserId();
		reporter.accountType = accountType;

		cache.reporter = reporter;

		if (para != null) {
			cache.extraData = para
					.get(STConst.KEY_TMA_ST_EXTRADATA);

			cache.cfr = para.get(STConst.KEY_TMA_ST_CFRFROM);

			try {
	            // callerUin prefers the params value and otherwise falls back to StGlobals' uin,
	            // which defaults to "0". A non-numeric string throws inside this try and leaves
	            // callerUin unset.
	            String uinStr = para.get(STConst.KEY_TMA_ST_UIN);
	            if (!TextUtils.isEmpty(uinStr)) {
	                cache.callerUin = Long.valueOf(uinStr);
	            } else if (!TextUtils.isEmpty(StGlobals.getUin())) {
	                cache.callerUin = Long.valueOf(StGlobals.getUin());
	            }
	            TextUtils.isEmpty(para.get(STConst.KEY_TMA_ST_HOST_VERSIONCODE));
	        } catch (Throwable e) {
	            e.printStackTrace();
	        }
			// 根据type填充otherData
			if (type == STConst.ST_USER_ACTION_EXTRADATA_TYPE_STRING) {
				// Type 1 uses the params string, converted in the platform default charset; type 2
				// uses the otherData argument. Both sit inside the params null check, so with null
				// params otherData is never set.
				String exData = para
						.get(STConst.KEY_TMA_ST_OTHER_EXTRADATA);
				if (!TextUtils.isEmpty(exData)) {
					cache.otherData = exData.getBytes();
				}
			} else if (type == STConst.ST_USER_ACTION_EXTRADATA_TYPE_VECTOR_BYTE) {
				if (otherData != null) {
					cache.otherData = otherData;
				}
			}
		}

		 // Applied to every action, replacing any earlier value.
		 cache.pushId = StGlobals.getPushId();

		return cache;
	}
}
