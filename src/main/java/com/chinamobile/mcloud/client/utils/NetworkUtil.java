/*
 * Answers network-state questions for the app and reacts to connectivity broadcasts. The static
 * helpers read the active NetworkInfo from ConnectivityManager and, for cellular links, the radio
 * type from TelephonyManager. They return a boolean, a text label, or an int code: the no-network
 * and Wi-Fi codes are fixed literals, and cellular codes come from getMobileNetworkType. As a
 * receiver, onReceive passes CONNECTIVITY_ACTION broadcasts, once the protocol is agreed, to
 * handleNetworkChange. That method notifies push, backup, advert and report components, mostly on
 * new threads, and then records the current type in lastNetworkType.
 */
package com.chinamobile.mcloud.client.utils;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import cn.evledex.calendar.utils.ToastUtils;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.business.pushmsg.MsgPushUtil;
import com.chinamobile.mcloud.client.cloudmigrate.logic.RecoverManager;
import com.chinamobile.mcloud.client.cloudmigrate.logic.backup.AlbumAndVideoBackUpManager;
import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.common.GlobalMessageType;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.advert.LogoMgr;
import com.chinamobile.mcloud.client.logic.autosync.AutoSyncSetting;
import com.chinamobile.mcloud.client.logic.autosync.bean.SyncDirInfo;
import com.chinamobile.mcloud.client.logic.backup.auto.BackupTaskManager;
import com.chinamobile.mcloud.client.logic.backup.calendar.ICalendarLogic;
import com.chinamobile.mcloud.client.logic.backup.manager.ITasksManagerLogic;
import com.chinamobile.mcloud.client.logic.backup.music.MusicBackupManager;
import com.chinamobile.mcloud.client.logic.setting.ReportExDealCenter;
import com.chinamobile.mcloud.client.logic.wechat.WeChatBackupManager;

public final class NetworkUtil extends BroadcastReceiver {
    private static final String TAG = "NetworkUtil";

    /**
     * Cached result of checkNetworkInOneSecond, shared by all callers in the process; it is
     * returned while lastCheckTime is under one second old.
     */
    private static boolean isNetwork;

    /**
     * Wall-clock time in ms of the last uncached check; it starts at 0, so the first call always
     * queries the system.
     */
    private static long lastCheckTime;

    /**
     * Network code recorded at the end of the previous handleNetworkChange on this receiver
     * instance; -1 matches no code getNetworkType returns, so the first change always counts as a
     * type change in reportNetWorkErrorTask.
     */
    private int lastNetworkType = -1;

    /**
     * Returns true while the active network is connected or still connecting, so it can be true
     * before the link is usable; a null context, missing manager or no active network gives false.
     */
    @Deprecated
    public static boolean checkNetwork(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null)
            return false;

        NetworkInfo activeNet = cm.getActiveNetworkInfo();
        if (activeNet == null)
            return false;

        if (activeNet.isConnectedOrConnecting()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * <p>
     * Description: 1秒内不多次判断网络
     * </p>
     *
     * @return 如果1秒内再次调用则返回上一次状态，否者返回最新状态
     */
    @Deprecated
    public static boolean checkNetworkInOneSecond(Context context) {
        // Calls within 1000 ms of the last uncached check return the cached value without touching
        // the system, whatever context is passed; e.g. a true result at t=0 is returned again at
        // t=400 even if the link dropped, and the next real query happens from t=1000.
        long time = System.currentTimeMillis();
        if (time - lastCheckTime < 1000L) {
            return isNetwork;
        }
        // The timestamp is updated before the null-context check, so a null context returns false
        // here while leaving the old isNetwork for cached calls in the next second.
        lastCheckTime = time;
        if (context == null) {
            return false;
        }
        // Reset before querying so that every early return below reports no network.
        isNetwork = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null)
            return isNetwork;

        NetworkInfo activeNet = cm.getActiveNetworkInfo();
        if (activeNet == null)
            return isNetwork;

        if (activeNet.isConnectedOrConnecting()) {
            isNetwork = true;
        }

        return isNetwork;
    }

