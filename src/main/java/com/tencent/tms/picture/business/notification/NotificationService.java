package com.tencent.tms.picture.business.notification;

/**
 * The Class NotificationService.
 */
public class NotificationService extends AbstractNotificationService {

}
