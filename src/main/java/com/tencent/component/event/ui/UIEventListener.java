/*
 * Receives messages dispatched by event id.
 */
package com.tencent.component.event.ui;

import android.os.Message;

public interface UIEventListener {
   void handleUIEvent(Message msg);
}
