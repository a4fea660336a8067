/*
 * Reports the device's connectivity for the SDK through a lazily created singleton whose state
 * lives in static fields, so every caller shares it. updateNetState reads the active NetworkInfo
 * from the cached ConnectivityManager and records a connected flag and a proxy type.
 * isNetWorkConnected, getBearType, getProxyType and the non-Wi-Fi branch of getNetWorkTypeName
 * read that recorded result, so updateNetState (or isNetWorkConnected) must run first for them to
 * reflect current conditions. getCurrentNetType and getSubType instead query the active network
 * afresh on each call and return a label.
 */
package com.obletec.mgreadsdkbase.utils;

import android.annotation.SuppressLint;
import com.obletec.mgsdk.network.base.CM_ProxyType;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.obletec.mgreadsdkbase.utils.NLog;

public class NetworkState {
    private static final String TAG = "NetworkState";

    public enum State {
        UNKNOWN, CONNECTED, NOT_CONNECTED
    }

    /**
     * Starts as UNKNOWN and is changed only by updateNetState, so getBearType and getProxyType
     * report unknown values until an update has run.
     */
    private static CM_ProxyType mProxyType = CM_ProxyType.UNKNOWN;
    /**
     * Created from the application context by whichever method first needs it and then reused by
     * all of them except getSubType, which fetches its own manager each time.
     */
    private static ConnectivityManager connManager;
    /**
     * Last snapshot taken by updateNetState; the other methods declare local variables of the same
     * name and never touch this field.
     */
    private static NetworkInfo mNetworkInfo;
    private static NetworkState mInstance;
    /**
     * Stays null until updateNetState gets past its early return, so isNetWorkConnected reports
     * false until then.
     */
    private static State mState;

    private NetworkState() {
    }

    public static NetworkState getInstance() {
        if (mInstance == null) {
            mInstance = new NetworkState();
        }
        return mInstance;
    }

    /**
     * Maps the proxy type recorded by the last updateNetState to a bearer label, with
     * OTHER_NETWORKS, UNKNOWN and any other value all giving "UNKNOWN"; for example, after an
     * update on a mobile link with SIM type 1 and extra info "cmwap", this returns "CMWAP".
     */
    public String getBearType() {
        String host = null;
        switch (mProxyType) {
            case WIFI:
                host = "WLAN";
                break;
            case MOBILE_WAP:
                host = "CMWAP";
                break;
            case MOBILE_NET:
                host = "CMNET";
                break;
            case OTHER_NETWORKS:
                host = "UNKNOWN";
                break;
            case UNKNOWN:
                host = "UNKNOWN";
                break;
            default:
                host = "UNKNOWN";
                break;
        }
        return host;
    }
    
