/*
 * Singleton protocol manager for the image server. Loading the class sets the server type from
 * AppSettings. getDefaultServer picks the endpoint from a configured URL, or else from that type.
 */
package com.tencent.tms.picture.protocol;

import android.text.TextUtils;

import com.tencent.component.protocol.AbstractProtocolManager;
import com.tencent.tms.picture.business.config.AppSettings;

public class ImageProtocolManager extends AbstractProtocolManager {

    static {
        AbstractProtocolManager.setServerType(AppSettings.getInstance()
            .getServerAddress());
    }

    @Override
    protected String getDefaultServer() {
        // A server URL set in the settings wins over the hosts below.
        String configured = AppSettings.getInstance().getServerUrl();
        // An empty or null setting falls through to the type-based hosts, and any type other than
        // test or pre-public gets the production host.
        if (!TextUtils.isEmpty(configured)) {
            return configured;
        }
        String url;
        switch (getServerType()) {
        case SERVER_TYPE_TEST:
            url = "https://dev.image-server.example/image/m";
            break;
        case SERVER_TYPE_PRE_PUBLIC:
            url = "https://pre.image-server.example/image/m";
            break;
        default:
            url = "https://image-server.example/image/m";
        }
        return url;
    }

    private ImageProtocolManager() {
        super();
    }

    /**
     * Volatile so the double-checked locking in getInstance never publishes a partly constructed
     * instance to another thread.
     */
    private volatile static ImageProtocolManager instance;

    public static ImageProtocolManager getInstance() {
        if (instance == null) {
            synchronized (ImageProtocolManager.class) {
                if (instance == null)
                    instance = new ImageProtocolManager();
            }
        }
        return instance;
    }

}
