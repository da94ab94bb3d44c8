/*
 * Tapping the feedback text field makes it focusable, including in touch mode, and shows its
 * cursor again.
 */
package com.tencent.tms.picture.ui.settings;

import android.view.View;

class InputClickListener
  implements View.OnClickListener
{
  InputClickListener(FeedbackInputView inputView)
  {
    this.inputView = inputView;
  }

  final FeedbackInputView inputView;

  public void onClick(View view)
  {
    this.inputView.getInputView().setFocusable(true);
    this.inputView.getInputView().setCursorVisible(true);
    this.inputView.getInputView().setFocusableInTouchMode(true);
  }
}
