/*
 * Hosts the invitation page with its back button shown, and finishes when the page calls back
 * through OnBackListener.
 */
package com.tencent.tms.picture.ui.settings;

import android.os.Bundle;
import android.view.View;

import com.tencent.tms.picture.R;
import com.tencent.tms.picture.app.BaseActivity;
import com.tencent.tms.picture.ui.listener.OnBackListener;

public class InvitationActivity extends BaseActivity
  implements OnBackListener
{
  private InvitationPage invitationPage;

  @Override
  public int getPageTag()
  {
    // Matches the page number that InvitationPage logs its clicks under.
    return 10005;
  }

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.invitation_activity);
    this.invitationPage = ((InvitationPage)findViewById(R.id.invitationpage));
    this.invitationPage.setBackVisible(true);
    this.invitationPage.setOnPageBackListener(this);
  }

  protected void onDestroy()
  {
    super.onDestroy();
    // The page holds this activity only weakly as its back listener.
    this.invitationPage = null;
  }

  public void onBack(View view)
  {
    finish();
  }
}
