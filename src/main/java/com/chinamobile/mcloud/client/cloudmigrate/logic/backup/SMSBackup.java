/*
 * Backs up the phone's SMS messages to the cloud through the MsgAPI BackupMsg operation, using one
 * shared instance and reporting to a BackupCallback with type 2. getMsgLocalCount loads the
 * messages not yet uploaded into smsLists, which backupMsg later turns into nodes. backup resets
 * all state, registers a network receiver and starts the upload only when the network setting
 * allows it. msgbackupCallback turns operation events into onStart, onPause, onProgress,
 * onComplete or onFail calls. The receiver pauses or resumes on Wi‑Fi and connectivity changes.
 * The flags iswifion, ishasnet, isPause and fromChangeSetting are shared by all these paths and
 * decide which pause code is sent and whether progress is shown.
 */
package com.chinamobile.mcloud.client.cloudmigrate.logic.backup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.cloudmigrate.logic.BackupCallback;
import com.chinamobile.mcloud.client.cloudmigrate.logic.taskinterface.IBackup;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.backup.manager.ITasksManagerLogic;
import com.chinamobile.mcloud.client.logic.backup.manager.TaskEnum;
import com.chinamobile.mcloud.client.logic.backup.sms.SMSUtil;
import com.chinamobile.mcloud.client.logic.backup.sms.UploadMultiMMS;
import com.chinamobile.mcloud.client.logic.model.sms.SMSModel;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.ShowSMSUtil;
import com.huawei.mcs.cloud.msg.MsgCallback;
import com.huawei.mcs.cloud.msg.api.MsgAPI;
import com.huawei.mcs.cloud.msg.node.MsgNode;
import com.huawei.mcs.cloud.msg.operation.BackupMsg;
import com.huawei.tep.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 短信备份
 */
public class SMSBackup implements IBackup {
    private static String TAG = "SMSBackupManager";

    private static SMSBackup singleton;

    private BackupMsg backupMsg = null;
    /**
     * Set before the worker thread assigns backupMsg, so a Wi‑Fi-enabled broadcast arriving in
     * that gap does not start a second upload.
     */
    private boolean backupStarted;

    private BackupCallback mBackupCallback;
    /**
     * Filled from progress event params: index 0 is the total, index 1 the uploaded count and
     * index 3 the failed count.
     */
    private int backUpTotal = 0;
    private int backUpProgress = 0;
    private int backUpFailed = 0;

    /**
     * 每条短信按20k估算
     */
    public static final int size = 1024 * 20;
    /**
     * True from a paused or pending event until changeSetting or any network broadcast clears it;
     * while true, progress is not reported.
     */
    private boolean isPause;
    private int finishNum;
    /**
     * Set only when changeSetting pauses for a mobile network; it makes the paused event send code
     * 1 instead of 4 when no network is left.
     */
    private boolean fromChangeSetting;
    /**
     * Progress-bar step in messages, clamped to 50..350 before it is scaled to bytes.
     */
    private int tempNum;
    private int lastFinishNum;
    /**
     * 网络转态监听
     */
    BroadcastReceiver netReceiver = null;

    /**
     * 判断是否有指定权限
     */
    public static boolean hasPermission(Context context, String permission) {
        // Runtime permissions exist only from API 23, so older systems count every permission as
        // granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            return true;
        }
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static SMSBackup getInstance() {
        // The instance is created lazily on first call and the same one is returned afterwards.
        if (singleton == null) {
            synchronized (SMSBackup.class) {
                if (singleton == null) {
                    singleton = new SMSBackup();
                }
            }
        }
        return singleton;
    }

    @Override
    public void stop() {
        // Cancels the running operation, if one was created; the worker thread may not have
        // assigned it yet.
        if (backupMsg != null) {
            Logger.i(TAG, " call backup msg cancel");
            backupMsg.cancel();
        }
        if (netReceiver != null) {
            // The field is nulled after unregistering so a later stop, success or error does not
            // unregister the same receiver twice, which Android rejects with an exception.
            CCloudApplication.getContext().unregisterReceiver(netReceiver);
            netReceiver = null;
        }
    }

    @Override
    public void pause(int backupType) {

    }

