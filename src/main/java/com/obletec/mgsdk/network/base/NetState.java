/*
 * Reports the device's active connection and classifies it for the SDK. Static helpers read the
 * active network directly and map it to a generation label, an SSID or a bearer string. The
 * singleton's updateNetState and getCurrentNetState refresh the shared static fields mNetworkInfo,
 * mState and mProxyType, which getProxyType, getBearType and isNetWorkConnected then read back.
 * Adding the first listener registers a connectivity broadcast receiver on the application, and
 * each broadcast recomputes the proxy type, stores the reason extra and calls the registered
 * listeners when the new network is connected. A separate lock guards the IPv6 tip flags so the
 * tip is reported as needed at most once per instance.
 */
package com.obletec.mgsdk.network.base;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.obletec.mgreadsdkbase.utils.MgReadApplicationUtils;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgreadsdkbase.utils.PhoneState;

import java.util.ArrayList;
import java.util.List;

/** 网络状态接口 */
public class NetState {

    /**
     * Value passed to setIPV6orNot to clear the IPv6 flag; IPV6_FLAG sets it.
     */
    public static final String IPV4_FLAG = "0";

    private static final String TAG = "NetState";
    /**
     * Created lazily by getInstance on first call.
     */
    private static NetState mSelf;
    /**
     * Created once by addNetWorkListener; while it is non-null, later listeners reuse the existing
     * registration instead of registering again.
     */
    private static NetStateBroadcastReceiver mReceiver;
    // 当前网络状态
    private static State mState;
    // 当前网络连接方式
    private static CM_ProxyType mProxyType = CM_ProxyType.UNKNOWN;
    // 网络情况广播接收事件是否激活
    private static boolean mListening = false;
    // 网络变化原因
    private static String mReason;
    /**
     * Last active-network snapshot written by updateNetState and getCurrentNetState; if the query
     * throws, the previous snapshot is kept and classified again.
     */
    private static NetworkInfo mNetworkInfo;
    /**
     * Cached on first use by updateNetState or getCurrentNetState.
     */
    private static ConnectivityManager connManager;
    private Handler mHandler = null;
    // 使用mHandler加锁
    private Object lockObject = new Object();
    /**
     * Read and written only under lockObject.
     */
    private Boolean isIPV6orNot = false;
    /**
     * Once needShowIPv6TipsorNot sets this, nothing in this class clears it.
     */
    private Boolean alreadyShow = false;
    /** 是否IPV6显示用网内http访问:1 */
    public static final String IPV6_FLAG = "1";
    /** 可用的wifi */
    public static final String NET_TYPE_WIFI = "WIFI";

    /**
     * Maps the active network to "WIFI", "2G", "3G" or "4G". Returns null when there is no
     * application, no active network, or a subtype outside the three lists, such as
     * NETWORK_TYPE_NR.
     */
    public static String getCurrentNetType() {
        if (MgReadApplicationUtils.getApplication() == null) {
            return null;
        }
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) MgReadApplicationUtils.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (activeNetworkInfo == null) {
            return null;
        }
        int type = activeNetworkInfo.getType();
        if (type == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        // Subtypes are checked only for non-Wi-Fi networks; for example a connection with subtype
        // NETWORK_TYPE_HSPAP misses the 2G and 3G lists and returns "4G".
        int subtype = activeNetworkInfo.getSubtype();
        if (subtype == TelephonyManager.NETWORK_TYPE_CDMA
                || subtype == TelephonyManager.NETWORK_TYPE_GPRS
                || subtype == TelephonyManager.NETWORK_TYPE_EDGE
                || subtype == TelephonyManager.NETWORK_TYPE_IDEN) {
            return "2G";
        }
        if (subtype == TelephonyManager.NETWORK_TYPE_UMTS
                || subtype == TelephonyManager.NETWORK_TYPE_HSUPA
                || subtype == TelephonyManager.NETWORK_TYPE_EVDO_0
                || subtype == TelephonyManager.NETWORK_TYPE_EVDO_A
                || subtype == TelephonyManager.NETWORK_TYPE_HSPA
                || subtype == TelephonyManager.NETWORK_TYPE_1xRTT
                || subtype == TelephonyManager.NETWORK_TYPE_HSDPA
                || subtype == TelephonyManager.NETWORK_TYPE_EVDO_B) {
            return "3G";
        }
        if (subtype == TelephonyManager.NETWORK_TYPE_LTE
                || subtype == TelephonyManager.NETWORK_TYPE_EHRPD
                || subtype == TelephonyManager.NETWORK_TYPE_HSPAP
                || subtype == TelephonyManager.NETWORK_TYPE_TD_SCDMA) {
            return "4G";
        }
        return null;
    }

