/*
 * Runnable posted by WeChatShare that dismisses every dialog still alive in WeChatShare's shared
 * list of weak references; cleared references are skipped and no entry is removed.
 */
package com.tencent.tms.picture.business.share;

import android.app.Dialog;

import java.lang.ref.WeakReference;
import java.util.Iterator;

class DialogDismisser implements Runnable {
	final WeChatShare share;

	DialogDismisser(WeChatShare weChatShare) {
		this.share = weChatShare;
	}

	@Override
	public void run() {
		Iterator iterator = WeChatShare.dialogs.iterator();

		while (iterator.hasNext()) {
			WeakReference reference = (WeakReference) iterator.next();
			Dialog activity = (Dialog) reference.get();

			if (activity != null) {
				activity.dismiss();
			}
		}
	}
}
