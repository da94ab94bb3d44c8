/*
 * Shows the same short review-failure toast when ReviewRequester gets a nonzero result code; a
 * duration of 0 is Toast.LENGTH_SHORT.
 */
package com.tencent.tms.picture.business.image;

import android.widget.Toast;

import com.tencent.tms.picture.R;
import com.tencent.tms.picture.app.AstApp;

class ReviewRejectedToast implements Runnable{
	final ReviewRequester owner;
	
	ReviewRejectedToast(ReviewRequester owner) {
		this.owner = owner;
	}

	@Override
    public void run() {
		Toast.makeText(AstApp.getInstance(), R.string.review_fail, 0).show();
    }
}
