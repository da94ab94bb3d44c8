/*
 * Handler that passes each message to one EventListener and then to the default Handler handling.
 */
package com.tencent.component.event;

import android.os.Handler;
import android.os.Message;

public class EventDispatcher extends Handler {
   private static EventDispatcher instance = null;
   private EventListener listener = null;

   private EventDispatcher(EventListener listener) {
      this.listener = listener;
   }

   /**
    * Only the first call's listener is used. Later calls return the same instance and ignore their
    * argument, so setListener is the way to replace it.
    */
   public static EventDispatcher getInstance(EventListener listener) {
      if(instance == null) {
         instance = new EventDispatcher(listener);
      }

      return instance;
   }

   public void handleMessage(Message msg) {
      if(this.listener != null) {
         this.listener.handleEvent(msg);
      }

      super.handleMessage(msg);
   }

   public void setListener(EventListener listener) {
      this.listener = listener;
   }
}