    /**
     * For Wi-Fi returns NET_TYPE_WIFI, otherwise the platform's subtype name such as "LTE"; null
     * when there is no application or no active network.
     */
    public static String getSubType() {
        if (MgReadApplicationUtils.getApplication() == null) {
            return null;
        }
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) MgReadApplicationUtils.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (activeNetworkInfo == null) {
            return null;
        }
        int type = activeNetworkInfo.getType();
        if (type == ConnectivityManager.TYPE_WIFI) {
            return NET_TYPE_WIFI;
        }
        return activeNetworkInfo.getSubtypeName();
    }

    /**
     * Expects MgReadApplicationUtils.getApplication() to be non-null, since it is used without a
     * check.
     */
    public static String getNetWorkTypeName() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) MgReadApplicationUtils.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (activeNetworkInfo == null) {
            return null;
        }
        String name = activeNetworkInfo.getTypeName();
        // Non-Wi-Fi networks get the enum name of the cached proxy type, which is not refreshed
        // here. Wi-Fi gets the SSID, and if reading it throws, the type name from getTypeName is
        // kept.
        if (!name.equalsIgnoreCase(NetState.NET_TYPE_WIFI)) {
            name = NetState.getInstance().getProxyType().toString();
        } else {
            try {
                WifiManager wifiManager = (WifiManager) MgReadApplicationUtils.getApplication().getSystemService(Context.WIFI_SERVICE);
                name = wifiManager.getConnectionInfo().getSSID();
            } catch (Exception e) {
                NLog.e(TAG, e.getMessage());
            }
        }
        return name;
    }

    /**
     * Reads the cached mProxyType from the last refresh; OTHER_NETWORKS and UNKNOWN both map to
     * "UNKNOWN".
     */
    public static String getBearType() {
        switch (mProxyType) {
            case WIFI:
                return "WLAN";
            case MOBILE_WAP:
                return "CMWAP";
            case MOBILE_NET:
                return "CMNET";
            default:
                return "UNKNOWN";
        }
    }

    /** 是否连接Wifi */
    public static boolean isWifiConnect() {
        // Asks for the Wi-Fi network by type rather than the active network, so the answer depends
        // only on Wi-Fi's own connected state.
        NetworkInfo wifiInfo = ((ConnectivityManager) MgReadApplicationUtils.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return wifiInfo != null && wifiInfo.isConnected();
    }

    private NetState() {

    }

    public static NetState getInstance() {
        if (mSelf == null) {
            mSelf = new NetState();
        }
        return mSelf;
    }

    /**
     * Refreshes the snapshot, then sets mState and mProxyType. On mobile, the SIM type from
     * PhoneState decides the proxy type: 1 gives MOBILE_NET, or MOBILE_WAP when the extra info is
     * exactly "cmwap" (case-sensitive). 0, 2 and 3 give OTHER_NETWORKS.
     */
    @SuppressLint("MissingPermission")
    public synchronized void updateNetState() {
        if (connManager == null) {
            connManager  = (ConnectivityManager) MgReadApplicationUtils.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        try {
            mNetworkInfo =connManager.getActiveNetworkInfo();
        } catch (Exception e) {
            NLog.e(TAG, "updateNetState, " + e.getMessage());
        }
        if (mNetworkInfo != null && mNetworkInfo.isConnected()) {
            mState = State.CONNECTED;
            switch (mNetworkInfo.getType()) {
                case ConnectivityManager.TYPE_MOBILE:
                    int simCardType = PhoneState.Instance().getSIMCardType(null);
                    String extraInfo = mNetworkInfo.getExtraInfo();
                    switch (simCardType) {
                        case 1:
                            mProxyType = CM_ProxyType.MOBILE_NET;
                            if ("cmwap".equals(extraInfo)) {
                                mProxyType = CM_ProxyType.MOBILE_WAP;
                            }
                            break;
                        case 2:
                        case 3:
                            mProxyType = CM_ProxyType.OTHER_NETWORKS;
                            break;
                        case 0:
                            mProxyType = CM_ProxyType.OTHER_NETWORKS;
                            break;
                        // Any other SIM type leaves mProxyType at the value from the previous
                        // refresh.
                        default:
                            break;
                    }
                    break;
                case ConnectivityManager.TYPE_WIFI:
                    mProxyType = CM_ProxyType.WIFI;
                    break;
                default:
                    mProxyType = CM_ProxyType.UNKNOWN;
                    break;
            }
        } else {
            // Covers both no active network and a network that exists but is not connected.
            mState = State.NOT_CONNECTED;
            mProxyType = CM_ProxyType.UNKNOWN;
        }
    }

    /**
     * Listeners are held until deleteNetWorkListener removes them; the receiver iterates this list
     * by index.
     */
    public List<NetWorkListener> mNetWorkListenerList = new ArrayList<NetWorkListener>();

    /**
     * Duplicates are not checked, so adding the same listener twice makes it fire twice per
     * connected broadcast. If the application is null on the first add, registration is retried on
     * a later add.
     */
    public void addNetWorkListener(NetWorkListener listener) {
        if (mNetWorkListenerList == null) {
            mNetWorkListenerList = new ArrayList<NetWorkListener>();
        }
        mNetWorkListenerList.add(listener);
        if (mReceiver == null && MgReadApplicationUtils.getApplication() != null) {
            mReceiver = new NetStateBroadcastReceiver();
            MgReadApplicationUtils.getApplication().registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            mListening = true;
        }
    }

    /**
     * Removes one occurrence; null or unknown listeners are ignored. The receiver stays registered
     * even after the last listener is removed.
     */
    public void deleteNetWorkListener(NetWorkListener listener) {
        if (listener == null) {
            return;
        }
        if (mNetWorkListenerList == null || mNetWorkListenerList.contains(listener) == false) {
            return;
        }
        mNetWorkListenerList.remove(listener);
    }

    /**
     * Called by the broadcast receiver only when the active network reports CONNECTED.
     */
    public interface NetWorkListener {
        /**
         * 网络已连接
         */
        void netWorkConnect();
    }

    /**
     * Classifies like updateNetState but returns the result instead of writing mProxyType; it
     * still writes mNetworkInfo and mState. Here an unmatched SIM type or a non-mobile, non-Wi-Fi
     * network yields UNKNOWN rather than keeping an old value. Only RuntimeException from the
     * query is caught.
     */
    @SuppressLint("MissingPermission")
    public synchronized CM_ProxyType getCurrentNetState() {
        if (connManager == null) {
            connManager = (ConnectivityManager) MgReadApplicationUtils.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        try {
            mNetworkInfo = connManager.getActiveNetworkInfo();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        CM_ProxyType type = CM_ProxyType.UNKNOWN;
        if (mNetworkInfo != null && mNetworkInfo.isConnected()) {
            mState = State.CONNECTED;
            switch (mNetworkInfo.getType()) {
                case ConnectivityManager.TYPE_MOBILE:
                    int simCardType = PhoneState.Instance().getSIMCardType(null);
                    String extraInfo = mNetworkInfo.getExtraInfo();
                    switch (simCardType) {
                        case 1:
                            type = CM_ProxyType.MOBILE_NET;
                            if ("cmwap".equals(extraInfo)) {
                                type = CM_ProxyType.MOBILE_WAP;
                            }
                            break;
                        case 0:
                        case 2:
                        case 3:
                            type = CM_ProxyType.OTHER_NETWORKS;
                            break;
                        default:
                            break;
                    }
                    break;
                case ConnectivityManager.TYPE_WIFI:
                    type = CM_ProxyType.WIFI;
                    break;
                default:
                    break;
            }
        } else {
            mState = State.NOT_CONNECTED;
            type = CM_ProxyType.UNKNOWN;
        }
        return type;
    }

    /**
     * 网络是否连接
     * 
     * @return 是否可用
     */
    public boolean isNetWorkConnected() {
        // Refreshes first, so the answer reflects the current active network and mProxyType is
        // updated as a side effect.
        updateNetState();
        return mState == State.CONNECTED;
    }

    /**
     * @return 连接方式
     */
    public CM_ProxyType getProxyType() {
        // Returns the cached value without refreshing.
        return mProxyType;
    }

    /**
     * Written under lockObject.
     */
    public void setHandler(Handler handler) {
        synchronized (lockObject) {
            mHandler = handler;
        }
    }

    /**
     * @return 事件状态
     */
    public String getReason() {
        // Holds the EXTRA_REASON string from the latest handled broadcast; null before any
        // broadcast or when the extra is absent.
        return mReason;
    }

    private class NetStateBroadcastReceiver extends BroadcastReceiver {
        @SuppressLint("MissingPermission")
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts are ignored until registration has set mListening.
            if (!mListening || context == null) {
                return;
            }

            ConnectivityManager manager = (ConnectivityManager) MgReadApplicationUtils.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager == null) {
                return;
            }

            NetworkInfo netInfo = null;
            try {
                netInfo = manager.getActiveNetworkInfo();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // With no active network the method returns before touching mProxyType, mReason or the
            // listeners, so those keep their previous values.
            if (netInfo == null) {
                return;
            }
            // getCurrentNetState queries the manager again and also updates mState; its return
            // value replaces the cached proxy type.
            mProxyType = getCurrentNetState();
            NLog.e("NetStateBroadcastReceiver", netInfo.toString());
            try {
                mReason = intent.getStringExtra(ConnectivityManager.EXTRA_REASON);
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
            // 网络连接是满足状态
            if (netInfo.getState() == NetworkInfo.State.CONNECTED) {
                netInfo.getType();
                // Every listener in the list is called in insertion order, on the thread that
                // delivers the broadcast.
                for (int i = 0; i < mNetWorkListenerList.size(); i++) {
                    NetWorkListener listener = mNetWorkListenerList.get(i);
                    listener.netWorkConnect();
                }
            } else { // 判断是否飞行模式
                isAirplaneModeOn(context);
            }
            NLog.d("test","[NetState] NetStateBroadcastReceiver netState = " + netInfo.getState() + " , netType = " + netInfo.getType());
            netInfo.getType();
        }
    }

    /**
     * mState starts as null until the first refresh; code here only assigns CONNECTED or
     * NOT_CONNECTED.
     */
    public static enum State {
        UNKNOWN, CONNECTED, NOT_CONNECTED
    }

    /**
     * 设置IPV6 IPV6_FLAG:是否IPV6显示用网内http访问:1 IPV4_FLAG:是否IPV6显示正常http访问:0
     */
    public void setIPV6orNot(String IPV6orNotStr) {
        // Any other string, including null, leaves the flag unchanged.
        synchronized (lockObject) {
            if (IPV6_FLAG.equals(IPV6orNotStr)) {
                isIPV6orNot = true;
            } else if (IPV4_FLAG.equals(IPV6orNotStr)) {
                isIPV6orNot = false;
            }
        }
    }

    /**
     * 是否IPV6显示用网内http访问
     * 
     * @return 是否需要显示提示
     */
    public Boolean needShowIPv6TipsorNot() {
        // Fast path outside the lock; the flag is checked again under the lock below.
        if (alreadyShow) {
            return false;
        }
        synchronized (lockObject) {
            // For example, after setIPV6orNot("1") the first call returns true and every later
            // call returns false. If the flag was still false on the first call, setting it later
            // has no effect, because alreadyShow is set either way.
            boolean need = isIPV6orNot && !alreadyShow;
            alreadyShow = true;
            return need;
        }
    }

    /** 是否打开飞行模式 */
    public boolean isAirplaneModeOn(final Context context) {

        if (context == null) {
            return false;
        }
        try {
            // A nonzero AIRPLANE_MODE_ON value means on; a missing setting defaults to 0, and any
            // exception gives false.
            return Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) != 0;
        } catch (Exception e) {
            return false;
        }

    }


    /**
     * Returns a fixed host literal whatever the current network is.
     */
    public String getHttpHost() {
        return "10.0.0.172";
    }
}
