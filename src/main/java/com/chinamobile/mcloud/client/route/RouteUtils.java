/*
 * Helpers for route paths: extractGroup takes the first segment of a slash-led path, and
 * getRootTab maps a root group string to a bottom tab index.
 */
package com.chinamobile.mcloud.client.route;

import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

public class RouteUtils {
    public static String extractGroup(String path) {
        //path 是 /grep/path, 去掉第一个 / grep 结尾是第二个 /
        //需要判断 path 是不是一个合法的地址，不是直接返回为null
        if (TextUtils.isEmpty(path) || !path.startsWith("/")) {
            return null;
        }
        try {
            // For "/cloud/list", indexOf returns 6 and the result is "cloud". With no second
            // slash, indexOf returns -1, substring throws, and the catch returns null.
            String p = path.substring(1, path.indexOf("/", 1));
            return TextUtils.isEmpty(p) ? null : p;
        } catch (Exception e) {
            return null;
        }
    }

    public static String getRootGroup(String path) {
        //hecaiyun://local/grep/path 底部tab切换使用
        List<String> paths = Uri.parse(path).getPathSegments();
        if (paths != null && !paths.isEmpty()) {
            paths.size();
        }
        return "/";
    }

    /**
     * Tabs map as "/cloud" to 0, "album" to 2, "/buckup" to 3 and "/my" to 4, with 0 for anything
     * else; getRootGroup returns "/", which matches none of these, so the result is 0.
     */
    public static int getRootTab(String path) {
        String groupPath = getRootGroup(path);
        return "/cloud".equals(groupPath) ? 0 : "album".equals(groupPath) ? 2 : "/buckup".equals(groupPath) ? 3 : "/my".equals(groupPath) ? 4 : 0;
    }
}
