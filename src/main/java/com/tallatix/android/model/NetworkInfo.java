/*
 * Snapshot of connectivity: whether a network is up, whether a proxy is in use, and the proxy
 * host. Unlike most models here it is not Serializable, so it cannot be written to an object
 * stream as it is.
 */
package com.tallatix.android.model;

/**
 * 当前网络状态
 */
public class NetworkInfo {

    private boolean connectToNetwork;
    private boolean proxy;
    /**
     * Independent of proxy: it may be null or stale even when proxy is false.
     */
    private String proxyHost;

    public boolean isConnectToNetwork() {
        return connectToNetwork;
    }

    public void setConnectToNetwork(boolean connectToNetwork) {
        this.connectToNetwork = connectToNetwork;
    }

    public boolean isProxy() {
        return proxy;
    }

    public void setProxy(boolean proxy) {
        this.proxy = proxy;
    }

    public String getProxyHost() {
        return proxyHost;
    }

    public void setProxyHost(String proxyHost) {
        this.proxyHost = proxyHost;
    }
}
