/*
 * Shows the short praise-failure toast; PraiseRequester posts it through TaskRunner when the
 * request itself fails.
 */
package com.tencent.tms.picture.business.image;

import android.widget.Toast;

import com.tencent.tms.picture.R;
import com.tencent.tms.picture.app.AstApp;

class PraiseNetworkFailToast implements Runnable{
	final PraiseRequester owner;
	PraiseNetworkFailToast(PraiseRequester owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		Toast.makeText(AstApp.getInstance(), R.string.praise_fail, Toast.LENGTH_SHORT).show();
	}
}
