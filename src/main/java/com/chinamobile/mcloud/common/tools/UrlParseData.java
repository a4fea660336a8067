package com.chinamobile.mcloud.common.tools;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 解析链接中 ? 之后的参数（key=value&...），值按给定字符集解码
 */
public class UrlParseData {

    private final Map<String, String> params = new HashMap<>();

    public static UrlParseData parse(String url, String charset) {
        UrlParseData data = new UrlParseData();
        int start = url == null ? -1 : url.indexOf('?');
        if (start < 0) {
            return data;
        }
        int end = url.indexOf('#', start);
        String query = end < 0 ? url.substring(start + 1) : url.substring(start + 1, end);
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                data.params.put(decode(pair.substring(0, eq), charset), decode(pair.substring(eq + 1), charset));
            }
        }
        return data;
    }

    private static String decode(String text, String charset) {
        try {
            return URLDecoder.decode(text, charset);
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }

    public String getString(String key, String defValue) {
        String value = params.get(key);
        return value == null ? defValue : value;
    }
}
