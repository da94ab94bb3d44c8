package com.tencent.component.event.listener;

/**
 * Listener type for cache events, kept by EventController.
 */
public interface CacheEventListener {
}
