/*
 * Turns connectivity-change broadcasts into listener callbacks. If the active network is connected
 * or connecting, it calls the Wi-Fi or mobile callback according to the network type. With no
 * active network, or one that is neither, it reports offline. A connected network of any other
 * type produces no callback. The listener may be null, and every call checks for that.
 */
package com.chinamobile.mcloud.client.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

public class NetworkChangeBroadcastReceiver extends BroadcastReceiver {

    private NetworkChangeListener  listener;

    public NetworkChangeBroadcastReceiver(NetworkChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (TextUtils.equals(action, ConnectivityManager.CONNECTIVITY_ACTION)) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Returns without any callback if the connectivity service is unavailable.
            if (connectivityManager == null) {
                return;
            }
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if ((info != null)) {
                // A connecting network counts as connected, so a callback can fire before the link
                // is ready.
                if (info.isConnectedOrConnecting()) {
                    // Types other than Wi-Fi and mobile fall through both checks, and no callback
                    // is made.
                    if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                        if (listener != null) {
                            listener.onConnectWiFi();
                        }
                    } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {   //判断是否为手机网络
                        if (listener != null) {
                            listener.onConnectMobile();
                        }
                    }
                } else {

                    if (listener != null) {
                        listener.onDeviceOffLine();
                    }
                }
            } else {
                // No active network is reported the same way as a network that is neither
                // connected nor connecting.
                if (listener != null) {
                    listener.onDeviceOffLine();
                }
            }


        }
    }

    /**
     * Callbacks the receiver uses to report which kind of network is active or that the device is
     * offline.
     */
    public interface NetworkChangeListener {

        // 连接移动流量
        void onConnectMobile();

        // 连接Wifi
        void onConnectWiFi();

        // 数据离线
        void onDeviceOffLine();
    }
}
