package com.tencent.component.net.http.retry;

/**
 * The proxy choice of one attempt: whether a proxy may be used at all, and whether that is the
 * access point's (wap) proxy.
 */
public class ProxyConfig {
    public boolean allowProxy;
    public boolean apnProxy;

    public ProxyConfig(boolean allowProxy, boolean apnProxy) {
        this.allowProxy = allowProxy;
        this.apnProxy = apnProxy;
    }
}