    @Override
    public void backup(BackupCallback backupCallback) {
        //初始化参数信息
        this.mBackupCallback = backupCallback;
        tempNum = 0;
        backUpTotal = 0;
        backUpProgress = 0;
        backUpFailed = 0;
        isPause = false;
        finishNum = 0;
        lastFinishNum = 0;
        fromChangeSetting = false;
        tempNum = 0;
        // A receiver left from an earlier run is unregistered before initReceiver registers a new
        // one.
        if (netReceiver != null) {
            CCloudApplication.getContext().unregisterReceiver(netReceiver);
        }
        netReceiver = null;
        backupMsg = null;
        backupStarted = false;
        iswifion = false;
        ishasnet = true;

        initReceiver();

        // When this setting is false, the upload starts only on Wi‑Fi; when true, it starts on any
        // network.
        boolean allow = ConfigUtil.getCloudMigrateBackupOnlyWifiSet(CCloudApplication.getContext());
        boolean isWifiNetwork = NetworkUtil.isWifi(CCloudApplication.getContext());
        boolean hasNetwork = NetworkUtil.checkNetworkV2(CCloudApplication.getContext());

        if (isWifiNetwork) {
            iswifion = true;
        }

        if (!allow) {
            // 仅允许在wifi网络情况下备份
            if (isWifiNetwork) {
                backupMsg();
            } else {
                // mobile网络
                if (backupCallback != null) {
                    if (hasNetwork) {
                        // Code 4 is sent when a network exists but is not Wi‑Fi, code 1 when there
                        // is no network at all.
                        backupCallback.onPause(2,4);
                    }else{
                        backupCallback.onPause(2,1);
                    }
                }
            }
        } else {
            // 允许在2/3/4G情况下备份
            backupMsg();
        }
    }

    /**
     * 设置改变
     */
    @Override
    public void changeSetting() {


        boolean allow = ConfigUtil.getCloudMigrateBackupOnlyWifiSet(CCloudApplication.getContext());
        boolean isWifiNetwork = NetworkUtil.isWifi(CCloudApplication.getContext());

        Logger.i(TAG, " changeSetting: allow: " + allow + " isWifiNetwork: " + isWifiNetwork);
        isPause = false;
        // With any network allowed, an operation that was never created is started, and an
        // existing paused one is resumed with exec.
        if (allow) {
            // 允许在2/3/4G情况下备份
            if (backupMsg == null) {
                backupMsg();
            } else {
                backupMsg.exec();
            }
        } else {
            // mobile 网络
            if (!isWifiNetwork) {
                //不允许在移动网络下备份，且当前网络是mobile网络
                fromChangeSetting = true;
                if (backupMsg != null) {
                    backupMsg.pause();
                }
            }
        }

    }

    public interface LoadSMSCallback {
        /**
         * The count passed here is the number of all local messages, not only those still to be
         * uploaded.
         */
        void onLocalCount(int localCount);
    }

    /**
     * Replaced on a worker thread by getMsgLocalCount and read by backupMsg; if backupMsg runs
     * first, it builds nodes from an empty list.
     */
    List<SMSModel> smsLists = new ArrayList<SMSModel>();

    public void getMsgLocalCount(LoadSMSCallback loadSMSCallback) {

        // Counting runs off the caller's thread, and the callback runs on that worker thread. If
        // loading throws, the callback receives a count of 0.
        ThreadRunner.runInNewThread(() -> {
            try {
                Logger.i(TAG, "getMsgLocalCount");
                HashMap<String, SMSModel> smsCountMap = new HashMap<String, SMSModel>();
                Map<String, SMSModel> localSmsMap = SMSUtil.getAllSmsAsMap(CCloudApplication.getContext());

                Logger.i(TAG, "backupMsg, sms size: " + (null == localSmsMap ? 0 : localSmsMap.size()));

                // smsCountMap starts empty and is handed to SMSUtil, which picks the messages not
                // yet uploaded out of the local map.
                smsLists = SMSUtil.getUnUploadSMS(CCloudApplication.getContext(), localSmsMap, smsCountMap);

                Logger.i(TAG, "backupMsg, smsLists size: " + smsLists.size());

                loadSMSCallback.onLocalCount(null == localSmsMap ? 0 : localSmsMap.size());
            } catch (Exception e) {
                e.printStackTrace();
                loadSMSCallback.onLocalCount(0);
            }
        });

    }

