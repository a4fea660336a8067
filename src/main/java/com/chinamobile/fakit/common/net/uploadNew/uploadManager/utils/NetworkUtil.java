package com.chinamobile.fakit.common.net.uploadNew.uploadManager.utils;

import android.content.Context;

/**
 * 传输模块用的网络状态（同 core 的 NetworkUtil）
 */
public class NetworkUtil {

    public static boolean isNetWorkConnected(Context context) {
        return com.chinamobile.core.util.sys.NetworkUtil.isNetWorkConnected(context);
    }

    public static boolean checkNetwork(Context context) {
        return com.chinamobile.core.util.sys.NetworkUtil.checkNetwork(context);
    }

    public static boolean checkNetworkV2(Context context) {
        return com.chinamobile.core.util.sys.NetworkUtil.checkNetworkV2(context);
    }

    public static int getNetWorkState(Context context) {
        return com.chinamobile.core.util.sys.NetworkUtil.getNetWorkState(context);
    }

    public static String getNetworkType(Context context) {
        return com.chinamobile.core.util.sys.NetworkUtil.getNetworkType(context);
    }
}
