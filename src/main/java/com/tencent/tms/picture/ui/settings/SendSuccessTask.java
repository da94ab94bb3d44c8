/*
 * Runs after a successful send: it empties the input, shows the success toast, then finishes the
 * activity, whose onPause hides the keyboard again.
 */
package com.tencent.tms.picture.ui.settings;

import android.widget.Toast;

import com.tencent.tms.picture.R;

class SendSuccessTask
  implements Runnable
{
  SendSuccessTask(FeedbackActivity activity)
  {
    this.activity = activity;
  }

  final FeedbackActivity activity;

  public void run()
  {
    this.activity.feedbackInput.getInputView().setText("");
    this.activity.feedbackInput.getInputView().setSelection(0);
    Toast.makeText(activity, R.string.feedback_send_success, Toast.LENGTH_SHORT).show();
    activity.finish();
  }
}
