/*
 * Reads the Wi-Fi and mobile network states on each broadcast and sorts them into four cases: only
 * mobile connected, neither connected, Wi-Fi connected, or anything else.
 */
package com.chinamobile.mcloud.client.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWatched extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager;
        NetworkInfo.State wifi = null;
        NetworkInfo.State mobile = null;

        connectivityManager =(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getNetworkInfo returns null for a network type the device lacks, and the matching state
        // then stays null.
        NetworkInfo net = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if(net != null){
            wifi  = net.getState();
        }
        NetworkInfo mobNet = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if(mobNet != null){
            mobile  = mobNet.getState();
        }

        // The order decides the case. Both states must be known for the first two branches, and
        // the third catches a connected Wi-Fi whatever mobile is. For example, Wi-Fi DISCONNECTED
        // with mobile CONNECTED takes the first branch, Wi-Fi CONNECTED takes the third, and an
        // unknown mobile state with Wi-Fi disconnected falls to the last.
        if(wifi != null && mobile != null && NetworkInfo.State.CONNECTED != wifi && NetworkInfo.State.CONNECTED == mobile) {

        } else if(wifi != null && mobile != null && NetworkInfo.State.CONNECTED != wifi && NetworkInfo.State.CONNECTED != mobile) {

        } else if (wifi!= null && NetworkInfo.State.CONNECTED == wifi) {

        } else{

        }
    }


}
