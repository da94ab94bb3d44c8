/*
 * Handles a click on the praise button by sending a praise for the selected picture, switching the
 * button to its highlighted look and starting the praise animation. As a ReportingClickListener it
 * also supplies an action name and the picture id for reporting.
 */
package com.tencent.tms.picture.ui.picturedetail;

import android.view.View;

import com.tencent.tms.picture.R;
import com.tencent.tms.picture.business.image.PraiseRequester;
import com.tencent.tms.picture.format.FormatUtil;
import com.tencent.tms.picture.model.picture.PictureBean;
import com.tencent.tms.picture.st.report.ReportingClickListener;

import java.util.HashMap;
import java.util.Map;

class FavoriteClickStat extends ReportingClickListener{
	
	/**
	 * 详情页对象
	 */
	final PictureDetailActivity activity;

	FavoriteClickStat(PictureDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClickAction(View v) {
		// activity.pictures and activity.selectedIndex must agree; an index past the end of the
		// list throws here, before any praise is sent.
		PictureBean pictureBean = activity.pictures.get(activity.selectedIndex);
		PraiseRequester.getInstance().sendPraise(pictureBean.mId);
		activity.praiseButton.setIconImg(R.drawable.heart_selected);
		activity.praiseButton.setTextColor(activity.getResources().getColor(R.color.review_high_light));
		// The icon view is looked up inside the clicked view and kept on the activity before it is
		// handed to startPraiseAnimation.
		activity.praiseIconView = v.findViewById(R.id.icon_img);
		// The value from countClick is passed on as the animation type.
		int type = activity.countClick();
		activity.rootView.startPraiseAnimation(activity.praiseIconView, type);
	}

	@Override
	public String getActionName() {
		// The action name is "14_" plus the one-based position, so selectedIndex 4 is reported
		// through formatThreeDigits(5).
		return "14_"+FormatUtil.formatThreeDigits(activity.selectedIndex + 1);
	}

	@Override
	public Map<String, String> getExtraMap() {
		Map<String,String> extraMap = new HashMap<String, String>();
		extraMap.put("tma_st_extradata", String.valueOf(activity.pictures.get(activity.selectedIndex).mId));
		return extraMap;
	}
}
