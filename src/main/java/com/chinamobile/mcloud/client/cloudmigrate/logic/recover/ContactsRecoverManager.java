/*
 * Restores the user's contacts from the cloud through the contact SDK's ContactManager and reports
 * the run to a RecoverCallback, always with task type 1. As a Handler on the main looper it
 * receives contact-count messages and its own delayed messages that start, restart or pause the
 * restore. contactsRecover checks permissions and the only-Wi-Fi setting, registers a connectivity
 * receiver, then runs syncContacts on a new thread with the listener. The listener's callbacks
 * supply the Auth, turn SDK progress into a 1–99 percentage and report completion or failure.
 * isNetError marks a pause caused by the network so the receiver can resume, isRegister guards
 * receiver registration, and clear resets the progress state.
 */
package com.chinamobile.mcloud.client.cloudmigrate.logic.recover;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.chinamobile.icloud.im.aoe.util.AOEHelperUtils;
import com.chinamobile.icloud.im.sync.model.Auth;
import com.chinamobile.icloud.im.sync.model.RawContact;
import com.chinamobile.icloud.im.sync.platform.ContactManager;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.cloudmigrate.logic.RecoverCallback;
import com.chinamobile.mcloud.client.cloudmigrate.logic.taskinterface.IRecover;
import com.chinamobile.mcloud.client.framework.app.BaseApplication;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.backup.contacts.ContactUtil;
import com.chinamobile.mcloud.client.logic.backup.contacts.IContactsLogic;
import com.chinamobile.mcloud.client.logic.backup.contacts.LoginContactsTask;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.PermissionHelper;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Extends Handler so that count results and delayed start, restart and pause requests all arrive
 * in handleMessage on the main thread.
 */
public class ContactsRecoverManager extends Handler implements IRecover {
    private static String TAG = "ContactsRecoverManager";

    /**
     * Receives contact totals for display; handleMessage passes storage as the count times 100 and
     * reports -1 with storage 0 when no count is available.
     */
    public interface ContactRecoverNumCallBack {
        void getContactCloudNum(int num, long storage);//获取通讯录云端数量

        void getContactLocalNum(int num, long storage);//获取通讯录手机端数量
    }

    public static final int ContactsReocverDelayDo = 321;//延迟1S恢复通讯录
    public static final int ContactsRecoverDelayDoIt = 322;//延迟恢复通讯录
    /**
     * Delayed message whose only effect is onPause(1, 4); the receiver and changeSetting post it
     * before or instead of a restart.
     */
    public static final int ContactsRecoverDelayPause = 323;
    /**
     * Last known cloud total, loaded from and saved to local config; onProgress scales it into a
     * completed count and onSync reports it on completion.
     */
    private int cloudContactsNum = -1;
    private int localContactsNum = -2;
    /**
     * True when the current pause was caused by the network, so NetworkChangeReceiver restarts the
     * restore once a usable connection returns; cancelOpr and onSync reset it.
     */
    private boolean isNetError;
    //恢复类型
    private int syncType = 0;
    /**
     * SDK counter value seen by the previous onProgress call; onProgress turns the difference into
     * a progress increment.
     */
    private int lastValue = 0;
    /**
     * Highest percentage reported so far in this run, kept between 1 and 99 by onProgress and
     * reset to 0 by clear.
     */
    private float progress = 0;
    /**
     * Sum of the add, delete and replace counts parsed from a type "1" response; onProgress
     * divides by it to weigh each local change.
     */
    private int changeCountLocal;
    private int changeCountCloud;

    private Context mContext;
    private Auth mAuth;
    private RecoverCallback mRecoverCallback;
    private ContactRecoverNumCallBack numCallBack;
    private String phoneNumber;

    private IContactsLogic mContactsLogic;

