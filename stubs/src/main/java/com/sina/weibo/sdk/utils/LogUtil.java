/* Stand-in for the old Weibo share SDK 3.x (com.sina.weibo.sdk), which no registry serves: only the members the project calls. */
package com.sina.weibo.sdk.utils;

import android.util.Log;

public class LogUtil {
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
