package com.calnenix.mobile.analytics;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Whether events can be sent now: the device has a connected network.
 */
class WTCoreSendHealthStatus {
    private final Context context;

    WTCoreSendHealthStatus(Context context) {
        this.context = context;
    }

    boolean isOk() {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Exception e) {
            return false;
        }
    }
}
