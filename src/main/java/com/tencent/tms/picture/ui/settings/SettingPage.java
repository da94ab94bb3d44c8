/*
 * Settings panel with three buttons: check for updates, open the feedback screen, and open the
 * invitation screen. Each click is logged as a user action first. Then either SelfUpdateManager is
 * asked to check, or the matching activity is started from the view's context.
 */
package com.tencent.tms.picture.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.tencent.tms.picture.R;
import com.tencent.tms.picture.app.AstApp;
import com.tencent.tms.picture.business.selfupdate.SelfUpdateManager;
import com.tencent.tms.picture.st.UserActionManager;

public class SettingPage extends RelativeLayout
  implements View.OnClickListener
{
  private Button mFeedbackBtn;
  private Button mInvitationBtn;
  private Button mCheckUpdate;

  public SettingPage(Context context)
  {
    super(context);
    initView();
  }

  public SettingPage(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    initView();
  }

  private void initView()
  {
    inflate(getContext(), R.layout.setting_layout, this);
    this.mFeedbackBtn = ((Button)findViewById(R.id.feedback_btn));
    this.mInvitationBtn = ((Button)findViewById(R.id.invitation_btn));
    this.mCheckUpdate = ((Button)findViewById(R.id.check_update_btn));
    this.mFeedbackBtn.setOnClickListener(this);
    this.mInvitationBtn.setOnClickListener(this);
    this.mCheckUpdate.setOnClickListener(this);
  }

  public void onClick(View view)
  {
    switch (view.getId())
    {
    // Unknown ids return without logging anything. The invitation case has no body, so it falls
    // out of the switch into the code below.
    default:
      return;
    case R.id.check_update_btn:
      userActionReport("04_001");
      SelfUpdateManager.getInstance().checkUpdate(true);
      return;
    case R.id.feedback_btn:
      userActionReport("03_001");
      Intent feedbackIntent = new Intent(getContext(), FeedbackActivity.class);
      getContext().startActivity(feedbackIntent);
      return;
    case R.id.invitation_btn:
    }
    userActionReport("02_001");
    Intent invitationIntent = new Intent(getContext(), InvitationActivity.class);
    getContext().startActivity(invitationIntent);
  }

  private void userActionReport(String actionName)
  {
    // Logged under page number 10002, not InvitationPage's 10005, and skipped when there is no
    // current activity.
    if (AstApp.getCurrentActivity() != null)
      UserActionManager.getInstance().logAction(10002, AstApp.getCurrentActivity().getPreActivityTag(), actionName, 200, (byte)1, null);
  }
}