    /**
     * Returns "WIFI" for a Wi-Fi type and otherwise a generation label chosen by subtype; it
     * returns null when there is no application, no active network, or a subtype outside the three
     * groups below, and it does not check isConnected.
     */
    public String getCurrentNetType() {
        if (MgReadApplicationUtils.getApplication() == null) {
            return null;
        }
        if (connManager == null) {
            connManager = (ConnectivityManager) MgReadApplicationUtils.getApplication()
                                                                      .getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        NetworkInfo mNetworkInfo = connManager.getActiveNetworkInfo();
        if (mNetworkInfo == null) {
            return null;
        }
        int networkType = mNetworkInfo.getType();
        if (networkType == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        } else {
            // Any non-Wi-Fi type reaches this subtype switch, not only mobile.
            int mNetworkSubType = mNetworkInfo.getSubtype();
            switch (mNetworkSubType) {
                case TelephonyManager.NETWORK_TYPE_GPRS: // 1
                case TelephonyManager.NETWORK_TYPE_CDMA: // 4
                case TelephonyManager.NETWORK_TYPE_EDGE: // 2
                case TelephonyManager.NETWORK_TYPE_IDEN: // 11
                    return "2G";

                case TelephonyManager.NETWORK_TYPE_1xRTT: // 7
                case TelephonyManager.NETWORK_TYPE_EVDO_0: // 5
                case TelephonyManager.NETWORK_TYPE_EVDO_A: // 6
                case TelephonyManager.NETWORK_TYPE_HSDPA: // 8
                case TelephonyManager.NETWORK_TYPE_HSPA: // 10
                case TelephonyManager.NETWORK_TYPE_HSUPA: // 9
                case TelephonyManager.NETWORK_TYPE_UMTS: // 3
                case TelephonyManager.NETWORK_TYPE_EVDO_B: // 12
                    return "3G";

                case TelephonyManager.NETWORK_TYPE_LTE: // 13
                case TelephonyManager.NETWORK_TYPE_EHRPD: // 14
                case TelephonyManager.NETWORK_TYPE_HSPAP: // 15
                // Raw subtype 17 is matched by value and counted as 4G.
                case 17:
                    return "4G";
            }
        }
        return null;
    }

    /**
     * Returns the Wi-Fi SSID when the active network's type name equals WIFI in any case, and
     * otherwise the name of the recorded proxy type, which is only as current as the last
     * updateNetState; the two empty cases differ, with no application giving "" and no active
     * network giving null.
     */
    public String getNetWorkTypeName(){
        String result = "";
        if (MgReadApplicationUtils.getApplication() == null) {
            return result;
        }
        if (connManager == null) {
            connManager = (ConnectivityManager) MgReadApplicationUtils.getApplication()
                                                                      .getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        NetworkInfo mNetworkInfo = connManager.getActiveNetworkInfo();
        if (mNetworkInfo == null) {
            return null;
        }

        String typeName = mNetworkInfo.getTypeName();
        if(!typeName.equalsIgnoreCase("WIFI")){
            result = getProxyType().toString();
        } else {
            try {
                WifiManager wifiManager = (WifiManager) MgReadApplicationUtils.getApplication()
                        .getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                result = wifiInfo.getSSID();
            } catch (Exception e) {
                // fall back to the network type name when the SSID is not available
                result = typeName;
                NLog.e("NetState", e.getMessage());
            }
        }
        return result;
    }

    public CM_ProxyType getProxyType() {
        return mProxyType;
    }

    /**
     * Gives "WIFI" for a Wi-Fi type and the platform's subtype name for anything else, null
     * without an application or active network.
     */
    public String getSubType() {
        if (MgReadApplicationUtils.getApplication() == null) {
            return null;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) MgReadApplicationUtils.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (mNetworkInfo == null) {
            return null;
        }
        int networkType = mNetworkInfo.getType();
        if (networkType == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        return mNetworkInfo.getSubtypeName();
    }

    /**
     * Refreshes first, so each call queries the connectivity service; returns false while mState
     * is null or NOT_CONNECTED.
     */
    public boolean isNetWorkConnected() {
        updateNetState();
        return mState == State.CONNECTED;
    }

    @SuppressWarnings("deprecation")
	@SuppressLint("MissingPermission")
    public synchronized void updateNetState() {
        if (connManager == null) {
            // Without an application the method returns and leaves the previous state untouched.
            if (MgReadApplicationUtils.getApplication() == null) {
                return;
            }
            connManager = (ConnectivityManager) MgReadApplicationUtils.getApplication()
                                                                      .getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        try {
            // If this throws, mNetworkInfo keeps the snapshot from the previous call and the state
            // below is derived from that.
            mNetworkInfo = connManager.getActiveNetworkInfo();
        } catch (Exception e) {
            NLog.e(TAG, "updateNetState, " + e.getMessage());
        }
        // A network that exists but is not connected is treated the same as having no network.
        if (mNetworkInfo != null && mNetworkInfo.isConnected()) {
            mState = State.CONNECTED;
            int network_type = mNetworkInfo.getType();
            switch (network_type) {
                case ConnectivityManager.TYPE_WIFI:
                    mProxyType = CM_ProxyType.WIFI;
                    break;
                case ConnectivityManager.TYPE_MOBILE:
                    // The mobile proxy type depends on the SIM type reported by PhoneState; only
                    // type 1 can yield MOBILE_NET or MOBILE_WAP.
                    int SIMCardType = PhoneState.Instance().getSIMCardType(null);
                    String extra = mNetworkInfo.getExtraInfo();
                    switch (SIMCardType) {
                        case 0: {
                            mProxyType = CM_ProxyType.OTHER_NETWORKS;
                            break;
                        }
                        case 1:
                        {
                            mProxyType = CM_ProxyType.MOBILE_NET;
                            // Exact, case-sensitive comparison of the extra info: "cmwap" gives
                            // MOBILE_WAP while "CMWAP" stays MOBILE_NET.
                            if ("cmwap".equals(extra)) {
                                mProxyType = CM_ProxyType.MOBILE_WAP;
                            }
                            break;
                        }
                        case 2: {
                            mProxyType = CM_ProxyType.OTHER_NETWORKS;
                            break;
                        }
                        case 3:
                        {
                            mProxyType = CM_ProxyType.OTHER_NETWORKS;
                            break;
                        }
                        // An unlisted SIM type leaves mProxyType at whatever it held before this
                        // call.
                        default:
                            break;
                    }
                    break;
                // Connected networks of any other type, such as Ethernet, count as CONNECTED with
                // an UNKNOWN proxy type.
                default:
                    mProxyType = CM_ProxyType.UNKNOWN;
                    break;
            }
        } else {
            mState = State.NOT_CONNECTED;
            mProxyType = CM_ProxyType.UNKNOWN;
        }
    }

}
