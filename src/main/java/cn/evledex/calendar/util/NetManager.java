/*
 * Reports facts about the device's currently active network through the Android
 * ConnectivityManager. Each static method fetches the service and the active NetworkInfo and
 * returns false when either is null, then checks one property: the network type for Wi-Fi or
 * mobile, or the connection state for availability.
 */
package cn.evledex.calendar.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetManager {

    /**
     * Instances carry no state; every method is static.
     */
    public NetManager() {
    }

    /**
     * 检测当前连接网络是否为WiFi
     * @param 	context 上文环境
     * @return boolean 当前连接网络是WiFi，返回true;否则，返回false
     */
    public static boolean isWiFiCurrent(Context context){
        boolean isWiFi=false;
        ConnectivityManager connManager;
        NetworkInfo networkInfo;

        connManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connManager == null) {
            return isWiFi;
        }

        networkInfo = connManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            return isWiFi;
        }

        // Only the type is compared, not the state, so an active Wi-Fi network that is not yet
        // connected still yields true.
        isWiFi = (networkInfo.getType() == ConnectivityManager.TYPE_WIFI);

        return isWiFi;
    }

    /**
     * 检测当前连接网络是否为GPRS
     * @param 	context 上文环境
     * @return boolean 当前连接网络是GPRS，返回true;否则，返回false
     */
    public static boolean isGPRS(Context context){
        boolean isGPRS=false;
        ConnectivityManager connManager;
        NetworkInfo networkInfo;

        connManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connManager == null) {
            return isGPRS;
        }

        networkInfo = connManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            return isGPRS;
        }

        // TYPE_MOBILE covers any mobile data connection, not only GPRS.
        isGPRS = (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE);

        return isGPRS;
    }

    /**
     * 检测网络是否可用
     * @param context 上下文
     * @return true 可用 false不可用
     */
    public static boolean isNetAvailable(Context context)
    {
        boolean isAvailable=false;
        ConnectivityManager connManager;
        NetworkInfo networkInfo;

        connManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connManager == null) {
            return isAvailable;
        }

        networkInfo = connManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            return isAvailable;
        }

        // A network in CONNECTING, SUSPENDED or any other state counts as unavailable.
        isAvailable=(NetworkInfo.State.CONNECTED == networkInfo.getState());

        return isAvailable;
    }
}
