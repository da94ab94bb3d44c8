package com.tencent.tms.picture.model.notification;

import java.io.Serializable;

/**
 * The logo icon of a push. It travels inside PushInfo, so it is Serializable too.
 */
public class PushIconInfo implements Serializable {
}
