/*
 * Broadcast receiver that joins the network named by the static SSID and PASSWORD fields when
 * Wi-Fi comes back on after being reported off. onReceive refreshes mWifiManager on every
 * broadcast and uses flag to remember a disabled state. On the enabled state that follows, it
 * calls connectWifi. connectWifi looks for the SSID in the latest scan results and builds a WPA
 * configuration with createWificonfig, which first removes any saved entry of the same name found
 * by isExist. It then adds, enables and reconnects to that configuration. SSID and PASSWORD are
 * shared static state and must be set before Wi-Fi is turned back on.
 */
package com.chinamobile.mcloud.client.migrate.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.chinamobile.mcloud.client.utils.LogUtil;

import java.util.List;

public class NetworkConnectChangedReceiver extends BroadcastReceiver {

    private static final String TAG = NetworkConnectChangedReceiver.class.getSimpleName();

    /**
     * Target network name, without quotes; other code sets it together with PASSWORD.
     */
    public static String SSID = "";
    public static String PASSWORD = "";

    /**
     * Security types accepted by createWificonfig; connectWifi only ever passes WIFICIPHER_WPA.
     */
    private static final int WIFICIPHER_NOPASS = 0;
    private static final int WIFICIPHER_WEP = 1;
    private static final int WIFICIPHER_WPA = 2;

    /**
     * Assigned at the start of every onReceive, so the helper methods depend on being reached from
     * there.
     */
    private WifiManager mWifiManager;
    /**
     * Becomes true once Wi-Fi is seen disabled. It arms a single connect attempt on the next
     * enabled state and is cleared after that attempt.
     */
    private boolean flag = false;

    public NetworkConnectChangedReceiver() {


    }

    /**
     * 链接wifi
     */
    private void connectWifi() {
        LogUtil.e(TAG, "connectWifi: " + SSID);
        // SSID and password must both be non-empty; otherwise only a log line is written.
        if (!TextUtils.isEmpty(SSID) && !TextUtils.isEmpty(PASSWORD)) {
            for (ScanResult result : mWifiManager.getScanResults()) {
                // Scan results hold SSIDs without quotes, so the raw SSID is compared here. Only
                // the first match is used, and the method then returns.
                if (result.SSID.equals(SSID)) {
                    WifiConfiguration configuration = createWificonfig(SSID, PASSWORD, WIFICIPHER_WPA);
                    //addNetwork()返回值是网络的ID号，该号就是所添加网络在手机中保存的序号，也是手机保存网络的唯一标识
                    int netId = mWifiManager.addNetwork(configuration);
                    LogUtil.e(TAG, "connectWifi: netId = " + netId);
                    // Passing true to enableNetwork disables the other saved networks so this one
                    // is chosen; reconnect then starts the association.
                    mWifiManager.enableNetwork(netId, true);
                    mWifiManager.reconnect();
                    return;
                }//end if
            }//end for
            LogUtil.e(TAG, "指定WiFi不存在");
        }else
            LogUtil.e(TAG, "SSID或密码为空");

    }

