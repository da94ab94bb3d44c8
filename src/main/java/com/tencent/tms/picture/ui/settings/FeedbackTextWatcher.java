package com.tencent.tms.picture.ui.settings;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Toggles the overflow notice as the feedback text changes. It does not limit the length itself.
 */
class FeedbackTextWatcher
  implements TextWatcher
{
  FeedbackTextWatcher(FeedbackActivity activity)
  {
    this.activity = activity;
  }

  final FeedbackActivity activity;

  public void afterTextChanged(Editable paramEditable)
  {
    // The threshold is inclusive: 300 characters shows the notice and 299 hides it.
    if (paramEditable.length() >= 300)
    {
      this.activity.feedbackInput.showOverflowView();
      return;
    }
    this.activity.feedbackInput.hideOverflowView();
  }

  public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }

  public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }
}
