/*
 * Reacts to page changes in the detail pager. It enlarges the newly selected page and logs the
 * switch along with the time spent on the previous page, then stores the new index and refreshes
 * the summary views.
 */
package com.tencent.tms.picture.ui.picturedetail;

import com.tencent.component.invalidater.ViewPageScrollListener;
import com.tencent.tms.picture.format.FormatUtil;
import com.tencent.tms.picture.st.UserActionManager;

import java.util.HashMap;
import java.util.Map;

class PageChangeListener
  extends ViewPageScrollListener
{
  final PictureDetailActivity activity;
  
  PageChangeListener(PictureDetailActivity activity)
  {
    this.activity = activity;
  }
  
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
  
  public void onPageSelected(int position)
  {
    this.activity.enlargeCurrentPage();
    // Reselecting the current index skips logging. reportPageStay has to run before selectedIndex
    // is overwritten, because it is passed the old index.
    if (position != this.activity.selectedIndex)
    {
    	UserActionManager userActionManager = UserActionManager.getInstance();
        Map<String, String> extraValue = new HashMap<String, String>();
        extraValue.put("tma_st_extradata", String.valueOf(
                this.activity.pictures.get(position).mId));
        userActionManager.logAction(this.activity.getPageTag(), this.activity.getPreActivityTag(), 
        		"05_" + FormatUtil.formatThreeDigits(position + 1), 100, (byte)1, extraValue);
      this.activity.reportPageStay(this.activity.selectedIndex);
    }
    this.activity.selectedIndex = position;
    this.activity.updateSummaryViews();
  }
}
