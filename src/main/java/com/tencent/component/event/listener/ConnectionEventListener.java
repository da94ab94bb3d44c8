package com.tencent.component.event.listener;

/**
 * Listener type for connection events, kept by EventController.
 */
public interface ConnectionEventListener {
}