    /**
     * Same test as checkNetwork: connected or connecting counts as online.
     */
    public static boolean checkNetworkV2(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null)
            return false;
        NetworkInfo activeNet = cm.getActiveNetworkInfo();
        if (activeNet == null) {
            return false;
        }
        if (activeNet.isConnectedOrConnecting()) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * Only a fully connected link is labelled; a connecting link, or a connected link of another
     * transport such as Ethernet, keeps the initial UNKNOWN.
     */
    public static String getNetworkTypeName(Context context) {
        String result = "UNKNOWN";
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null || cm.getActiveNetworkInfo() == null) {
            return "UNKNOWN";
        }
        NetworkInfo activeNet = cm.getActiveNetworkInfo();
        if (activeNet == null) {
            return "UNKNOWN";
        }
        if (activeNet.isConnected()) {
            if (activeNet.getType() == ConnectivityManager.TYPE_WIFI) {
                result = "WIFI";
            } else if (activeNet.getType() == ConnectivityManager.TYPE_MOBILE) {
                // Any code not matched by the first three cases, including the 2G one, yields
                // "2G".
                switch (NetworkUtil.getMobileNetworkType(context)) {
                    case GlobalMessageType.NetworkMessageType.NET_STATUS_TYPE_5G:
                        result = "5G";
                        break;
                    case GlobalMessageType.NetworkMessageType.NET_STATUS_TYPE_4G:
                        result = "4G";
                        break;
                    case GlobalMessageType.NetworkMessageType.NET_STATUS_TYPE_3G:
                        result = "3G";
                        break;
                    case GlobalMessageType.NetworkMessageType.NET_STATUS_TYPE_2G:
                    default:
                        result = "2G";
                        break;
                }
            }
        } else {
            return result;
        }
        return result;
    }

    private void checkLogoAdvert(Context context) {
        LogoMgr.getInstance().onNetworkChange(context);
    }

    /**
     * 是否是飞行模式
     *
     * @return true 是飞行模式 false 不是飞行模式
     */
    public static boolean isAirModeOn(Context context) {
        // 0 表示飞行模式关闭
        boolean isOn = Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1;
        return isOn;
    }

    private boolean isAgreeProtocol(Context context) {
        return ConfigUtil.isAgreeProtocol(context);
    }

    /**
     * 判断是否有网络
     *
     * @param context
     * @return
     */
    public static boolean isNet(Context context) {
        // True for every code except the no-network one, so a cellular link of any generation
        // counts; like getNetworkType, it needs a connected link, not just a connecting one.
        int netType = NetworkUtil.getNetworkType(context);
        // 335544326 表示无网络
        return netType != 335544326;
    }

    /**
     * <p>
     * Description: 判断WIFI是否可用
     * </p>
     */
    public static boolean isWifiConn(Context context) {
        // True only when getNetworkType reports the Wi-Fi code, i.e. a connected Wi-Fi link.
        return NetworkUtil.getNetworkType(context) == 335544325
                && NetworkUtil.getNetworkType(context) != 335544326;
    }

    // 判断是已连接网络(WiFi接入点或者gprs), 只要有就返回true
    public static boolean isNetworkConected(Context context){
        if(context == null){
            return false;
        }
        ConnectivityManager connectMgr =(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Uses isAvailable rather than isConnected, so it can report true for a network that is
        // available but not yet connected, where isNet would give false.
        NetworkInfo info = connectMgr.getActiveNetworkInfo();
        if (info != null && info.isAvailable()) {
            return true;
        }else{
            return false;
        }
    }

    /**
     * 判断是否wifi
     *
     * @param context
     * @return
     */
    public static boolean isWifi(Context context) {
        int netType = NetworkUtil.getNetworkType(context);
        // 335544325 表示wifi
        return netType == 335544325;
    }

    /**
     * 检测网络是否是wifi，3G或者4G
     *
     * @param context
     * @return
     */
    public static int getNetworkType(Context context) {
        // A null context falls back to the application context, so callers may pass null here.
        if (context == null) {
            context = CCloudApplication.getContext();
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            LogUtil.d(TAG, "checkNetStatus -0 ConnectivityManager = null or getActiveNetworkInfo() = null");
            return 335544326;
        }
        NetworkInfo activeNet = cm.getActiveNetworkInfo();
        if (activeNet == null) {
            return 335544326;
        }
        // Only a connected Wi-Fi or cellular link gets a type code; connecting links and other
        // transports fall through to the no-network code.
        if (activeNet.isConnected()) {
            if (activeNet.getType() == ConnectivityManager.TYPE_WIFI) {
                return 335544325;
            } else if (activeNet.getType() == ConnectivityManager.TYPE_MOBILE) {
                int mobileNetworkType = NetworkUtil.getMobileNetworkType(context);
                return mobileNetworkType;
            }
        }
        return 335544326;
    }

    /**
     * 返回移动网络类型：NetworkMessageType.NET_STATUS_TYPE_2G 为2G，NetworkMessageType.NET_STATUS_TYPE_3G 为3G，NetworkMessageType.NET_STATUS_TYPE_4G 为4G，NetworkMessageType.NET_STATUS_TYPE_5G 为5G
     */
    public static int getMobileNetworkType(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            // Without a TelephonyManager the result is the same code as the default case.
            return 335544323;
        }
        int networkType = telephonyManager.getNetworkType();
        // Radio types fall into four groups: 1xRTT, CDMA, EDGE, GPRS and iDEN; the UMTS, EVDO,
        // HSPA-family, eHRPD and TD-SCDMA types; LTE alone; and NR alone.
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return 335544323;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return 335544324;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return 335544330;
            // NR maps to the 5G code; every type not listed above, including an unknown type, maps to the 2G code.
            case TelephonyManager.NETWORK_TYPE_NR:
                return 335544331;
            default:
                return 335544323;
        }
    }

    /**
     * <p>
     * Description: 3G，4G 是否可用
     * </p>
     *
     * @return
     */
    public static boolean isMobileNet(Context context) {
        // True only for a connected active network of TYPE_MOBILE; Wi-Fi or a still-connecting
        // link gives false.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null || cm.getActiveNetworkInfo() == null) {
            return false;
        }
        NetworkInfo activeNet = cm.getActiveNetworkInfo();
        if (activeNet != null && activeNet.isConnected()) {
            if (activeNet.getType() == ConnectivityManager.TYPE_MOBILE && activeNet.isConnected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 处理网络变化广播
     *
     * @see BroadcastReceiver#onReceive(Context, Intent)
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        // Broadcasts are ignored until ConfigUtil reports the protocol as agreed; after that, only
        // CONNECTIVITY_ACTION triggers handleNetworkChange.
        if (!isAgreeProtocol(context)) {
            return;
        }
        String intentName = intent.getAction();
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intentName)) {
            LogUtil.v(TAG, "sendNetMessage!");
            LogUtil.v(TAG, "start service");
            handleNetworkChange(context);
        }
    }

    /**
     * Each step receives the application context, which the background threads then hold instead
     * of the caller's context. reportNetWorkErrorTask must run before lastNetworkType is updated,
     * because it compares the current type with the previous one; in the other order the two would
     * always be equal.
     */
    public void handleNetworkChange(final Context context) {
        tryStartBackgroundLoginServer(context.getApplicationContext());

        dealBackTask(context.getApplicationContext());

        checkPushMsg(context.getApplicationContext());

        checkLogoAdvert(context.getApplicationContext());

        reportNetWorkErrorTask(context.getApplicationContext());

        // Recorded last so that the next broadcast can detect a type change.
        lastNetworkType = getNetworkType(context.getApplicationContext());
    }

    private void tryStartBackgroundLoginServer(Context context) {
    }

    private void reportNetWorkErrorTask(final Context context) {
        // Reports only when online and when the type code differs from the previous broadcast's,
        // e.g. Wi-Fi to 4G; while a link is still connecting, checkNetwork is already true but
        // getNetworkType returns the no-network code, which also counts as a change. The online
        // report then runs on a new thread only if foreachTask returns true.
        if (NetworkUtil.checkNetwork(context) && lastNetworkType != NetworkUtil.getNetworkType(context)) {
            if (ReportExDealCenter.getInstance().foreachTask(context, 1, false)) {
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        ReportExDealCenter.getInstance().onNetWorkOnline(context);
                    }
                }).start();
            }
        }
    }

    /**
     * 开启设置网络界面
     *
     * @param context
     */
    public static void startSetNetworkActivity(Context context) {
        // Targets the system Settings wireless screen by explicit component; if the device has no
        // such activity, startActivity throws ActivityNotFoundException, which is not caught here.
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.android.settings",
                "com.android.settings.WirelessSettings"));
        intent.setAction("android.intent.action.VIEW");
        context.startActivity(intent);
    }

    /**
     * The lock covers only creating and starting the thread; each call starts its own thread, and
     * the notifications run outside the lock.
     */
    private synchronized void dealBackTask(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The push service is started only when online and logged in; the manager
                // notifications below run regardless of connectivity.
                if (checkNetwork(context.getApplicationContext())) {
                    if (GlobalConfig.getInstance().isLogined(context)) {
                        ActivityUtil.startPushService(context.getApplicationContext());
                    }
                }

                // Logic objects from LogicBuilder may be null and are checked; the singleton
                // managers below are called unconditionally.
                ITasksManagerLogic logic = (ITasksManagerLogic) LogicBuilder.
                        getInstance(context.getApplicationContext()).getLogicByInterfaceClass(ITasksManagerLogic.class);
                if (logic != null) {
                    logic.handleNetworkChange();
                }

                ICalendarLogic calendarLogic = (ICalendarLogic) LogicBuilder.
                        getInstance(context.getApplicationContext()).getLogicByInterfaceClass(ICalendarLogic.class);
                if (calendarLogic != null) {
                    calendarLogic.notifyNetworkUpdated();
                }

                MusicBackupManager.getInstance().handleNetworkChange();

                WeChatBackupManager.getInstance().handleNetworkChange();

                BackupTaskManager.getInstance(context).handleNetworkChange();

                AlbumAndVideoBackUpManager.getInstance().handleNetworkChange();

                RecoverManager.getInstance(context).handleNetworkChange();

                // Asks the discovery tab to refresh only after every manager above has been
                // notified on this thread.
                MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.CloudStoreMessage.UPDATE_DISCOVERY_TAB_DATA);
            }
        }).start();

    }


    /**
     * MsgPushUtil.onNetworkChange runs on its own new thread, so the broadcast handling does not
     * wait for it.
     */
    private void checkPushMsg(final Context context) {

        //check push msg network change
        new Thread(new Runnable() {

            @Override
            public void run() {
                MsgPushUtil.onNetworkChange(context);
            }
        }).start();
    }

    public static void showNetChangeBackupToast(final Context context) {
        // The toast appears only off Wi-Fi, when the Wi-Fi-only backup setting is on and either
        // SMS auto-sync or one of the two sync directories looked up by ID is enabled.
        if (!isWifi(context)) {
            SyncDirInfo smsDirInfo = AutoSyncSetting.getInstance().getSyncDirInfo("00019700101000000043");
            SyncDirInfo callLogDirInfo = AutoSyncSetting.getInstance().getSyncDirInfo("00019700101000000044");

            if (ConfigUtil.getAutoBackupWifiSet(context) && (ConfigUtil.getSMSAutoSyncSeting(context) || smsDirInfo.isEnabled() || callLogDirInfo.isEnabled())) {
                ToastUtils.showToast(context, FileUtil.ToDBC(context.getString(R.string.setting_auto_sync_under_wifi)));
            }
        }
    }
}
