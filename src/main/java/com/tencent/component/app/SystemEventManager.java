package com.tencent.component.app;

import android.content.Context;

import com.tencent.component.net.NetworkMonitor;

/**
 * The app's entry to system events: after init, its network listeners hear of connectivity
 * changes (a network coming up, going away, or one replacing another) through NetworkMonitor.
 */
public class SystemEventManager {
    private static final SystemEventManager instance = new SystemEventManager();

    private SystemEventManager() {
    }

    public static SystemEventManager getInstance() {
        return instance;
    }

    /**
     * Starts watching connectivity broadcasts.
     */
    public void init(Context context) {
        NetworkMonitor.getInstance().init(context);
    }

    public void registerNetWorkListener(NetworkMonitor.ConnectivityChangeListener listener) {
        NetworkMonitor.getInstance().addListener(listener);
    }
}
