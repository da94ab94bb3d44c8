package com.tencent.tms.picture.ui.settings;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

/**
 * Timer task that opens the soft keyboard for the feedback screen.
 */
class ShowKeyboardTask extends TimerTask
{
  ShowKeyboardTask(FeedbackActivity activity)
  {
    this.activity = activity;
  }

  final FeedbackActivity activity;

  public void run()
  {
    // Ends the activity's timer, so its thread stops once this one-shot task is done.
    this.activity.keyboardTimer.cancel();
    ((InputMethodManager)this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
  }
}