    /**
     * 创建WifiConfiguration对象
     * 此类主要用来描述wifi的配置信息，包括SSID、password、FQDN(ffully qualified domain name完全合格域名)等
     *
     * @param SSID
     * @param password
     * @param type     不同类型的wifi，如wep、wpa密码的wifi用哪种方式才可以连接
     * @return
     */
    private WifiConfiguration createWificonfig(String SSID, String password, int type) {
        WifiConfiguration tempConfiguration = new WifiConfiguration();
        tempConfiguration.allowedAuthAlgorithms.clear();
        tempConfiguration.allowedGroupCiphers.clear();
        tempConfiguration.allowedKeyManagement.clear();
        tempConfiguration.allowedPairwiseCiphers.clear();
        tempConfiguration.allowedProtocols.clear();

        // The platform stores SSIDs wrapped in double quotes, so an SSID of Home becomes "Home".
        // isExist compares using the same quoting.
        tempConfiguration.SSID = "\"" + SSID + "\"";
        // The high priority makes this entry preferred over other saved networks.
        tempConfiguration.priority = 999999;
        //判断曾经是否连接过该wifi
        WifiConfiguration tempConfig = isExist(SSID);
        if (tempConfig != null) {//如果曾经连接过，则去除这个网络
            LogUtil.e(TAG, "createWificonfig: tempConfig.networkId = " + tempConfig.networkId);
            // The old entry is removed before the caller adds the new one, so only one saved entry
            // with this SSID is left.
            mWifiManager.removeNetwork(tempConfig.networkId);
        }

        //开始配置wifi
        if (type == NetworkConnectChangedReceiver.WIFICIPHER_NOPASS) {
            //WIFICIPHER_NOPASS不需要密码的wifi配置

            tempConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else if (type == NetworkConnectChangedReceiver.WIFICIPHER_WEP) {
            //WIFICIPHER_WEP  WEP加密wifi的配置
            tempConfiguration.hiddenSSID = true;//设置为隐藏
            // The WEP key is quoted as an ASCII key and stored in slot 0, matching wepTxKeyIndex
            // below.
            tempConfiguration.wepKeys[0] = "\"" + password + "\"";
            //接入的方式
            tempConfiguration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            tempConfiguration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
            tempConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            tempConfiguration.wepTxKeyIndex = 0;//设置密钥的下标
        } else if (type == NetworkConnectChangedReceiver.WIFICIPHER_WPA) {
            //WIFICIPHER_WPA  WPA加密wifi的配置
            tempConfiguration.preSharedKey = "\"" + password + "\"";
            tempConfiguration.hiddenSSID = true;
            // TKIP and CCMP are each allowed as both group and pairwise cipher, so access points
            // using either cipher can match. hiddenSSID lets the system probe for the network by
            // name.
            tempConfiguration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            tempConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
            tempConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            tempConfiguration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
            tempConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
            tempConfiguration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
            tempConfiguration.status = WifiConfiguration.Status.ENABLED;
        }
        // A type that matches none of the three constants returns a configuration with only SSID
        // and priority set.
        return tempConfiguration;
    }

    /**
     * 判断配置列表中是否存在某网络
     *
     * @param SSID
     * @return
     */
    private WifiConfiguration isExist(String SSID) {
        // Returns the first saved configuration whose SSID equals the quoted argument, or null
        // when none matches.
        List<WifiConfiguration> existingConfigs = mWifiManager.getConfiguredNetworks();
        for (WifiConfiguration tempConfiguration : existingConfigs) {
            if (tempConfiguration.SSID.equals("\"" + SSID + "\"")) {
                return tempConfiguration;
            }
        }
        return null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        // Only the Wi-Fi state-change action is handled; any other action leaves the receiver
        // idle.
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
            // 获取手机的wifi状态：未启用、正在启用、已启用、未知
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, -1);
            // -1 is the default for a missing extra. It matches no case, so nothing happens.
            LogUtil.e(TAG, "onReceive:wifiState = " + wifiState);
            switch (wifiState) {//判断wifi是否开启
                case WifiManager.WIFI_STATE_DISABLED://禁用
                    flag = true;
                    break;
                case WifiManager.WIFI_STATE_DISABLING://正在关闭
                    break;
                case WifiManager.WIFI_STATE_ENABLING://正在打开
                    break;
                case WifiManager.WIFI_STATE_ENABLED://已启用
                    //准备就绪
                    if (flag) {
                        // The connect runs once per disabled-to-enabled cycle. An enabled
                        // broadcast with no disabled state before it does nothing.
                        connectWifi();
                        flag = false;
                    }
                    break;
                case WifiManager.WIFI_STATE_UNKNOWN://未知
                    break;
            }
        }


    }

}
