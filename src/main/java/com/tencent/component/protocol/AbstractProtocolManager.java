/*
 * Gives subclasses a thin front end over the ProtocolManager singleton, which receives sends,
 * cancels and interceptor changes unchanged. Only the target server is resolved here, and a
 * subclass supplies the default server used when none is given.
 */
package com.tencent.component.protocol;

import android.text.TextUtils;

public abstract class AbstractProtocolManager {

    public static final int SERVER_TYPE_PUBLIC = 1;// 公网环境
    public static final int SERVER_TYPE_PRE_PUBLIC = 2;// 预公网环境
    public static final int SERVER_TYPE_DEVELOP = 3;// 开发环境
    public static final int SERVER_TYPE_TEST = 4;// 测试环境

    protected abstract String getDefaultServer();

    /**
     * Static, so setServerType changes the value that getServerType reports on every instance; it
     * starts at the public environment.
     */
    private static int serverType = SERVER_TYPE_PUBLIC;

    public static void setServerType(int type) {
        serverType = type;
    }

    public int getServerType() {
        return serverType;
    }

    /**
     * Interceptor changes, sends and cancels all go through ProtocolManager.getInstance().
     */
    public void addProtocolIntercepter(ProtocolIntercepter intercepter) {
        ProtocolManager.getInstance().addIntercepter(intercepter);
    }
    
    public void removeProtocolIntercepter(ProtocolIntercepter intercepter) {
        ProtocolManager.getInstance().removeIntercepter(intercepter);
    }

    public int send(ProtocolRequest request) {
        return send(request, getDefaultServer());
    }

    /**
     * A null or empty server falls back to getDefaultServer before the request is handed on.
     */
    public int send(ProtocolRequest request, String server) {
        if (TextUtils.isEmpty(server)) {
            server = getDefaultServer();
        }
        return ProtocolManager.getInstance().send(request, server);
    }

    public void cancel(ProtocolRequest request) {
        ProtocolManager.getInstance().cancel(request);
    }

}
