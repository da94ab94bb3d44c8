/*
 * Keeps one process-wide monitor whose init records the starting network kind from NetworkUtil and
 * registers a receiver for connectivity broadcasts. Each broadcast runs onNetworkChanged, which
 * swaps the stored kind under the monitor's lock. When the kind differs, it tells a snapshot of
 * the listeners whether the device connected, disconnected or switched kinds. Listeners added
 * before init are kept but hear nothing until init has registered the receiver.
 */
package com.tencent.component.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.tencent.component.utils.NetworkUtil;

import java.util.ArrayList;

/**
 * Watches connectivity broadcasts and tells its listeners when the device gets a network, loses
 * it, or moves from one kind to another.
 */
public class NetworkMonitor {

    public interface ConnectivityChangeListener {
        void onConnected(APN apn);

        void onDisconnected(APN apn);

        void onConnectivityChanged(APN old, APN current);
    }

    private static volatile NetworkMonitor instance;

    private final ArrayList<ConnectivityChangeListener> listeners = new ArrayList<ConnectivityChangeListener>();

    /**
     * Guarded by the monitor's own lock and read only by onNetworkChanged, so each broadcast is
     * compared against the kind seen by the previous one.
     */
    private APN currentApn = APN.NONE;

    private boolean started;

    public static NetworkMonitor getInstance() {
        if (instance == null) {
            synchronized (NetworkMonitor.class) {
                if (instance == null) {
                    instance = new NetworkMonitor();
                }
            }
        }
        return instance;
    }

    /**
     * Takes the current network as the starting point and starts listening. Later calls do
     * nothing.
     */
    public synchronized void init(Context context) {
        if (started) {
            return;
        }
        started = true;
        Context appContext = context.getApplicationContext();
        // NetworkUtil is initialized with the application context before its getNetInfo is read
        // for the starting kind.
        NetworkUtil.init(appContext);
        currentApn = NetworkUtil.getNetInfo().apn;
        appContext.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                onNetworkChanged();
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void addListener(ConnectivityChangeListener listener) {
        synchronized (listeners) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    /**
     * Compares the network now with the one last seen and tells the listeners what changed.
     */
    void onNetworkChanged() {
        APN old;
        APN current = NetworkUtil.getNetInfo().apn;
        synchronized (this) {
            old = currentApn;
            currentApn = current;
        }
        // A broadcast that leaves the kind unchanged, such as WIFI to WIFI, ends here with no
        // callbacks.
        if (old == current) {
            return;
        }
        ArrayList<ConnectivityChangeListener> copy;
        // Listeners are called on a copy outside the lock, so a callback may add listeners without
        // disturbing the loop.
        synchronized (listeners) {
            copy = new ArrayList<ConnectivityChangeListener>(listeners);
        }
        for (ConnectivityChangeListener listener : copy) {
            // Example: NONE to WIFI gives onConnected(WIFI), MOBILE to NONE gives
            // onDisconnected(MOBILE), and WIFI to MOBILE gives onConnectivityChanged(WIFI,
            // MOBILE).
            if (old == APN.NONE) {
                listener.onConnected(current);
            } else if (current == APN.NONE) {
                listener.onDisconnected(old);
            } else {
                listener.onConnectivityChanged(old, current);
            }
        }
    }
}
