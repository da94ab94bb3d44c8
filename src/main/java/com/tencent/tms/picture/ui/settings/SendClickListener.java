/*
 * Send-button listener for the feedback screen: it hides the keyboard first, then calls
 * sendFeedback, which sends the text or warns when the text is blank.
 */
package com.tencent.tms.picture.ui.settings;

import android.view.View;

import com.tencent.tms.picture.st.report.ReportingClickListener;

class SendClickListener extends ReportingClickListener
{
  final FeedbackActivity activity;

  SendClickListener(FeedbackActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClickAction(View view)
  {
    this.activity.hideKeyboard();
    this.activity.sendFeedback();
  }

  @Override
  public String getActionName()
  {
    return "02_001";
  }
}
