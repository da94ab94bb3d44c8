/*
 * Reporting click listener for sharing the selected picture. It names the action after the
 * selected position and attaches the picture id as extra data. On click, it shares the picture's
 * full-screen URL.
 */
package com.tencent.tms.picture.ui.picturedetail;

import android.view.View;

import com.tencent.tms.picture.format.FormatUtil;
import com.tencent.tms.picture.model.picture.PictureBean;
import com.tencent.tms.picture.model.share.ShareBaseModel;
import com.tencent.tms.picture.st.report.ReportingClickListener;
import com.tencent.tms.picture.ui.share.ShareBaseActivity;

import java.util.HashMap;
import java.util.Map;

class ShareStatClickListener
  extends ReportingClickListener
{
  final PictureDetailActivity activity;
  
  ShareStatClickListener(PictureDetailActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public String getActionName()
  {
    // Uses the 1-based position: index 0 passes 1 to formatThreeDigits.
    return "08_" + FormatUtil.formatThreeDigits(this.activity.selectedIndex + 1);
  }
  
  @Override
  public Map<String, String> getExtraMap()
  {
    Map<String, String> map = new HashMap<String, String>();
    // selectedIndex must be a valid index into pictures, otherwise get throws.
    map.put("tma_st_extradata", String.valueOf(this.activity.pictures.get(this.activity.selectedIndex).mId));
    return map;
  }
  
  @Override
  public void onClickAction(View view)
  {
    ShareBaseModel model = new ShareBaseModel();
    PictureBean bean = this.activity.pictures.get(this.activity.selectedIndex);
    
    model.mType = 3;
    model.mTargetUrl = bean.mFullScreenImgUrl;
    
    // The share session is looked up by this page's tag and is given the application context
    // rather than the activity.
    ShareBaseActivity.obtainSession(this.activity.getPageTag()).share(model, this.activity.getApplicationContext());
  }
}
