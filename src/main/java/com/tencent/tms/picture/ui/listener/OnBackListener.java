package com.tencent.tms.picture.ui.listener;

import android.view.View;

/**
 * Told when a page (e.g. the invitation page) is left through its back control; view is that page.
 */
public interface OnBackListener
{
  void onBack(View view);
}
