package com.huawei.mcs.transfer.api.patch;

/** Host, port and scheme of the HTTP proxy set in HttpConfig. */
@com.huawei.mcs.transfer.api.patch.annotation.Immutable
public final class HttpHost {
    private final String hostname;
    private final int port;
    private final String schemeName;

    public HttpHost(String hostname, int port, String scheme) {
        this.hostname = hostname;
        this.port = port;
        this.schemeName = scheme == null ? "http" : scheme;
    }

    public String getHostName() {
        return hostname;
    }

    public int getPort() {
        return port;
    }

    public String getSchemeName() {
        return schemeName;
    }

    @Override
    public String toString() {
        return schemeName + "://" + hostname + (port >= 0 ? ":" + port : "");
    }
}
