/*
 * Activity base that keeps isDevicesOnline in step with connectivity. onCreate registers a
 * NetworkChangeBroadcastReceiver for connectivity-change broadcasts, with this activity as its
 * listener, and then reads the current network state. The receiver's callbacks set the flag true
 * on mobile or Wi-Fi and false when offline, and onDestroy unregisters the receiver.
 */
package com.chinamobile.mcloud.client.ui.basic;

import android.content.IntentFilter;
import android.os.Bundle;

import com.chinamobile.mcloud.client.receiver.NetworkChangeBroadcastReceiver;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;

public class ObserveNetStatusBaseActivity extends BasicActivity implements NetworkChangeBroadcastReceiver.NetworkChangeListener {
    private NetworkChangeBroadcastReceiver networkChangeBroadcastReceiver;
    /**
     * Starts true, so subclasses see online until onCreate samples the network.
     */
    protected boolean isDevicesOnline = true;

    protected void initNetStatus() {
        this.isDevicesOnline = NetworkUtil.checkNetworkV2(this);
    }

    protected void initObserve() {
        this.networkChangeBroadcastReceiver = new NetworkChangeBroadcastReceiver(this);
        this.registerReceiver(networkChangeBroadcastReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    public void onConnectMobile() {
        this.isDevicesOnline = true;
    }

    public void onConnectWiFi() {
        this.isDevicesOnline = true;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initObserve();
        initNetStatus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.unregisterNetStatusBroadcast();
    }

    public void onDeviceOffLine() {
        this.isDevicesOnline = false;
    }

    protected void unregisterNetStatusBroadcast() {
        // A failure, for example when the receiver was never registered, is logged instead of
        // thrown.
        try {
            this.unregisterReceiver(networkChangeBroadcastReceiver);
        } catch (Exception e) {
            LogUtil.e(this.getClass().getName(), e.getMessage());
        }
    }
}
