/*
 * After each edit, shows the input's overflow notice when the text reaches 300 characters and
 * hides it below that.
 */
package com.tencent.tms.picture.ui.settings;

import android.text.Editable;
import android.text.TextWatcher;

class FeedbackTextWatcher
  implements TextWatcher
{
  FeedbackTextWatcher(FeedbackActivity activity)
  {
    this.activity = activity;
  }

  final FeedbackActivity activity;

  public void afterTextChanged(Editable s)
  {
    // With 299 characters the notice is hidden; with 300 or more it shows. The text itself is
    // never cut.
    if (s.length() >= 300)
    {
      this.activity.feedbackInput.showOverflowView();
      return;
    }
    this.activity.feedbackInput.hideOverflowView();
  }

  public void beforeTextChanged(CharSequence s, int start, int count, int after)
  {
  }

  public void onTextChanged(CharSequence s, int start, int before, int count)
  {
  }
}
