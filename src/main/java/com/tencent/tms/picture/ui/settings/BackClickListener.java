/*
 * Back-button listener for the feedback screen: a click finishes the activity, and getActionName
 * supplies the base class with its action name.
 */
package com.tencent.tms.picture.ui.settings;

import android.view.View;

import com.tencent.tms.picture.st.report.ReportingClickListener;

class BackClickListener extends ReportingClickListener
{
  final FeedbackActivity activity;

  BackClickListener(FeedbackActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClickAction(View view)
  {
    this.activity.finish();
  }

  @Override
  public String getActionName()
  {
    return "03_001";
  }
}
