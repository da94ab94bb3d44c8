/*
 * Key listener for the feedback input that consumes no keys: returning false leaves every key
 * event to the default handling.
 */
package com.tencent.tms.picture.ui.settings;

import android.view.KeyEvent;
import android.view.View;

class FeedbackKeyListener
  implements View.OnKeyListener
{
  FeedbackKeyListener(FeedbackActivity activity)
  {
    this.activity = activity;
  }

  final FeedbackActivity activity;

  public boolean onKey(View v, int keyCode, KeyEvent event)
  {
    return false;
  }
}
