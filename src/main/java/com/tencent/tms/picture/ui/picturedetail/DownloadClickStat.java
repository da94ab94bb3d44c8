/*
 * Download button listener of the picture detail page: the base onClick reports first, taking the
 * slot and extras from the selected picture, then onClickAction shrinks the page and saves. All
 * three methods read activity.selectedIndex and pictures, so selectedIndex must be a valid
 * position in pictures at click time.
 */
package com.tencent.tms.picture.ui.picturedetail;

import android.view.View;

import com.tencent.tms.picture.business.image.ImageSaver;
import com.tencent.tms.picture.format.FormatUtil;
import com.tencent.tms.picture.model.picture.PictureBean;
import com.tencent.tms.picture.st.report.ReportingClickListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Shrinks the current page and saves its wallpaper-size image through ImageSaver. The click is
 * reported under "07_".
 */
class DownloadClickStat extends ReportingClickListener{
	
	final PictureDetailActivity activity;

	DownloadClickStat(PictureDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClickAction(View v) {
		activity.shrinkCurrentPage();
		PictureBean pictureBean = activity.pictures.get(activity.selectedIndex);
		// Uses the same mWallpaperImgUrl as the wallpaper action.
		ImageSaver.getInstance().saveImage(pictureBean.mWallpaperImgUrl);

	}
	
	@Override
	public String getActionName() {
		// One-based and zero-padded: selectedIndex 4 gives "07_005".
		return "07_"+FormatUtil.formatThreeDigits(activity.selectedIndex + 1);
	}

	@Override
	public Map<String, String> getExtraMap() {
		Map<String,String> extraMap = new HashMap<String, String>();
		extraMap.put("tma_st_extradata", String.valueOf(activity.pictures.get(activity.selectedIndex).mId));
		return extraMap;
	}
}