    /**
     * mContext is assigned first because exchangeToken and the config reads below use it. The
     * receiver and filter are only built here; contactsRecover registers them.
     */
    public ContactsRecoverManager(Context context) {
        super(Looper.getMainLooper());
        this.mContext = context;
        exchangeToken();
        phoneNumber = ConfigUtil.getPhoneNumber(context);
        mContactsLogic = (IContactsLogic) LogicBuilder.getInstance(context).getLogicByInterfaceClass(IContactsLogic.class);
        if (ContactManager.getInstance() == null) {
            ContactManager.init(context);
        }
        // Cached counts are keyed by the phone number, so each account on the device keeps its own
        // last totals.
        cloudContactsNum = ConfigUtil.LocalConfigUtil.getInt(mContext, phoneNumber + "contacts_last_cloud_num");
        localContactsNum = ConfigUtil.LocalConfigUtil.getInt(mContext, phoneNumber + "contacts_last_local_num");
        //监听网络管理
        networkChangeReceiver = new NetworkChangeReceiver();
        intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
    }

    /**
     * Splits text into lines and each line on ':' and stores the first two pieces as key and
     * value. For example "add:3\ndelete:1" gives add→3 and delete→1. A line "a:b:c" stores a→b,
     * lines without ':' are skipped, and a repeated key keeps its last value.
     */
    private void creatLogMap(Map<String, String> map, String string) {
        if (StringUtils.isEmpty(string)) {
            return;
        }
        String[] ss = string.split("\n");
        for (String s : ss) {
            String[] sss = s.split(":");
            if (sss.length >= 2) {
                map.put(sss[0], sss[1]);
            }
        }
    }

    /**
     * A valid token needs no work. Otherwise the exchange runs on a new thread and the constructor
     * does not wait for it.
     */
    private void exchangeToken() {
        if (ContactUtil.isEffectiveToken(mContext))
            return;

        ThreadRunner.runInNewThread(new Runnable() {
            @Override
            public void run() {
                ContactUtil.checkAndExchangeToken(mContext);
            }
        });
    }

    /**
     * Counts as failure a result code of 0 or any nonzero error code, and returns true in that
     * case. With an exception it forwards (0, -1), which matches no case in onDeliverError, so
     * only the log line remains. Without one it forwards the Auth codes.
     */
    private boolean onsdkDeliverError(Auth auth, Exception e) {
        int rCode = auth.getResult_code();
        int eCode = auth.getError_code();
        if (rCode == 0 || eCode != 0) {
            LogUtil.e(TAG, "rCode:" + rCode + "--eCode:" + eCode);
            if (e != null) {
                onDeliverError(0, -1);
            } else {
                onDeliverError(rCode, eCode);
            }
            return true;
        }
        return false;
    }