    /**
     * Runs on whatever thread the msg operation raises events from, and always returns 0.
     */
    private MsgCallback msgbackupCallback = (handle, operation, event, param, nodes) -> {
        switch (event) {
            case started: {
                Logger.i(TAG, "backup started");
                if (mBackupCallback != null) {
                    mBackupCallback.onStart(2);
                }
            }
            break;
            case canceled: {
                Logger.i(TAG, "backup canceled");
            }
            break;
            // A pending event is recorded with the task manager and then falls through into the
            // paused handling below.
            case pendding:
                Logger.i(TAG, "backup pendding");
                recordPenddingToTask();
            case paused: {
                boolean hasNetwork = NetworkUtil.checkNetworkV2(CCloudApplication.getContext());
                boolean isWifiNetwork = NetworkUtil.isWifi(CCloudApplication.getContext());

                Logger.i(TAG, "backup paused: hasNetwork " + hasNetwork);
                Logger.i(TAG, "backup paused: isWifiNetwork " + isWifiNetwork);
                Logger.i(TAG, "backup paused: fromChangeSetting " + fromChangeSetting);
                isPause = true;

                if (null != mBackupCallback) {
                    // Without fromChangeSetting, any pause is reported as code 4 whatever the
                    // network state.
                    if (fromChangeSetting) {
                        if (hasNetwork) {
                            mBackupCallback.onPause(2, 4);
                        } else {
                            mBackupCallback.onPause(2, 1);
                        }
                    } else {
                        mBackupCallback.onPause(2, 4);
                    }

                }


            }
            break;
            case resumed: {
                Logger.i(TAG, "backup resumed");
                if (mBackupCallback != null) {
                    mBackupCallback.onResume(2, 1);
                }

            }
            break;
            case progress: {
                Logger.i(TAG, "backup progress");
                // Read on each event, so a setting changed mid-upload takes effect on the next
                // progress report.
                boolean allow = ConfigUtil.getCloudMigrateBackupOnlyWifiSet(CCloudApplication.getContext());

                backUpTotal = param.paramInt[0];
                backUpProgress = param.paramInt[1];
                backUpFailed = param.paramInt[3];

                Logger.i(TAG, "progress backUpTotal: " + backUpTotal);
                Logger.i(TAG, "progress backUpProgress: " + backUpProgress);
                Logger.i(TAG, "progress backUpFailed: " + backUpFailed);

                // Failed messages count as finished, so the bar still reaches the total when some
                // fail.
                finishNum = backUpProgress + backUpFailed;
                if (mBackupCallback != null) {
                    long currentTime = System.currentTimeMillis();
                    // Reports are throttled to at most one per MIN_DELAY_TIME ms; lastTime of 0
                    // lets the very first report through.
                    if (currentTime - lastTime < MIN_DELAY_TIME && lastTime != 0) {
                        return 0;
                    }
                    lastTime = currentTime;
                    // tempNum is the increment over the last finished count, kept in
                    // lastFinishNum. For example, finishNum 120 first gives tempNum 120, and
                    // finishNum 300 next gives 300 - 120 = 180.
                    if (tempNum <= 0) {
                        tempNum = finishNum;
                    } else {
                        tempNum = finishNum - lastFinishNum;
                    }
                    lastFinishNum = finishNum;
                    // After these clamps tempNum is never 0 or below, so the first branch above
                    // runs only after backup resets tempNum to 0.
                    if (tempNum <= 0) { //数量太少，模拟值给个50，
                        tempNum = 50;
                    }
                    // For example finishNum 500 on the first report gives tempNum 500, capped to
                    // 350, and an increment of 350 * 20480 / 4 = 1792000 bytes.
                    if (tempNum >= 350) { //每次最多进度条增长350 bite
                        tempNum = 350;
                    }

                    // Progress is shown only with a network that is Wi‑Fi or allowed by the
                    // setting, and not while paused.
                    if ((this.iswifion || allow) && this.ishasnet && !isPause)
                        mBackupCallback.onProgress(2, finishNum, finishNum * size, tempNum * size / 4, null);
                }


            }
            break;
            case success: {
                Logger.i(TAG, "backup success");
                // The completed size is estimated as total times size; 10 messages give 10 * 20480
                // = 204800 bytes.
                backUpTotal = param.paramInt[0];

                // The network receiver is dropped on completion so later network changes cannot
                // restart or pause a finished backup.
                if (netReceiver != null) {
                    CCloudApplication.getContext().unregisterReceiver(netReceiver);
                    netReceiver = null;
                }

                if (mBackupCallback != null) {
                    mBackupCallback.onComplete(2, backUpTotal, backUpTotal * size);
                    Logger.i(TAG, "backup onComplete: " + backUpTotal);
                }
            }
            break;
            case error: {
                Logger.i(TAG, "backup error");

                if (netReceiver != null) {
                    CCloudApplication.getContext().unregisterReceiver(netReceiver);
                    netReceiver = null;
                }
                if (mBackupCallback != null) {
                    // No message text is passed; the exception is a new empty one, not one raised
                    // by the operation.
                    mBackupCallback.onFail(2, "", new Exception());
                }

            }
            break;
            default:
                break;
        }

        return 0;
    };


    /**
     * 是否连上wifi
     */
    private boolean iswifion = false;
    /**
     * 是否网络连接
     */
    private boolean ishasnet = true;

