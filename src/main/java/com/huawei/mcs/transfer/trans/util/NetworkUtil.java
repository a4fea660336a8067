package com.huawei.mcs.transfer.trans.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Network state for transfers and request headers. */
public final class NetworkUtil {
    public static final int NET_NONE = 0;
    public static final int NET_2G = 1;
    public static final int NET_MOBILE = 2;
    public static final int NET_WIFI = 3;

    private NetworkUtil() {
    }

    /** 0 no network, 1 a 2G mobile network, 2 a faster mobile network, 3 WiFi (or Ethernet). */
    @SuppressWarnings("deprecation")
    public static int getNetType(Context context) {
        ConnectivityManager cm = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NET_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_ETHERNET) {
            return NET_WIFI;
        }
        switch (info.getSubtype()) {
            case android.telephony.TelephonyManager.NETWORK_TYPE_GPRS:
            case android.telephony.TelephonyManager.NETWORK_TYPE_EDGE:
            case android.telephony.TelephonyManager.NETWORK_TYPE_CDMA:
            case android.telephony.TelephonyManager.NETWORK_TYPE_1xRTT:
            case android.telephony.TelephonyManager.NETWORK_TYPE_IDEN:
                return NET_2G;
            default:
                return NET_MOBILE;
        }
    }

    /** The x-NetType / x-DeviceInfo network code of the Retrofit layer. */
    public static String getNetworkType(Context context) {
        return com.chinamobile.mcloud.mcsapi.tools.NetworkUtil.getNetworkType(context);
    }

    public static String getIPAddress(Context context) {
        return com.chinamobile.mcloud.mcsapi.tools.NetworkUtil.getIPAddress(context);
    }
}
