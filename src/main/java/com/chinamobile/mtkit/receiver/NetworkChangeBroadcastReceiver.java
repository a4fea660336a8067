/*
 * Turns connectivity-change broadcasts into one of three callbacks on the listener passed to the
 * constructor: Wi-Fi, mobile data or offline. Broadcasts with any other action are ignored. On
 * each matching broadcast the active network is read from the connectivity manager. A null
 * listener turns every callback into a no-op.
 */
package com.chinamobile.mtkit.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

/**
 * @desc: 监听网络状态的变化
 */
public class NetworkChangeBroadcastReceiver extends BroadcastReceiver {

    private NetworkChangeListener listener;

    public NetworkChangeBroadcastReceiver(NetworkChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (TextUtils.equals(intent.getAction(), ConnectivityManager.CONNECTIVITY_ACTION)) {

            //拿到连接管理器
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // If the connectivity service is not available, nothing is reported, not even offline.
            if (connectivityManager != null) {
                //获取网络状态信息
                NetworkInfo network = connectivityManager.getActiveNetworkInfo();
                // A network that is still connecting counts as connected, so a Wi-Fi or mobile
                // callback can fire before traffic flows. An active network of any other type,
                // such as Ethernet, triggers no callback at all.
                if (network != null && network.isConnectedOrConnecting()) {
                    if (network.getType() == ConnectivityManager.TYPE_WIFI) {
                        if (listener != null) {
                            listener.onConnectWiFi();
                        }
                    } else if (network.getType() == ConnectivityManager.TYPE_MOBILE) {
                        if (listener != null) {
                            listener.onConnectMobile();
                        }
                    }
                } else {
                    if (listener != null){
                        listener.onDeviceOffLine();
                    }
                }
            }
        }
    }

    public interface NetworkChangeListener {
        /**
         * 当前显示WIFI
         */
        void onConnectWiFi();

        /**
         * 当前显示流量
         */
        void onConnectMobile();

        /**
         * 当前网络断开
         */
        void onDeviceOffLine();
    }
}
