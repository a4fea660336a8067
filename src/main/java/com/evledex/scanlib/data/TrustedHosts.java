package com.evledex.scanlib.data;

/** Hosts whose scanned links need no safety check: the scan server's own (see ServerConfig). */
public class TrustedHosts {
    public static final String[] HOSTS = {"scan-server.example"};
}
