/*
 * Toggles the review page when the review button is clicked, and reports the click as "12_" plus
 * the one-based index, with the selected picture's id as extra data. Showing goes through
 * ShowReviewPageRunnable, which builds the blur bitmap before the page becomes visible.
 */
package com.tencent.tms.picture.ui.picturedetail;

import android.view.View;

import com.tencent.component.utils.thread.TaskRunner;
import com.tencent.tms.picture.format.FormatUtil;
import com.tencent.tms.picture.model.picture.PictureBean;
import com.tencent.tms.picture.st.report.ReportingClickListener;

import java.util.HashMap;
import java.util.Map;

class ReviewButtonStat extends ReportingClickListener{
	
	
	/**
	 * 详情页对象
	 */
	final PictureDetailActivity activity;

	ReviewButtonStat(PictureDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClickAction(View v) {
		// Only GONE counts as hidden here, so a page that is INVISIBLE gets set to GONE instead of
		// being shown.
		if (activity.reviewPage.getVisibility() == View.GONE) {
			// Showing is delayed 50 ms and done by ShowReviewPageRunnable. Hiding happens at once.
			TaskRunner.post(new ShowReviewPageRunnable(this), 50);
		} else {
			activity.reviewPage.setVisibility(View.GONE);
		}
	}

	@Override
	public String getActionName() {
		return "12_"+FormatUtil.formatThreeDigits(activity.selectedIndex + 1);
	}

	@Override
	public Map<String, String> getExtraMap() {
		Map<String,String> extraMap = new HashMap<String, String>();
		extraMap.put("tma_st_extradata", String.valueOf(activity.pictures.get(activity.selectedIndex).mId));
		return extraMap;
	}
	
}
