/*
 * Starts a background update check when the device joins a Wi-Fi network that is not a hotspot. It
 * does so only while the manager is in silent mode and holds no update info. The connected and
 * changed callbacks apply the same test, and disconnection is ignored.
 */
package com.tencent.tms.picture.business.selfupdate;

import com.tencent.component.net.APN;
import com.tencent.component.net.NetworkMonitor;
import com.tencent.component.utils.NetworkUtil;

class SelfUpdateNetworkListener implements NetworkMonitor.ConnectivityChangeListener {
    final SelfUpdateManager manager;
    
    SelfUpdateNetworkListener(SelfUpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void onConnected(APN apn) {
        if (apn == APN.WIFI && !NetworkUtil.getIsHotWifi()
                && manager.updateType == SelfUpdateManager.SelfUpdateType.SILENT
                && manager.updateInfo == null) {
            // checkUpdate(false) leaves manualCheck off, so the result shows no toast.
            manager.checkUpdate(false);
        }
    }

    @Override
    public void onDisconnected(APN apn) {
    }

    @Override
    public void onConnectivityChanged(APN old, APN current) {
        if (current == APN.WIFI && !NetworkUtil.getIsHotWifi()
                && manager.updateType == SelfUpdateManager.SelfUpdateType.SILENT && manager.updateInfo == null) {
            manager.checkUpdate(false);
        }
    }
}