    private void initReceiver() {
        netReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                String action = intent.getAction();

                boolean hasnet = NetworkUtil.checkNetworkV2(CCloudApplication.getContext());
                // 是否允许2/3/4g 情况下备份
                boolean allow = ConfigUtil.getCloudMigrateBackupOnlyWifiSet(CCloudApplication.getContext());
                // Every broadcast clears the pause and change-setting flags before its own checks
                // run.
                isPause = false;
                fromChangeSetting = false;
                if ("android.net.wifi.WIFI_STATE_CHANGED".equals(action)) {//WIFI开关

                    int wifiState = intent.getIntExtra("wifi_state", 0);
                    Logger.i(TAG, "wifiState: " + wifiState);
                    Logger.i(TAG, "hasNetwork: " + hasnet);

                    switch (wifiState) {
                        case WifiManager.WIFI_STATE_DISABLING:

                            break;
                        case WifiManager.WIFI_STATE_DISABLED:
                            // Wifi已经关闭，判断是否允许2/3/4g下备份
                            if (!allow && backupMsg != null) {
                                backupMsg.pause();
                            }
                            iswifion = false;
                            break;
                        // Wi‑Fi coming on starts the upload if it never started, or resumes the
                        // existing operation; while the worker thread is still creating it,
                        // backupStarted stops a second start.
                        case WifiManager.WIFI_STATE_ENABLED:
                            iswifion = true;
                            if (backupMsg == null) {
                                if (!backupStarted) {
                                    backupMsg();
                                }
                            } else {
                                backupMsg.exec();
                            }
                            break;
                        default:
                            break;
                    }
                }

                if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {//网络状态

                    ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE); // 获取系统服务
                    // The state is read from the NetworkInfo extra carried by the broadcast.
                    NetworkInfo activeNetInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);

                    if (NetworkInfo.State.CONNECTED == activeNetInfo.getState()) {
                        // 如果是允许2/3/4g网络下备份，不需要更新进度
                        Logger.i(TAG, "\u6709\u7f51\u7edc\u94fe\u63a5 iswifion; " + iswifion);
                        Logger.i(TAG, "\u6709\u7f51\u7edc\u94fe\u63a5 allow; " + allow);
                        ishasnet = true;
                        // Connected without Wi‑Fi and without permission for mobile networks: the
                        // caller is told with code 4.
                        if (!iswifion && !allow) {
                            // 手机网络
                            if (mBackupCallback != null) {
                                mBackupCallback.onPause(2, 4);
                            }
                        }
                    } else {
                        Logger.i(TAG, "\u65e0\u7f51\u7edc\u94fe\u63a5");
                        // ishasnet false blocks progress reports until a connected broadcast sets
                        // it back.
                        ishasnet = false;
                        if (!iswifion && mBackupCallback != null) {
                            mBackupCallback.onPause(2, 1);
                        }
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // 注册receiver
        CCloudApplication.getContext().registerReceiver(netReceiver, filter);
    }

    /**
     * 短信备份
     */
    @SuppressWarnings("unchecked")
    private void backupMsg() {

        // Any running multi-MMS upload task is cancelled before the SMS backup starts.
        UploadMultiMMS.cancelTask();
        backupStarted = true;

        ThreadRunner.runInNewThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Logger.i(TAG, "backupMsgMsc     backupMsg.exec();");
                    // Nodes are built from smsLists, as loaded by the last getMsgLocalCount run.
                    MsgNode[] msgNodes = ShowSMSUtil.getMsgNodes(CCloudApplication.getContext(), smsLists, true);

                    // The operation is created and executed on the worker thread, so backupMsg
                    // stays null for a short time after this method returns.
                    backupMsg = (BackupMsg) MsgAPI.backupMsg(this, msgNodes, null, msgbackupCallback);
                    backupMsg.exec();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Failures while building nodes or starting the operation are reported as
                    // onFail with the caught exception.
                    if (mBackupCallback != null) {
                        mBackupCallback.onFail(2, "", e);
                    }
                }
            }
        });


    }

    private void recordPenddingToTask() {
        // Looks up the task manager logic; if none is registered, the pending state is not
        // recorded.
        ITasksManagerLogic logic = (ITasksManagerLogic) LogicBuilder.getInstance(CCloudApplication.getContext()).getLogicByInterfaceClass(ITasksManagerLogic.class);
        if (logic != null) {
            logic.recordPendding(TaskEnum.TaskActionType.SMS);
        }
    }

    private static final int MIN_DELAY_TIME = 1000;
    /**
     * Static and never reset by backup, so the throttle spans runs and every instance.
     */
    private static long lastTime;
}
