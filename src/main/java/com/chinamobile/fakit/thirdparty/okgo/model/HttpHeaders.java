package com.chinamobile.fakit.thirdparty.okgo.model;

import java.io.Serializable;
import java.util.LinkedHashMap;

/**
 * 请求头
 */
public class HttpHeaders implements Serializable {

    private static final long serialVersionUID = 1L;

    private static String userAgent;

    public final LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    public static void setUserAgent(String agent) {
        userAgent = agent;
    }

    public static String getUserAgent() {
        return userAgent;
    }

    public void put(String key, String value) {
        if (key != null && value != null) {
            headersMap.put(key, value);
        }
    }

    public void put(HttpHeaders headers) {
        if (headers != null) {
            headersMap.putAll(headers.headersMap);
        }
    }

    public String get(String key) {
        return headersMap.get(key);
    }

    public void remove(String key) {
        headersMap.remove(key);
    }

    @Override
    public String toString() {
        return headersMap.toString();
    }
}
