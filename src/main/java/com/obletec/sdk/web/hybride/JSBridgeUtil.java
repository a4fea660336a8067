package com.obletec.sdk.web.hybride;

import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * js bridge 协议地址的解析（obletec://call/方法名?param={json}）与 listen/broadcast 通道的数据。
 */
public class JSBridgeUtil {

    private static final String SCHEME = "obletec://";

    private static final HashMap<String, ArrayList<Object>> sBridgeData = new HashMap<String, ArrayList<Object>>();

    public static String getParamStringFromUrl(String url, String key) {
        try {
            return Uri.parse(url).getQueryParameter(key);
        } catch (Exception e) {
            return null;
        }
    }

    /** obletec://call/方法名?... 中的方法名 */
    public static String getMethodNameFromUrl(String url) {
        if (url == null || !url.startsWith(SCHEME)) {
            return null;
        }
        String path = url.substring(SCHEME.length());
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        int slash = path.indexOf('/');
        return slash < 0 ? null : path.substring(slash + 1);
    }

    public static String getJsonDataFromeUrl(String url) {
        return getParamStringFromUrl(url, "param");
    }

    /** call/fetch/listen/broadcast 之外的 obletec:// 地址交给 url 类处理者 */
    public static boolean checkEnableUrlScheme(String url) {
        return url != null && url.startsWith(SCHEME);
    }

    public static synchronized void saveBridgeData(String key, String jsonData) {
        ArrayList<Object> list = sBridgeData.get(key);
        if (list == null) {
            list = new ArrayList<Object>();
            sBridgeData.put(key, list);
        }
        list.add(jsonData);
    }

    public static synchronized void deleteBridgeData(String key) {
        sBridgeData.remove(key);
    }

    /** cleanType 为 "1" 时读后清空该通道 */
    public static synchronized ArrayList<Object> getBridgeData(String key, String cleanType) {
        ArrayList<Object> list = sBridgeData.get(key);
        ArrayList<Object> copy = list == null ? new ArrayList<Object>() : new ArrayList<Object>(list);
        if ("1".equals(cleanType)) {
            sBridgeData.remove(key);
        }
        return copy;
    }
}
