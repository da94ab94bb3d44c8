package com.tencent.component.utils;

import android.content.Context;

import com.tencent.component.net.NetInfo;

import org.apache.http.HttpHost;
import org.apache.http.HttpVersion;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.BasicClientConnectionManager;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.impl.conn.SchemeRegistryFactory;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * Builds the HTTP clients the managers use and picks the proxy of an attempt.
 */
public class HttpUtil {

    private static final int CONNECT_TIMEOUT = 20000;
    private static final int SOCKET_TIMEOUT = 30000;

    /**
     * How a client is built. multiConnection gives it a connection pool that several requests
     * may use at once; without it the client holds one connection.
     */
    public static class ClientOptions {
        public boolean multiConnection = true;
    }

    /**
     * The proxy choice of one attempt (see retry.ProxyConfig).
     */
    public static class RequestOptions {
        public boolean allowProxy = true;
        public boolean apnProxy = true;
    }

    public static DefaultHttpClient createHttpClient(ClientOptions options) {
        HttpParams params = new BasicHttpParams();
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, "UTF-8");
        HttpConnectionParams.setConnectionTimeout(params, CONNECT_TIMEOUT);
        HttpConnectionParams.setSoTimeout(params, SOCKET_TIMEOUT);
        HttpConnectionParams.setStaleCheckingEnabled(params, true);

        SchemeRegistry registry = SchemeRegistryFactory.createDefault();
        ClientConnectionManager manager;
        if (options != null && options.multiConnection) {
            manager = new PoolingClientConnectionManager(registry);
        } else {
            manager = new BasicClientConnectionManager(registry);
        }
        return new DefaultHttpClient(manager, params);
    }

    /**
     * The access point's proxy when the attempt may use it and the device is on a wap access
     * point that has one; otherwise null (go direct).
     */
    @SuppressWarnings("deprecation")
    public static HttpHost getProxy(Context context, RequestOptions options) {
        if (options == null || !options.allowProxy || !options.apnProxy) {
            return null;
        }
        NetInfo info = NetworkUtil.getNetInfo();
        if (!info.isWap) {
            return null;
        }
        String host = android.net.Proxy.getDefaultHost();
        int port = android.net.Proxy.getDefaultPort();
        return host != null && port > 0 ? new HttpHost(host, port) : null;
    }
}
