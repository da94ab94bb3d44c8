/*
 * Shares content to WeChat and relays the outcome. share checks that WeChat is installed and new
 * enough, registers the app id and starts a ShareImageTask on a temporary thread, which calls back
 * into sendToWeChat. Inner success, cancel and fail events, registered in the constructor and
 * onResume and removed in release, dismiss tracked dialogs via DialogDismisser on TaskRunner,
 * toast success or failure and re-send a public event carrying the share model. release clears the
 * state so a later share begins anew.
 */
package com.tencent.tms.picture.business.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.tencent.component.event.EventDispatcher;
import com.tencent.component.event.ui.UIEventListener;
import com.tencent.component.utils.TemporaryThreadManager;
import com.tencent.component.utils.thread.TaskRunner;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tms.picture.R;
import com.tencent.tms.picture.app.AstApp;
import com.tencent.tms.picture.app.EventDispatcherEnum;
import com.tencent.tms.picture.model.share.ShareBaseModel;
import com.tencent.tms.picture.model.share.ShareModel;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class WeChatShare implements UIEventListener {
	protected ShareModel shareModel;
	protected IWXAPI api;
	protected WeakReference<Activity> activity;
	protected WXMediaMessage mediaMessage;
	protected int shareType;
	protected int scene = -1; // 当前的分享场景

	private String textHead = null;
	private String textBody = null;

	private String textSubtitle = null;
	private String textExtra = null;

	private EventDispatcher eventDispatcher;

	/**
	 * Static, so it is shared by all instances and read by DialogDismisser.
	 */
	static List<WeakReference<Dialog>> dialogs = new ArrayList<WeakReference<Dialog>>();

	public WeChatShare(int scene) {
		eventDispatcher = AstApp.getInstance().getEventDispatcher();
		registerUIEvents();
	}

	public void reset(int newScene) {
		clearTexts();
	}

	private void clearTexts() {
		textHead = null;
		textBody = null;

		textSubtitle = null;
		textExtra = null;
	}

	private void dismissDialogs() {
		TaskRunner.getInstance().post(new DialogDismisser(this));
	}

	private void registerUIEvents() {
		AstApp.getInstance().getEventController()
				.addUIEventListener(EventDispatcherEnum.UI_EVENT_SHARE_SUCCESS_INNER, this);
		AstApp.getInstance().getEventController()
				.addUIEventListener(EventDispatcherEnum.UI_EVENT_SHARE_CANCEL_INNER, this);
		AstApp.getInstance().getEventController()
				.addUIEventListener(EventDispatcherEnum.UI_EVENT_SHARE_FAIL_INNER, this);
	}

	private void unregisterUIEvents() {
		AstApp.getInstance().getEventController()
				.removeUIEventListener(EventDispatcherEnum.UI_EVENT_SHARE_SUCCESS_INNER, this);
		AstApp.getInstance().getEventController()
				.removeUIEventListener(EventDispatcherEnum.UI_EVENT_SHARE_CANCEL_INNER, this);
		AstApp.getInstance().getEventController()
				.removeUIEventListener(EventDispatcherEnum.UI_EVENT_SHARE_FAIL_INNER, this);
	}

	public void share(ShareBaseModel model, Context context) {
		if (model != null) {
			shareModel = model;
			// The API object is created once per instance and reused until release clears it.
			if (api == null) {
				api = WXAPIFactory
						.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
			}
			// check if wechat is installed
			if (!api.isWXAppInstalled()) {
				// 0 is Toast.LENGTH_SHORT.
				Toast.makeText(context, R.string.share_not_install_wechat, 0)
						.show();
			} else {
				// check if support circle
				if (!isWeChatSupported()) {
					Toast.makeText(context, R.string.share_not_support_to_wechat,
							0).show();
				} else {
					api.registerApp("YOUR_WECHAT_APP_ID");
					// The image lookup runs on a temporary thread, so sendToWeChat is called from
					// that thread, not the caller's.
					TemporaryThreadManager.get().start(
                            new ShareImageTask(this, context, model));
				}
			}
		}
	}

	@Override
	public void handleUIEvent(Message msg) {

		switch (msg.what) {
		case EventDispatcherEnum.UI_EVENT_SHARE_SUCCESS_INNER:
			dismissDialogs();
			Toast.makeText(
					AstApp.getInstance().getApplicationContext(),
					AstApp.getInstance().getString(
							R.string.share_success), 0).show();
			// st share success
			eventDispatcher.sendMessage(eventDispatcher
					.obtainMessage(EventDispatcherEnum.UI_EVENT_SHARE_SUCCESS,
							shareModel instanceof ShareBaseModel ? shareModel
									: null));
			break;

		case EventDispatcherEnum.UI_EVENT_SHARE_CANCEL_INNER:
			dismissDialogs();
			// st share canceled
			eventDispatcher.sendMessage(eventDispatcher
					.obtainMessage(EventDispatcherEnum.UI_EVENT_SHARE_CANCEL,
							shareModel instanceof ShareBaseModel ? shareModel
									: null));
			break;
		case EventDispatcherEnum.UI_EVENT_SHARE_FAIL_INNER:
			dismissDialogs();
			Toast.makeText(
					AstApp.getInstance().getApplicationContext(),
					AstApp.getInstance().getString(
							R.string.share_fail), 0).show();
			// st share error
			eventDispatcher.sendMessage(eventDispatcher
					.obtainMessage(EventDispatcherEnum.UI_EVENT_SHARE_FAIL,
							shareModel instanceof ShareBaseModel ? shareModel
									: null));

			break;
		default:
			break;
		}
	}

	public void onCancel() {
		dismissDialogs();
	}

	/**
	 * Re-registers for share results and dismisses tracked dialogs when the screen comes back.
	 */
	public void onResume() {
		registerUIEvents();
		dismissDialogs();
	}

	/**
	 * After this, api is null. The next share call creates a new one; a share still in progress
	 * sends nothing.
	 */
	public void release() {
		unregisterUIEvents();
		if (scene != -1) {
			scene = -1;
		}
		shareModel = null;
		api = null;
		activity = null;
		mediaMessage = null;
		dismissDialogs();
	}

	protected void sendToWeChat(WXMediaMessage msg, File bitmap, boolean circle) {
		// A local copy keeps a release that nulls the field between the check and the send from
		// reaching sendReq.
		IWXAPI api = this.api;
		if (api == null) {
			return;
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.message = msg;
		// true for wechat moments, false for wechat session
		if (circle && api.getWXAppSupportAPI() >= 553779201) {
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		}
		api.sendReq(req);
	}

	/**
	 * 判断微信是否支持
	 */
	public static boolean isWeChatSupported() {
		IWXAPI api = WXAPIFactory.createWXAPI(AstApp.getInstance(),
				"YOUR_WECHAT_APP_ID", false);
		int wxSdkVersion = api.getWXAppSupportAPI();
		// Supported only at or above this API level; a missing WeChat returns a lower value and
		// fails the check.
		return wxSdkVersion >= 0x21020001;
	}

}
