/*
 * Receives messages forwarded by a dispatcher.
 */
package com.tencent.component.event;

import android.os.Message;

/**
 *  事件监听器
 */
public interface EventListener {
	public void handleEvent(Message msg);
}
