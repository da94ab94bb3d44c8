/*
 * Handles the set-wallpaper click by shrinking the current page and then asking WallpaperSetter to
 * apply the selected picture's wallpaper URL. The click is reported as "09_" plus the one-based
 * index, with the picture id as extra data.
 */
package com.tencent.tms.picture.ui.picturedetail;

import android.view.View;

import com.tencent.tms.picture.business.image.WallpaperSetter;
import com.tencent.tms.picture.format.FormatUtil;
import com.tencent.tms.picture.model.picture.PictureBean;
import com.tencent.tms.picture.st.report.ReportingClickListener;

import java.util.HashMap;
import java.util.Map;

class SetWallpaperClickStat extends ReportingClickListener{
	
	final PictureDetailActivity activity;

	SetWallpaperClickStat(PictureDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClickAction(View v) {
		activity.shrinkCurrentPage();
		PictureBean pictureBean = activity.pictures.get(activity.selectedIndex);
		WallpaperSetter.getInstance(activity.getApplicationContext())
				.setWallpaper(pictureBean.mWallpaperImgUrl);
	}

	@Override
	public String getActionName() {
		// For selectedIndex 0 the name is "09_" + formatThreeDigits(1); the review and praise
		// handlers build theirs the same way with prefixes 12 and 14.
		return "09_"+FormatUtil.formatThreeDigits(activity.selectedIndex + 1);
	}

	@Override
	public Map<String, String> getExtraMap() {
		Map<String,String> extraMap = new HashMap<String, String>();
		extraMap.put("tma_st_extradata", String.valueOf(activity.pictures.get(activity.selectedIndex).mId));
		return extraMap;
	}
}