    /**
     * Watches connectivity and Wi-Fi changes while a restore is registered. Its behaviour depends
     * on whether the current pause came from the network.
     */
    class NetworkChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Returns without action when no context is set.
            if (mContext != null) {
                ConnectivityManager connectionManager = (ConnectivityManager) mContext
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectionManager.getActiveNetworkInfo();
                LogUtil.i(TAG, "isNetError" + isNetError);
                // Network-caused pause: this is the only path that restarts the restore on its own
                // after a connection returns.
                if (isNetError) {
                    //切换后再回来的情况
                    if (networkInfo != null && networkInfo.isAvailable()) {//有网络连接
                        // The pause message (100 ms) is queued ahead of the restart (200 ms), so
                        // the callback sees onPause before contactsRecover calls onStart again.
                        Message message = obtainMessage();
                        message.what = ContactsRecoverDelayPause;
                        sendMessageDelayed(message, 100);
                        LogUtil.i(TAG, "isAvailable");
                        // allow is true when the only-Wi-Fi setting is off. On mobile data with
                        // only-Wi-Fi on, no restart is queued and isNetError stays true, so a
                        // later move to Wi-Fi restarts the restore.
                        boolean allow = !ConfigUtil.getCloudMigrateRecoveOnlyWifiSet(CCloudApplication.getContext());
                        if (NetworkUtil.isWifi(CCloudApplication.getContext())) {
                            Message message1 = obtainMessage();
                            message1.what = ContactsRecoverDelayDoIt;
                            sendMessageDelayed(message1, 200);
                            isNetError = false;
                        } else {
                            if (allow) {
                                Message message1 = obtainMessage();
                                message1.what = ContactsRecoverDelayDoIt;
                                sendMessageDelayed(message1, 200);
                                isNetError = false;
                                LogUtil.i(TAG, "noAvailable");
                            }
                        }
                    } else { //无网络连接
                        // Connection lost again while already paused: any running SDK sync is
                        // cancelled and another pause is posted.
                        if (ContactManager.getInstance().isRunning()) {
                            LogUtil.i(TAG, "cancelOpr1");
                            ContactManager.getInstance().cancel();
                        }
                        Message message = obtainMessage();
                        message.what = ContactsRecoverDelayPause;
                        sendMessageDelayed(message, 200);
                        LogUtil.i(TAG, "noAvailable");
                    }
                } else {
                    // While a restore runs normally, a change to a connected network needs no
                    // action.
                    if (networkInfo != null && networkInfo.isAvailable()) {//有网络连接

                    } else {
                        // Connection lost during a normal run: the sync is cancelled and the pause
                        // reported at once, with code 4 when only-Wi-Fi is set and 1 otherwise.
                        // isNetError is not set on this path, so reconnecting does not by itself
                        // restart the restore.
                        if (ContactManager.getInstance().isRunning()) {
                            LogUtil.i(TAG, "cancelOpr");
                            ContactManager.getInstance().cancel();
                        }
                        if (mRecoverCallback != null) {
                            boolean onlyWifi = ConfigUtil.getCloudMigrateRecoveOnlyWifiSet(context);
                            mRecoverCallback.onPause(1, onlyWifi ? 4 : 1);
                        }
                    }
                }
            }
        }
    }

    //Handler消息回调
    @Override
    public void handleMessage(Message msg) {
        // The two large codes carry counts in arg1. A negative cloud count leaves cloudContactsNum
        // unchanged and reports -1. A local count of -1 reports -1. Any other local value, even
        // one below -1, is stored in localContactsNum and saved under the red-number key. Only
        // values of 0 or more go to the callback and the last-local key.
        super.handleMessage(msg);
        switch (msg.what) {
            case 1342177284://云端通讯录数量
                if (msg.arg1 >= 0) {
                    cloudContactsNum = msg.arg1;
                    if (numCallBack != null) {
                        numCallBack.getContactCloudNum(cloudContactsNum, cloudContactsNum * 100);
                    }
                    ConfigUtil.LocalConfigUtil.putInt(mContext, phoneNumber + "contacts_last_cloud_num", cloudContactsNum);
                } else {
                    if (numCallBack != null) {
                        numCallBack.getContactCloudNum(-1, 0);
                    }
                }
                LogUtil.i(TAG, "NOTIFY_CLOUD_CONTACTS_NUM" + cloudContactsNum);
                break;
            case 1342177285://手机端通讯录数量
                localContactsNum = msg.arg1;
                if (localContactsNum != -1) {
                    if (localContactsNum >= 0) {
                        if (numCallBack != null) {
                            numCallBack.getContactLocalNum(localContactsNum, localContactsNum * 100);
                        }
                        ConfigUtil.LocalConfigUtil.putInt(mContext, phoneNumber + "contacts_last_local_num", localContactsNum);
                    }
                    ConfigUtil.LocalConfigUtil.putInt(mContext, phoneNumber + "menu_contacts_small_red_num", localContactsNum);
                } else {
                    if (numCallBack != null) {
                        numCallBack.getContactLocalNum(-1, 0);
                    }
                }
                LogUtil.i(TAG, "NOTIFY_LOCAL_CONTACTS_NUM" + localContactsNum);
                break;
            // Queued by contactsRecover one second after cancelling a running contacts task. It
            // repeats that method's direct start: set action 24, clear the auto-sync relations,
            // then sync on a new thread.
            case ContactsReocverDelayDo://重新恢复通讯录
                listener.setAction(24);
                ThreadRunner.runInNewThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.i(TAG, "contactsRecover");
                        sdkClearRelationship();
                        ContactManager.getInstance().syncContacts(listener);
                    }
                });
                break;
            case ContactsRecoverDelayDoIt:
                contactsRecover();
                break;
            case ContactsRecoverDelayPause:
                if (mRecoverCallback != null) {
                    mRecoverCallback.onPause(1, 4);
                }
                break;
        }
    }

    /**
     * Acts only when the device is not on Wi-Fi. If mobile data is allowed (only-Wi-Fi off) the
     * restore starts again. Otherwise any running sync is cancelled and a pause is posted after
     * 200 ms. On Wi-Fi nothing changes.
     */
    @Override
    public void changeSetting() {
        boolean allow = !ConfigUtil.getCloudMigrateRecoveOnlyWifiSet(CCloudApplication.getContext());
        if (!NetworkUtil.isWifi(CCloudApplication.getContext())) {
            if (allow) {
                LogUtil.i(TAG, "allow");
                contactsRecover();
            } else {
                LogUtil.i(TAG, "!allow");
                if (ContactManager.getInstance().isRunning()) {
                    LogUtil.i(TAG, "cancelOpr");
                    ContactManager.getInstance().cancel();
                }
                Message message = obtainMessage();
                message.what = ContactsRecoverDelayPause;
                sendMessageDelayed(message, 200);
            }
        }
    }

    @Override
    public void handleNetworkChange() {
    }

    @Override
    public void stop() {
        cancelOpr();
    }

    /**
     * The pause type is ignored, so pausing works exactly like stop.
     */
    @Override
    public void pause(int type) {
        cancelOpr();
    }

    /**
     * Entry point for starting or restarting a restore; recover, retry, changeSetting and the
     * delayed DoIt message all call it.
     */
    public void contactsRecover() {
        LogUtil.i(TAG, "contactsRecover");
        LogUtil.i(TAG, "contactsRecover" + "+checkForFactor");
        if (ContactUtil.checkContactsPermissions(mContext)) {
            // A cloud total of 0 ends the call at once with onFail and the reason
            // "permission_deny", before anything is registered.
            if (cloudContactsNum == 0) {//没有数据，直接返回失败
                if (mRecoverCallback != null) {
                    mRecoverCallback.onFail(1, "permission_deny", new Exception());
                }
                return;
            }
            // The flag stops a second registerReceiver when the restore is restarted.
            if (!isRegister) {
                mContext.registerReceiver(networkChangeReceiver, intentFilter);
                isRegister = true;
            }
            // allow is true when the only-Wi-Fi setting is on. Off Wi-Fi, the run pauses with code
            // 4 and sets isNetError so the receiver can resume it later. The flag is set only when
            // a callback exists.
            boolean allow = ConfigUtil.getCloudMigrateRecoveOnlyWifiSet(CCloudApplication.getContext());
            if (allow) {//仅wifi允许恢复
                if (!NetworkUtil.isWifi(CCloudApplication.getContext())) {
                    if (mRecoverCallback != null) {
                        mRecoverCallback.onPause(1, 4);
                        isNetError = true;
                    }
                    return;
                }
            }
            if (mRecoverCallback != null) {
                mRecoverCallback.onStart(1);
            }
            isRegister = true;
            // If another contacts task is running, it is cancelled through IContactsLogic and the
            // start is retried one second later through ContactsReocverDelayDo instead of running
            // alongside it.
            if (ContactUtil.isContactsRunning(mContext)) {//通讯录任务正在运行
                mContactsLogic.sdkCancelTask();
                Message message = obtainMessage();
                message.what = ContactsReocverDelayDo;
                sendMessageDelayed(message, 1 * 1000);
            } else {
                // Action 24 must be set before syncContacts because the SDK reads it back through
                // listener.getAction.
                listener.setAction(24);
                ThreadRunner.runInNewThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.i(TAG, "contactsRecover");
                        sdkClearRelationship();
                        ContactManager.getInstance().syncContacts(listener);
                    }
                });
            }
        } else {
            if (mRecoverCallback != null) {
                mRecoverCallback.onFail(1, "permission_deny", new Exception());
            }
        }

    }

    //注销监听
    public void cancelOpr() {
        // The progress state is reset only when an SDK sync was actually cancelled. isNetError is
        // always cleared so the receiver will not restart the run.
        if (ContactManager.getInstance().isRunning()) {
            LogUtil.i(TAG, "cancelOpr");
            ContactManager.getInstance().cancel();
            clear();
        }
        isNetError = false;
        // The flag keeps each registration matched by exactly one unregisterReceiver, which
        // Android rejects for a receiver that is not registered.
        if (isRegister) {
            isRegister = false;
            mContext.unregisterReceiver(networkChangeReceiver);
        }
    }

    /**
     * changeCountLocal and changeCountCloud are kept, so the next run reuses them until a new type
     * "1" response replaces them.
     */
    public void clear() {
        syncType = 0;
        progress = 0;
        lastValue = 0;
    }

    /**
     * A null callback is ignored and nothing starts. Otherwise the callback is kept for retry and
     * every later report.
     */
    @Override
    public void recover(RecoverCallback callback) {
        if (callback != null) {
            mRecoverCallback = callback;
            contactsRecover();
        }
    }

    /**
     * Works only after recover has stored a callback.
     */
    @Override
    public void retry() {
        if (mRecoverCallback != null) {
            contactsRecover();
        }
    }

    /**
     * A negative cached cloud total is raised to 0 before the counts are requested. With a
     * network, this handler is passed to ContactUtil for the local and cloud counts, which the
     * count cases in handleMessage read from arg1. Without a network only the cloud side is
     * reported, as -1, and no local count is requested.
     */
    public void loadContactsData(ContactRecoverNumCallBack callBack) {
        this.numCallBack = callBack;
        if (cloudContactsNum < 0) {
            cloudContactsNum = 0;
        }
        boolean connState = NetworkUtil.checkNetwork(mContext);
        if (connState) {
            ContactUtil.notifyChangeLocalNum(mContext, this);
            ContactUtil.notifyChangeCloudNum(mContext, this);
        } else {
            if (numCallBack != null) {
                numCallBack.getContactCloudNum(-1, 0);
            }
        }
    }

    /**
     * Maps selected SDK error codes to failures; any other code falls through with only the log
     * line. Cases -32074 and -32032 also run a third-party contacts login on a new thread after
     * reporting the failure.
     */
    public void onDeliverError(int rCode, int eCode) {
        LogUtil.d(TAG, "onDeliverError");
        switch (eCode) {
            case -32602: {
                if (mRecoverCallback != null) {
                    mRecoverCallback.onFail(1, "network_deny", new Exception());
                }
            }
            break;
            case -32074:
            case -32032: {
                if (mRecoverCallback != null) {
                    mRecoverCallback.onFail(1, "network_deny", new Exception());
                }
                ThreadRunner.runInNewThread(new Runnable() {
                    @Override
                    public void run() {
                        LoginContactsTask loginContactsTask = new LoginContactsTask(mContext);
                        loginContactsTask.thirdLogin();
                    }
                });
            }
            break;
            case -32023: {
                if (mRecoverCallback != null) {
                    mRecoverCallback.onFail(1, mContext.getString(R.string.contacts_sync_countlimit), new Exception());
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * SDK callbacks for the sync started by contactsRecover. They supply Auth and action to the
     * SDK and turn its progress and results into RecoverCallback calls.
     */
    private ContactManager.SyncListener listener = new ContactManager.SyncListener() {

        //同步开始
        @Override
        public void onPreExecuteAuthSession(Auth auth) {
            // Setting the result code to 1 lets getAuth keep reusing the cached Auth instead of
            // rebuilding it.
            if (mAuth != null) {
                mAuth.setResult_code(1);
            }
        }

        // The parameter mAuth hides the field of the same name, so only the SDK's Auth is checked.
        // The failure test matches onsdkDeliverError. A timeout pauses the run with code 4 or 1
        // and sets isNetError for the receiver. Both paths pass the error code to
        // contactsException, and a non-timeout failure also starts a third-party login on a new
        // thread.
        @Override
        public void onAuthSession(Auth mAuth, boolean isNetOut) {
            LogUtil.d(TAG, "onAuthSession getResult_code:" + mAuth.getResult_code() + " timeOut:" + isNetOut);
            if (mAuth.getResult_code() == 0 || mAuth.getError_code() != 0) {
                if (mRecoverCallback != null) {
                    if (isNetOut) {
                        boolean onlyWifi = ConfigUtil.getCloudMigrateRecoveOnlyWifiSet(mContext);
                        mRecoverCallback.onPause(1, onlyWifi ? 4 : 1);
                        isNetError = true;
                        LogUtil.d(TAG, "1isNetError==true");
                    }
                }
                String message = mAuth.getError_message();
                int error = mAuth.getError_code();
                LogUtil.i(TAG, "onAuthSession getError_code:" + error + "异常msg:" + message);
                if (isNetOut) {
                    ((IContactsLogic) LogicBuilder.getInstance(mContext).getLogicByInterfaceClass(IContactsLogic.class))
                            .contactsException("" + error, mContext);
                } else {
                    ((IContactsLogic) LogicBuilder.getInstance(mContext).getLogicByInterfaceClass(IContactsLogic.class))
                            .contactsException("" + error, mContext);
                    ThreadRunner.runInNewThread(new Runnable() {
                        @Override
                        public void run() {
                            LoginContactsTask loginContactsTask = new LoginContactsTask(mContext);
                            loginContactsTask.thirdLogin();
                        }
                    });
                }
            }
        }

        // Only type "1" responses are parsed; they hold the change counts that onProgress needs.
        @Override
        public void httpResponseText(String response, String type) {
            LogUtil.i(TAG, "httpResponseText" + response + "-----" + type);
            if ("1".equals(type))
                parseResponseText(response);
        }

        // The SDK reads the stored action back through getAction; contactsRecover sets 24 before
        // each sync and clear resets it to 0.
        @Override
        public void setAction(int i) {
            LogUtil.i(TAG, "setAction" + i);
            syncType = i;
        }

        @Override
        public int getAction() {
            LogUtil.i(TAG, "getAction");

            return syncType;
        }

        // The cached Auth is rebuilt whenever it is missing or its result code is not 1, keeping
        // only its auto-sync flag. The device id is set only when READ_PHONE_STATE is granted, and
        // username and user id only when they are non-null.
        @Override
        public Auth getAuth() {
            boolean isAuto = false;
            if (mAuth != null) {
                isAuto = mAuth.isAutoSync();
            }
            if (mAuth == null || mAuth.getResult_code() != 1) {
                mAuth = new Auth();
                mAuth.setSession(getAuthToken());
                mAuth.setThirdPart(true);
                String deviceId = PermissionHelper.checkPermissions(mContext, Manifest.permission.READ_PHONE_STATE) ? AOEHelperUtils.getUUID(mContext) : null;
                mAuth.setDeviceId(deviceId);
                mAuth.setChannelId("mcontact_sdk_huawei");
                mAuth.setAutoSync(isAuto);
                String username = ConfigUtil.LocalConfigUtil.getString(mContext, "phone_number");
                if (username != null) {
                    mAuth.setUsername(username);
                }
                String userId = ContactUtil.getMcloudContactUserId(mContext);
                LogUtil.d(TAG, "getUserId from saved:" + userId);
                if (userId != null) {
                    mAuth.setUserId(userId);
                }
            }
            return mAuth;
        }

        // The exception argument is always null here, so a failed Auth goes to onDeliverError with
        // its own result and error codes.
        @Override
        public void onExecuting(Auth auth, int action) {
            LogUtil.i(TAG, "onExecuting----" + action);
            onsdkDeliverError(auth, null);
        }

        @Override
        public String getAuthToken() {

            return ContactUtil.getMcloudAccountToken(mContext);
        }

        // Action 16 maps current/size onto 0–50: current 30 of 60 gives 25. Other actions add
        // (current − lastValue) × 40 / changeCountLocal to progress: progress 25, lastValue 10,
        // current 20 and 100 changes give 29. A zero size or zero change count leaves pc at 0.
        @Override
        public void onProgress(Auth auth, int action, int current, int size) {
            LogUtil.i(TAG, "onProgress----" + action + "----" + current + "----" + size + "----");
            float pc = 0;
            // A counter that has not advanced past the last value is taken as a new count, so
            // lastValue restarts at 0 and the whole current value counts as the increment.
            if (current <= lastValue) {
                lastValue = 0;
            }
            if (16 == action) {
                if (size == 0) {

                } else {
                    pc = (int) (((float) current / (float) size) * 50);//进度减半
                    LogUtil.d(TAG, "当前进度: " + pc + "   action:" + action);
                }
            } else {
                if (changeCountLocal == 0) {

                } else {
                    pc = progress + ((float) ((current - lastValue) * 40) / (float) changeCountLocal);
                    LogUtil.d(TAG, "当前进度: " + pc + "   action:" + action);
                }
            }
            lastValue = current;
            // 0 is raised to 1 and anything from 99 up is held at 99, so the reported range stays
            // 1–99 until onSync reports completion.
            if (pc == 0) {
                pc = 1;
            }
            if (pc >= 99) {
                pc = 99;
            }
            if (pc >= progress)
                progress = pc;
            // The percentage is scaled to the cloud total: pc 29 with 200 contacts gives 58,
            // reported as (58, 5800). Below 1 the report is fixed at 1 item and 100.
            int completeSize = (int) (pc * cloudContactsNum / 100);
            if (mRecoverCallback != null) {
                if (completeSize < 1) {
                    mRecoverCallback.onProgress(1, 1, 100, 1024 * 10);
                } else {
                    mRecoverCallback.onProgress(1, completeSize, completeSize * 100, 1024 * 10);
                }
            }
            LogUtil.d(TAG, "  completeSize: " + completeSize + "  speed:" + 1024);
        }

        // Success reports the cloud total as complete. A failure with -32023 also shows a toast,
        // and any other failure gets a generic message. Every outcome clears isNetError and
        // unregisters the receiver, ending the run.
        @Override
        public void onSync(final Auth auth, int action, boolean b) {
            LogUtil.i(TAG, "onSync" + b);
            if (b) {
                LogUtil.d(TAG, "当前进度: " + 100 + "   action:" + action);
                if (mRecoverCallback != null) {
                    mRecoverCallback.onComplete(1, cloudContactsNum, cloudContactsNum * 100);
                }
                clear();
            } else {
                int error = auth.getError_code();
                String msg = auth.getError_message();
                clear();
                if (error == -32023) {
                    if (mRecoverCallback != null) {
                        mRecoverCallback.onFail(1, mContext.getString(R.string.contacts_download_countlimit), new Exception());
                    }
                    ToastUtil.showDefaultToast(BaseApplication.getInstance(), mContext.getString(R.string.contacts_download_countlimit));
                } else {
                    if (mRecoverCallback != null) {
                        mRecoverCallback.onFail(1, "通讯录恢复失败，请稍后重试", new Exception());
                    }
                }
            }
            isNetError = false;
            if (isRegister) {
                isRegister = false;
                mContext.unregisterReceiver(networkChangeReceiver);
            }
        }

        @Override
        public void onPreAck(Auth auth) {

        }

        @Override
        public void onAck(Auth auth, String s) {

        }

        // Network errors are recognised only by the exception's text. ConnectException or
        // UnknownHostException set isNetError without onFail, so the receiver can resume. Text
        // with "Permission" fails as permission_deny, and anything else fails with the exception
        // text. With no callback set, only the log line runs.
        @Override
        public void onThrowException(Auth mAuth, int action, final Exception error) {
            if (mRecoverCallback != null) {
                if (error.toString().contains("ConnectException") || error.toString().contains("UnknownHostException")) {
                    isNetError = true;
                    LogUtil.d(TAG, "2isNetError==true");
                } else {
                    if (error.toString().contains("Permission")) {
                        mRecoverCallback.onFail(1, "permission_deny", error);
                    } else {
                        isNetError = true;
                        mRecoverCallback.onFail(1, error.toString(), error);
                    }
                }
                clear();
            }

            LogUtil.i(TAG, "onThrowException" + error.toString());
        }

        // Any failed records fail the whole run. The list itself is not inspected.
        @Override
        public void onSyncFailData(List<RawContact> list) {
            if (mRecoverCallback != null) {
                mRecoverCallback.onFail(1, "通讯录备份失败，请稍后重试", new Exception());
            }
        }

        // Same channel string that getAuth sets on a new Auth.
        @Override
        public String getFrom() {
            return "mcontact_sdk_huawei";
        }

        @Override
        public String getUser_2() {
            return null;
        }

        @Override
        public void isRuning(Auth auth) {

        }

        @Override
        public void onDeleteContacts(List<RawContact> list) {
            LogUtil.i(TAG, "onDeleteContacts");
        }

        // Both access checks always return true; contactsRecover checks permissions before the
        // sync starts.
        @Override
        public boolean isContactCanReadAndWrite() {
            return true;
        }

        @Override
        public boolean isReContactCanReadAndWrite() {
            return true;
        }
    };

    /**
     * Keys missing from the response give null, and Integer.valueOf(null) throws
     * NumberFormatException. The catch then keeps the earlier totals, though changeCountLocal may
     * be updated while changeCountCloud is not. For example "add:2\ndelete:1\nreplace:0" gives
     * changeCountLocal 3.
     */
    private void parseResponseText(String text) {
        String add = "";
        String replace = "";
        String delete = "";
        String serverAddIds = "";
        String serverUpdateIds = "";
        String serverDeleteIds = "";
        String serverNotSync = "";
        String serverfail = "";
        String serverafter = "";
        Map<String, String> logMap = new HashMap<>();
        creatLogMap(logMap, text);
        serverAddIds = logMap.get("serverAddIds");
        serverUpdateIds = logMap.get("serverUpdateIds");
        serverDeleteIds = logMap.get("serverDeleteIds");
        add = logMap.get("add");
        replace = logMap.get("replace");
        delete = logMap.get("delete");
        serverafter = logMap.get("serverafter");
        serverfail = logMap.get("serverfail");
        serverNotSync = logMap.get("serverNotSync");
        logMap.clear();
        try {
            changeCountLocal = Integer.valueOf(add) + Integer.valueOf(delete) + Integer.valueOf(replace);
            changeCountCloud = Integer.valueOf(serverAddIds) + Integer.valueOf(serverDeleteIds) + Integer.valueOf(serverUpdateIds);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the sync thread just before every syncContacts call and clears the SDK's auto-sync
     * relations for the saved contacts user id.
     */
    private void sdkClearRelationship() {
        String userId = ContactUtil.getMcloudContactUserId(mContext);
        ContactManager.clearAutoSyncRelationMap(mContext, userId);
    }

    /**
     * True while networkChangeReceiver is registered. contactsRecover sets it, and cancelOpr and
     * onSync clear it when they unregister.
     */
    private boolean isRegister;
    private IntentFilter intentFilter;
    private NetworkChangeReceiver networkChangeReceiver;
}
