package com.chinamobile.fahjq;

import android.content.Context;

/**
 * 网络状态（同 core 的 NetworkUtil）
 */
public class NetworkUtil {

    public static boolean isNetWorkConnected(Context context) {
        return com.chinamobile.core.util.sys.NetworkUtil.isNetWorkConnected(context);
    }

    public static boolean checkNetwork(Context context) {
        return com.chinamobile.core.util.sys.NetworkUtil.checkNetwork(context);
    }

    public static int getNetWorkState(Context context) {
        return com.chinamobile.core.util.sys.NetworkUtil.getNetWorkState(context);
    }
}
