/*
 * Shows the short review-failure toast (a duration of 0 equals Toast.LENGTH_SHORT);
 * ReviewRequester posts it when the request fails.
 */
package com.tencent.tms.picture.business.image;

import android.widget.Toast;

import com.tencent.tms.picture.R;
import com.tencent.tms.picture.app.AstApp;

class ReviewNetworkFailToast implements Runnable{

	final ReviewRequester owner;
	
	ReviewNetworkFailToast(ReviewRequester owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		Toast.makeText(AstApp.getInstance(), R.string.review_fail, 0).show();
	}
}
