package com.huawei.mcs.oAuth.util;

import android.content.Context;
import android.webkit.CookieManager;

/** Web helpers of the OAuth dialog. */
public final class NetworkUtil {
    private NetworkUtil() {
    }

    /** Expires every cookie the WebView holds for url, so the sign-in page starts fresh. */
    public static void clearCookies(Context context, String url) {
        if (url == null) {
            return;
        }
        CookieManager manager = CookieManager.getInstance();
        String cookies = manager.getCookie(url);
        if (cookies == null) {
            return;
        }
        for (String cookie : cookies.split(";")) {
            int eq = cookie.indexOf('=');
            String name = (eq < 0 ? cookie : cookie.substring(0, eq)).trim();
            if (name.length() > 0) {
                manager.setCookie(url, name + "=; Expires=Thu, 01 Jan 1970 00:00:00 GMT");
            }
        }
        manager.flush();
    }
}
