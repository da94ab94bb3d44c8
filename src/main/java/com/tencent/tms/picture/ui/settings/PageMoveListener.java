package com.tencent.tms.picture.ui.settings;

/**
 * Drag callbacks from InvitationPage. Offsets are pixels from the point where the slop was
 * crossed, truncated to int.
 */
public abstract interface PageMoveListener
{
  public abstract void onMoveStart();

  public abstract void onMove(int offset);

  public abstract void onMoveEnd(int offset);
}
