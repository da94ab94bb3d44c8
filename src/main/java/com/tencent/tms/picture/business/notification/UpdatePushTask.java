/*
 * Runnable that turns self-update popup text into a push notification: it builds a PushInfo with
 * id 119, template 7 and an action URL, then calls showPush with notification id 119, so a tap is
 * later handled by NotificationService as a self-update push.
 */
package com.tencent.tms.picture.business.notification;

import com.tencent.component.app.DLog;
import com.tencent.tms.picture.business.selfupdate.SelfUpdateManager;
import com.tencent.tms.picture.model.notification.PushInfo;

class UpdatePushTask implements Runnable
{
  final PushMessageManager owner;
  final SelfUpdateManager.SelfUpdateInfo info;

  UpdatePushTask(PushMessageManager manager, SelfUpdateManager.SelfUpdateInfo updateInfo)
  {
    this.owner = manager;
    this.info = updateInfo; }

  @Override
  public void run() {
    if ((this.info != null) && (this.info != null))
    {
      PushInfo pushInfo = new PushInfo();
      pushInfo.content = this.info.popupContent;
      pushInfo.id = 119L;
      // The URL already has "?", so the service will append SELF_LINK_SUFFIX to it.
      pushInfo.actionUrl = "tmsp://app?fromUpdateNotify=1";
      pushInfo.pushTemplate = 0;
      pushInfo.subType = 0;
      pushInfo.title = this.info.popupTitle;
      pushInfo.type = 1;
      // The last assignment wins, and template 7 is what makes showPush build a PushNotification.
      pushInfo.pushTemplate = 7;

      DLog.d("PushMessageManager", "info.popWindowContent:" + this.info.popupContent + "  info.popWindowTitle:" + this.info.popupTitle);

      // No recommend id; useCustom false makes a first-time text probe run on the main looper
      // while this thread waits.
      PushNotificationManager.getInstance().showPush(119, pushInfo, null, false, -1);
    }
  }
}
