/*
 * Runs contact backup, restore and two-way sync through one of two engines: a bound external
 * auto-sync service reached over a binder interface, or the in-process ContactManager SDK when no
 * service is connected. Most entry points check iCloudService first and take the SDK path when it
 * is null, so the connection state set up by initService and bindAutoService decides which engine
 * runs. Progress and results from both engines reach one ContactSyncListener, whose callback turns
 * them into UI messages, notifications and saved status values. The class also schedules repeating
 * sync alarms, pages cloud contacts into a shared list, maps server error codes to a stored
 * policy, and forwards duplicate-merge calls to MergerContactsManager.
 */
package com.chinamobile.mcloud.client.logic.backup.contacts;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.os.SystemClock;

import cn.evledex.library.util.StringUtil;

import com.chinamobile.contacts.im.service.IAutoSyncActionListenerCallback;
import com.chinamobile.contacts.im.service.IContactAutoSyncService;
import com.chinamobile.contacts.sdk.model.CapacityContact;
import com.chinamobile.contacts.sdk.model.SimpleRawContact;
import com.chinamobile.contacts.sdk.model.TimeItem;
import com.chinamobile.contacts.sdk.utils.MergerContactsManager;
import com.chinamobile.contacts.sdk.utils.TimeMachineManager;
import com.chinamobile.icloud.im.sync.model.Auth;
import com.chinamobile.icloud.im.sync.model.RawContact;
import com.chinamobile.icloud.im.sync.platform.ContactManager;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.business.account.SysAccountMgr;
import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.common.GlobalMessageType;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.framework.logic.BaseLogic;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.adapter.http.trdPtyErrPolicy.data.TrdPtyErrCode;
import com.chinamobile.mcloud.client.logic.adapter.http.trdPtyErrPolicy.data.TrdPtyErrPolicy;
import com.chinamobile.mcloud.client.logic.backup.manager.ITasksManagerLogic;
import com.chinamobile.mcloud.client.logic.backup.manager.TaskEnum;
import com.chinamobile.mcloud.client.logic.backup.manager.TaskItem;
import com.chinamobile.mcloud.client.logic.model.contacts.ContactEntity;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.logic.trdptyerrpolicy.TrdptyerrpolicyLogic;
import com.chinamobile.mcloud.client.logic.trdptyerrpolicy.db.TrdptyerrpolicyDao;
import com.chinamobile.mcloud.client.receiver.AutoSyncIntervalReceiver;
import com.chinamobile.mcloud.client.ui.notification.NotificationHelper;
import com.chinamobile.mcloud.client.utils.ActivityUtil;
import com.chinamobile.mcloud.client.utils.ApkUtils;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Keeps one listener, one service connection and one callback for its whole life; the mutable
 * fields below are written from worker threads and binder callback threads as well as from the
 * calling thread.
 */
public class ContactsLogic extends BaseLogic implements IContactsLogic {
    private static final String TAG = "ContactsLogic";
    private static final int START_PROGRESS = 0; //起始位置

    /**
     * Set only in onServiceConnected and cleared on disconnect; while it is null, every branch
     * below that checks it takes the SDK path.
     */
    private IContactAutoSyncService iCloudService = null;
    private ContactSyncListener listener;
    private IAutoSyncActionListenerCallback callback;
    private ServiceConnection conn;
    /**
     * Filled page by page by getContactList; getContactsList recreates it if it is null.
     */
    private List<ContactEntity> contactsList = new ArrayList<>();
    /**
     * Last reported sync percentage; written by the listener callback and stepped up to 100 by
     * updateProgressToFinish.
     */
    private int progress;
    /**
     * Set by stopLoadContacts and reset at the start of each getContactList call; checked once per
     * page.
     */
    private boolean isCancel = false;
    /**
     * When true, onDeliverError drops incoming errors; each service sync start in this class
     * clears it first.
     */
    private boolean serviceClosed = false;
    /**
     * Selects the success text in showContactSyncNotify: 2 gives the restore text, 3 the sync
     * text, and any other value (such as the 1 set for backups) the backup text.
     */
    private int taskOperationNumber = 3;
    /**
     * Armed by startContactSyncOnce so that sendProgressMsg posts one extra message on the first
     * positive progress, then disarms.
     */
    private boolean isSync = false;

    /**
     * Initializes the SDK only when no instance exists yet, then builds the listener that feeds
     * this object and prepares the service connection without binding it.
     */
    public ContactsLogic(Context context) {
        mContext = context;
        if (ContactManager.getInstance() == null)
            ContactManager.init(mContext);

        listener = new ContactSyncListener(mContext, new ContactSyncListener.CallBack() {
            @Override
            public void notifyUiChange(int syncMode, String tips) {
                // On completion the status value is stored, the bar is animated to 100 on this
                // thread, and progress is reset to 0 for the next task; only after that do the
                // result message and notification go out.
                GlobalConfig.getInstance().setmContactsStatus(1342177291);
                updateProgressToFinish(syncMode);
                setProgress(0);
                sendResultMsg(syncMode, tips);
            }

            @Override
            public void updateContactsSyncProgress(int rateScale, int type) {
                // Progress is forwarded as a UI message and saved as the global running status,
                // and the percentage is kept so updateProgressToFinish can continue from it.
                sendProgressMsg(1342177292, rateScale, type);
                //保存全局变量
                GlobalConfig.getInstance().setmContactsStatus(1342177292);
                progress = rateScale;
            }
        });
        initService();
    }


    /**
     * Maps the operation type to a task: 3 runs a one-off sync, 1122331 and 1122334 a backup,
     * 1122332 and 1122335 a restore; any other value does nothing beyond onPreTask.
     */
    @Override
    public void startContactsTask(int operationType) {
        LogUtil.d(TAG, "startContactsTask task:" + operationType);
        // onPreTask only posts a running or canceling notice; the switch below still runs
        // afterwards.
        onPreTask();
        switch (operationType) {

            case 3:
                LogUtil.d(TAG, "同步联系人");
                startContactSyncOnce();
                break;
            case 1122331:
            case 1122334:
                LogUtil.d(TAG, "上传联系人");
                // While the first-reminder state is on, starting a backup records the current date
                // as the reminder date.
                if (ConfigUtil.getContactBackupRemindFirstState(mContext)) {
                    ConfigUtil.setContactBackupRemindDate(mContext, new Date());
                }
                backupContacts(operationType);
                break;
            case 1122332:
            case 1122335:
                LogUtil.d(TAG, "下载联系人");
                recoverContacts(operationType);
                break;

            default:
                break;
        }

    }


    @Override
    public void startContactsTaskforAkey(int operationType) {
        // Versions that support the tab do not run the task here; they get a failed result (mode
        // 5, empty tips), which shows the default auto-sync failure text.
        if (!ActivityUtil.checkAppVersionSupportTab(mContext)) {
            startContactsTask(operationType);
        } else {
            sendResultMsg(5, "");
        }
    }

    /**
     * Creates the connection and the callback stub the service will call; callback has to exist
     * before the bind completes, because onServiceConnected registers it.
     */
    private void initService() {
        conn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The proxy is stored first, because startAoeService and setListener both do
                // nothing while it is null.
                iCloudService = IContactAutoSyncService.Stub.asInterface(service);
                startAoeService();
                setListener();
                LogUtil.i(TAG, "----onServiceConnected!");
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                LogUtil.i(TAG, "----onServiceDisconnected NULL!");
                // Clearing the proxy sends later calls to the SDK path, and the task state kept by
                // ContactUtil is stopped.
                iCloudService = null;
                ContactUtil.stopContactsTask(mContext);
            }

        };

        // Each remote callback is forwarded to the same listener the SDK path uses, passing the
        // listener's own Auth read at call time, so the UI handling is the same for both engines.
        callback = new IAutoSyncActionListenerCallback.Stub() {
            @Override
            public int getVersion() throws RemoteException {
                LogUtil.i(TAG, "getVersion");
                // Reports version 1 of the callback interface to the service.
                return 1;
            }

            @Override
            public void onSync(int syncMode, boolean backup) throws RemoteException {
                listener.onSync(listener.getAuth(), syncMode, backup);
            }

            @Override
            public void onDeliverError(int cmd, int errorCode, String msg)
                    throws RemoteException {
                LogUtil.e(TAG, "Class:ContactsLogic-----Method:onDeliverError\n"
                        + "onDeliverError() called with: resultcode = [" + cmd + "], errocode = [" + errorCode + "], msg = [" + msg + "]");
                // Errors that arrive while serviceClosed is set are ignored instead of reaching
                // the listener.
                if (serviceClosed) {
                    LogUtil.i(TAG, "onDeliverError serviceClosed");
                    return;
                }
                listener.onDeliverError(cmd, errorCode);
            }

            @Override
            public void onProgress(int cmd, int index, int total)
                    throws RemoteException {
                listener.onProgress(listener.getAuth(), cmd, index, total);
            }

            @Override
            public void onThrowException(int cmd) throws RemoteException {
                listener.onThrowException(listener.getAuth(), cmd, null);
            }

            @Override
            public void onAuthSession(boolean success) throws RemoteException {
                listener.onAuthSession(listener.getAuth(), success);
            }

            @Override
            public void onExecuting(int syncOpType) throws RemoteException {
                listener.onExecuting(listener.getAuth(), syncOpType);
            }

            @Override
            public void httpResponseText(String response) throws RemoteException {
                LogUtil.i("-----X------>", "result:" + response);
                listener.httpResponseText(response, "1");
            }

            @Override
            public void isRuning() throws RemoteException {
                listener.isRuning(listener.getAuth());
            }

            @Override
            public void onPreExecuteAuthSession() throws RemoteException {
                listener.onPreExecuteAuthSession(listener.getAuth());
            }
        };
    }

    /**
     * Registers callback with the connected service; a RemoteException is only logged and leaves
     * the service without a callback.
     */
    private void setListener() {
        if (iCloudService != null) {
            try {
                iCloudService.setCallbackListener(callback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stamps the system account sync time, sets interval type 0 (which turns system auto-sync on),
     * flags the Auth for auto sync, then starts the sync on the service or, without one, through
     * the SDK.
     */
    private void openAutoSync() {
        SysAccountMgr.updateSyncTime(mContext, "com.chinamobile.mcloud.contacts");
        updateSyncSetting(0);
        Auth auth = listener.getAuth();
        auth.setAutoSync(true);
        if (iCloudService != null) {
            try {
                // Cleared before starting so that errors from this run reach the listener.
                serviceClosed = false;
                iCloudService.startAutoSync(auth);
                if (ConfigUtil.getContactBackupRemindFirstState(mContext)) {
                    ConfigUtil.setContactBackupRemindDate(mContext, new Date());
                }
                LogUtil.i(TAG, "OpenContactAutoSync------iCloudService-------");
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            LogUtil.i(TAG, "OpenContactAutoSync------sdk-------");
            sdkStartAutoSyncTask();
        }
    }

    // 恢复联系人
    private void recoverContacts(int operationType) {
        LogUtil.d(TAG, "ContactsLogic-------recoverContacts");
        // Operation 1122332 uses sync type 5 and any other restore operation uses type 24; the
        // listener carries the type into the SDK run.
        int backupType = 24;
        if (operationType == 1122332)
            backupType = 5;
        listener.setSyncType(backupType);
        ContactUtil.startContactsTask(2);

        // The SDK sync runs on a new thread, which first clears the auto-sync relation map for the
        // current user id and then syncs.
        ThreadRunner.runInNewThread(new Runnable() {
            @Override
            public void run() {
                sdkClearRelationship();
                ContactManager.getInstance().syncContacts(listener);

            }
        });
        RecordPackageUtils.getInstance().get("30300003").start();
        // The zero-progress message is sent at once on the calling thread, before the worker has
        // reported anything.
        sendProgressMsg(1342177292, START_PROGRESS, 2);
    }

    // 备份联系人
    private void backupContacts(int operationType) {
        LogUtil.d(TAG, "ContactsLogic-------backupContacts");
        // Operation 1122331 uses sync type 4 and any other backup operation uses type 23.
        int backupType = 23;
        if (operationType == 1122331)
            backupType = 4;
        listener.setSyncType(backupType);
        ContactUtil.startContactsTask(1);

        ThreadRunner.runInNewThread(new Runnable() {
            @Override
            public void run() {
                sdkClearRelationship();
                ContactManager.getInstance().syncContacts(listener);

            }
        });
        RecordPackageUtils.getInstance().get("30300002").start();
        sendProgressMsg(1342177292, START_PROGRESS, 1);
    }

    /**
     * Resets the listener's per-run state, then posts a notice if the SDK is still running or
     * still canceling; the new task is not blocked.
     */
    private void onPreTask() {
        listener.clear();
        if (ContactManager.getInstance().isRunning()) {
            sendEmptyMessage(GlobalMessageType.ContactMessage.CONTACTS_IS_RUNNING);
            if (LogUtil.isDebugEnabled()) {
                LogUtil.d(TAG, "通讯录任务正在运行");
            }
        } else if (ContactManager.getInstance().isCancel()) {
            sendEmptyMessage(GlobalMessageType.ContactMessage.CONTACTS_IS_CANCELING);
            if (LogUtil.isDebugEnabled()) {
                LogUtil.d(TAG, "通讯录任务正在取消");
            }
        }
    }

    /**
     * Type 2 repeats weekly; type 1 and any other value repeat daily. A zero alarmTime is replaced
     * by the interval and then added to now, so sendAlarm(2, 0) first fires seven days from now
     * and every seven days after that.
     */
    private void sendAlarm(int type, long alarmTime) {
        long interval = AlarmManager.INTERVAL_DAY;
        if (type == 1) {
            interval = AlarmManager.INTERVAL_DAY;
        } else if (type == 2) {
            interval = AlarmManager.INTERVAL_DAY * 7;
        }
        if (alarmTime == 0) {
            alarmTime = interval;
        }

        alarmTime = new Date().getTime() + alarmTime;
        AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        // The action, receiver class and request code 100 match those in cancelAlarm, so both
        // build the same PendingIntent; reusing it lets AlarmManager replace an earlier alarm
        // instead of adding a second one.
        Intent it = new Intent("com.chinamobile.mcloud.contacts.im.ACTION_SYNC_ALARM");
        it.setClass(mContext.getApplicationContext(), AutoSyncIntervalReceiver.class);
        PendingIntent pend = PendingIntent.getBroadcast(mContext, 100, it, PendingIntent.FLAG_UPDATE_CURRENT);
        try {
            // The formatted date only feeds the log line; the alarm is set from the epoch
            // milliseconds computed above.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm", Locale.CHINA);
            Date d1 = new Date(alarmTime);
            String t1 = sdf.format(d1);
            LogUtil.i(TAG, "定时同步功能开始设定:" + t1);
            am.setRepeating(AlarmManager.RTC_WAKEUP, alarmTime, interval, pend);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private void cancelAlarm() {
        // Returns quietly when the alarm service is unavailable.
        AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        if (am == null) {
            return;
        }
        Intent it = new Intent("com.chinamobile.mcloud.contacts.im.ACTION_SYNC_ALARM");
        it.setClass(mContext.getApplicationContext(), AutoSyncIntervalReceiver.class);
        PendingIntent pend = PendingIntent.getBroadcast(mContext, 100, it, PendingIntent.FLAG_UPDATE_CURRENT);
        am.cancel(pend);
    }


    private void sdkClearRelationship() {
        // The user id used as the map key comes from ContactUtil for the current account.
        String phoneNumber = ContactUtil.getMcloudContactUserId(mContext);
        ContactManager.clearAutoSyncRelationMap(mContext, phoneNumber);
    }

    private boolean sdkIsRunning() {
        return ContactManager.getInstance().isRunning();
    }

    /**
     * Starts an SDK sync on the calling thread only when no SDK run is active and the listener has
     * an Auth; otherwise it only logs.
     */
    private void sdkStartAutoSyncTask() {
        Auth auth = listener.getAuth();
        if (!sdkIsRunning() && auth != null) {
            ContactManager.getInstance().syncContacts(listener);
            if (ConfigUtil.getContactBackupRemindFirstState(mContext)) {
                ConfigUtil.setContactBackupRemindDate(mContext, new Date());
            }
        } else {
            LogUtil.i(TAG, "startAutoSyncTask find sync isRunning..");
        }
    }

    private void showContactSyncNotify(boolean isFail, TaskEnum.TaskAction taskAction, String text) {
        boolean isReception = ActivityUtil.isReception(mContext);

        String title = mContext.getString(R.string.contacts_notify_title_sync);
        int notifyId;
        // Picks the title and notification id from the action: backup uses id 3, restore id 4, and
        // anything else the sync title with id 5.
        if (TaskEnum.TaskAction.BACKUP == taskAction) {
            title = mContext.getString(R.string.contacts_notify_title_backup);
            notifyId = 3;
        } else if (TaskEnum.TaskAction.RESTORE == taskAction) {
            title = mContext.getString(R.string.contacts_notify_title_restore);
            notifyId = 4;
        } else {
            notifyId = 5;
        }
        if (isFail) {
            // A failure without text falls back to a default message for the action; failure
            // notifications are posted only when ActivityUtil.isReception is false.
            if (StringUtils.isNEmpty(text)) {
                if (TaskEnum.TaskAction.BACKUP_AUTO == taskAction) {
                    text = mContext.getString(R.string.contacts_sync_auto_fail);
                } else if (TaskEnum.TaskAction.BACKUP == taskAction) {
                    text = mContext.getString(R.string.contacts_backup_fail);
                } else {
                    text = mContext.getString(R.string.contacts_recover_fail);
                }
            }
            if (!isReception) {
                NotificationHelper.notifyNew(mContext, notifyId, title, text);
            }
        } else {
            // getResultLog(true) and getResultLog(false) supply two summary strings; the restore
            // and backup texts use only the first, the sync text uses both.
            String message = getListener().getResultLog(true);
            String message2 = getListener().getResultLog(false);

            if (taskOperationNumber == 2) {
                String CloudText = "恢复" + message;
                String phone = ConfigUtil.getPhoneNumber(mContext);
                // Per-account keys are built by prefixing the phone number, so each account keeps
                // its own last-operation label and time.
                ConfigUtil.LocalConfigUtil.putString(mContext, phone + "contacts_last_text", "上次恢复");
                ConfigUtil.LocalConfigUtil.putLong(mContext, phone + "contacts_the_lastest_restore_time", System.currentTimeMillis());
                text = CloudText;
            } else if (taskOperationNumber == 3) {
                String ContactsText = mContext.getString(R.string.contacts_sync_auto_success) + message + message2;
                String phone = ConfigUtil.getPhoneNumber(mContext);
                // The sync branch stores its time and posts message 112234 before the early return
                // below can happen.
                ConfigUtil.LocalConfigUtil.putLong(mContext, phone + "contacts_the_lastest_operate_time", System.currentTimeMillis());
                ConfigUtil.LocalConfigUtil.putString(mContext, phone + "contacts_last_text", "上次同步");
                MessageCenter.getInstance().sendMessage(112234, 0);
                // A sync finished while isReception is true, with both summaries empty, ends here
                // without a toast or an update to the reminder date.
                if (isReception && message.equals("") && message2.equals("")) {
                    return;
                }
                ConfigUtil.setContactBackupRemindDate(mContext, new Date());
                text = ContactsText;
            } else {
                String CloudText = "备份" + message;
                String phone = ConfigUtil.getPhoneNumber(mContext);
                ConfigUtil.LocalConfigUtil.putString(mContext, phone + "contacts_last_text", "上次备份");
                ConfigUtil.LocalConfigUtil.putLong(mContext, phone + "contacts_the_lastest_operate_time", System.currentTimeMillis());
                ConfigUtil.setContactBackupRemindDate(mContext, new Date());
                text = CloudText;
            }

            LogUtil.d(TAG, "执行结果提醒：-----" + text);

            // Success text goes to a toast when isReception is true, otherwise to a notification;
            // both branches of the inner check post the same notification.
            if (isReception) {
                ToastUtil.showDefaultToast(mContext, text);
            } else {
                if (TaskEnum.TaskAction.BACKUP_AUTO == taskAction) {
                    NotificationHelper.notifyNew(mContext, notifyId, title, text);
                } else {
                    NotificationHelper.notifyNew(mContext, notifyId, title, text);
                }
            }
        }
    }

    @Override
    public ContactSyncListener getListener() {
        return listener;
    }

    @Override
    public int getProgress() {
        return progress;
    }

    @Override
    public void setProgress(int progress) {
        this.progress = progress;
    }

    private void startAoeService() {
        if (iCloudService != null) {
            try {
                iCloudService.startAoeService();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    // 获取云端联系人数据
    @Override
    public void getCloudContacts(final int cloudNum) {
        // Pages are loaded on a worker thread and the outcome is reported as message ContactMessage.CONTACTS_GET_SUCESS or
        // 1342177290. An exception from loading discards any partial list, and the empty-result
        // check below decides the outcome.
        ThreadRunner.runInNewThread(new Runnable() {
            @Override
            public void run() {
                // startTime stays 0 when debug logging is off, and the elapsed-time log below is
                // skipped in that case as well.
                long startTime = 0;
                String json = null;
                try {
                    if (LogUtil.isDebugEnabled()) {
                        LogUtil.d(TAG, "获取云端联系人信息开始");
                        startTime = System.currentTimeMillis();
                    }
                    RecordPackage pageRecord = RecordPackageUtils.getInstance().get("30300042");
                    pageRecord.start();
                    json = getContactList(cloudNum);
                } catch (Exception e) {
                    LogUtil.e(TAG, e.toString(), e);
                    clearCloudContacts();
                }
                if (LogUtil.isDebugEnabled()) {
                    long endTime = System.currentTimeMillis();
                    LogUtil.d(TAG, "获取云端联系人耗时：" + (endTime - startTime) + "ms");
                }

                // Failure needs both a null last page and an empty list. With cloudNum 0 no page
                // is fetched, json stays null and the list is empty, so the failure path runs and
                // a token check is triggered.
                if (null == json && getContactsList().size() == 0) {
                    RecordPackageUtils.getInstance().get("30300042").finishSimple(mContext, false, cloudNum);
                    ContactUtil.checkAndExchangeToken(mContext);
                    sendEmptyMessage(GlobalMessageType.ContactMessage.CONTACTS_GET_FAIL);
                } else {
                    RecordPackageUtils.getInstance().get("30300042").finishSimple(mContext, true, cloudNum);
                    sendEmptyMessage(GlobalMessageType.ContactMessage.CONTACTS_GET_SUCESS);
                }
            }
        });

    }

    @Override
    public List<ContactEntity> getContactsList() {
        // Returns the live list, not a copy, so callers see later page loads and clears.
        if (contactsList == null) {
            contactsList = new ArrayList<>();
        }
        return contactsList;
    }

    @Override
    public void clearCloudContacts() {
        if (contactsList != null) {
            contactsList.clear();
        }
    }

    /**
     * Resets the cancel flag and empties the list, then fetches pages. For cloudNum 1250, max is 2
     * and the remainder is 50, so iMax is 3 and the pages start at offsets 0, 600 and 1200.
     */
    private String getContactList(int cloudNum) {
        String json = null;
        int i = 0;
        isCancel = false;
        getContactsList();
        contactsList.clear();
        if (cloudNum > 0) {
            // 每页 600 条
            int max = cloudNum / 600;
            int iMax = cloudNum % 600 == 0 ? max : max + 1;
            while (i < iMax) {
                // After a cancel the loop still runs up to iMax but fetches nothing, so json keeps
                // the last page fetched before the cancel.
                if (!isCancel) {
                    //获取当前帐号的云端联系人信息
                    Auth auth = listener.getAuth();
                    // The session token is copied into the Auth before every page request.
                    auth.setmContact_session(listener.getAuthToken());
                    json = ContactManager.getInstance().getContactList(auth, i * 600, 600);
                    if (StringUtils.isNotEmpty(json)) {
                        // 解析json数据
                        List<ContactEntity> cContact = ContactsJsoner.json2Contacts(json, mContext);
                        if (cContact != null) {
                            // Pages that are empty or fail to parse add nothing; the contacts are
                            // appended in page order.
                            contactsList.addAll(cContact);
                        }
                    }
                }
                i++;
            }
        }
        // Only the raw JSON of the last fetched page is returned; getCloudContacts uses it only as
        // a non-null marker.
        return json;
    }

    /**
     * Re-initializes the SDK with this context, then asks it for the contacts changed relative to
     * its mapping; any exception yields null.
     */
    public List<RawContact> getContactsListChanged(Auth auth) {
        List<RawContact> changeList = null;
        try {
            ContactManager.getInstance();
            ContactManager.init(mContext);
            ContentResolver resolver = mContext.getContentResolver();
            changeList = ContactManager.getInstance().getChangedContactsListByMapping(resolver, auth);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.d(TAG, "getContactsListChanged n:" + (changeList == null ? "changeList == null" : changeList.size()));
        return changeList;
    }

    @Override
    public int getContactChangeCount() {
        // With a service, a RemoteException leaves the count at 0. Without one, the SDK count is
        // used and getContactsListChanged also runs, which logs the size of the changed list.
        int count = 0;
        if (iCloudService != null) {
            try {
                count = iCloudService.getContactChangeCount(listener.getAuth());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            count = ContactManager.getInstance().getContactChanged(listener.getAuth());
            getContactsListChanged(listener.getAuth());
        }

        LogUtil.i(TAG, "getContactChangeCount :" + count);
        return count;
    }


    /**
     * Except for failure mode 5, raises progress by one every 100 ms until it reaches 100, sending
     * a message at each step; from 40 this blocks the calling thread for about six seconds.
     */
    private void updateProgressToFinish(int syncMode) {
        LogUtil.d(TAG, "---------------------updateProgressToFinish" + progress);
        if (syncMode != 5) {
            while (progress < 100) {
                progress++;
                setProgress(progress);
                LogUtil.d(TAG, "progress:" + progress);
                sendProgressMsg(1342177292, progress, syncMode);
                SystemClock.sleep(100);
            }
        }
    }

    @Override
    public void sendEmpMsg(int what) {
        // Sends a bare message carrying only the given what value.
        Message message = new Message();
        message.what = what;
        sendMessage(message);
    }

    @Override
    public void sendEmpMsg(Message msg) {
        sendMessage(msg);
    }

    @Override
    public void sendProgressMsg(int what, int progress, int type) {
        // arg1 carries the percentage and arg2 the type.
        Message msg = new Message();
        msg.what = what;
        msg.arg1 = progress;
        msg.arg2 = type;
        sendMessage(msg);
        LogUtil.d(TAG, "pro--------------------------------------------------" + progress);
        // Any value of 99 or more records the completion flag that isOpenAutoSync reads.
        if (progress >= 99) {
            ConfigUtil.LocalConfigUtil.putBoolean(mContext, "contacts_auto_sync_is_end_complete", true);
        }
        // Fires once per startContactSyncOnce call, on the first positive progress.
        if ((progress > 0) && isSync) {
            MessageCenter.getInstance().sendMessage(112233, 0);
            isSync = false;
        }

    }

    @Override
    public void sendResultMsg(int syncMode, String tips) {
        // Only failure mode 5 attaches the local contact count and the tips. The task state is
        // stopped, the notification shown and both change flags cleared before the UI message is
        // sent.
        Message msg = new Message();
        msg.what = GlobalMessageType.ContactMessage.CONTACTS_UPDATE_UI;
        msg.arg1 = syncMode;
        if (syncMode == 5) {
            msg.arg2 = ContactUtil.getLocalContactNum(mContext);
            msg.obj = tips;
        }
        ContactUtil.stopContactsTask(mContext);
        LogUtil.d(TAG, "sendResultMsg操作--------####" + syncMode);
        showNotify(syncMode, tips);
        ConfigUtil.LocalConfigUtil.putBoolean(mContext, "contacts_change", false);
        ConfigUtil.LocalConfigUtil.putBoolean(mContext, "contacts_change_red", false);
        sendMessage(msg);
    }

    /**
     * Maps mode 1 to backup and 2 to restore; every other mode, failure mode 5 included, becomes
     * an auto-sync action and resets taskOperationNumber to 3 so the sync text is chosen.
     */
    private void showNotify(int type, String message) {


        TaskEnum.TaskAction taskAction = TaskEnum.TaskAction.BACKUP;
        boolean isFail = type == 5;
        if (type == 1) {
            taskAction = TaskEnum.TaskAction.BACKUP;
        } else if (type == 2) {
            taskAction = TaskEnum.TaskAction.RESTORE;
        } else {
            taskAction = TaskEnum.TaskAction.BACKUP_AUTO;
            taskOperationNumber = 3;
        }
        showContactSyncNotify(isFail, taskAction, message);

    }

    @Override
    public boolean getServiceRunning() {
        // False when no service is bound or the remote call fails.
        if (iCloudService != null) {
            try {
                return iCloudService.isRuning(listener.getAuth());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public void cancelFind(MergerContactsManager.OnCancelListener listener) {
        MergerContactsManager.getInstance().cancel(listener);
    }

    @Override
    public void bindAutoService() {
        // Does nothing unless ActivityUtil.checkAppShoudBind allows it. On a new thread it starts
        // the external service by explicit class name and binds only if startService returned a
        // component, using the application context and the flag value 100 as given.
        LogUtil.i(TAG, "bindAutoService SDK_INT" + Build.VERSION.SDK_INT);
        if (!ActivityUtil.checkAppShoudBind(mContext)) {
            return;
        }
        ThreadRunner.runInNewThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setClassName("com.chinamobile.contacts.im", "com.chinamobile.contacts.im.service.ContactAutoSyncService");
                if (mContext.startService(intent) != null) {
                    mContext.getApplicationContext().bindService(intent, conn, 100);
                }
            }
        });

    }


    @Override
    public boolean getContactsRunning() {
        // True if either engine reports a running task; both are always queried.
        boolean isService = getServiceRunning();
        boolean isSDK = sdkIsRunning();
        LogUtil.d(TAG, " GetContactsRunning   service:" + isService + "-sdk:" + isSDK);
        return isService || isSDK;
    }

    /**
     * Stores the interval type, then keeps the system account's auto-sync switch in step: type 0
     * turns it on if it is off, and any other type, including the -1 from closeIntervalSync, turns
     * it off if it is on.
     */
    @Override
    public void updateSyncSetting(int intervalType) {


        //更改全局变量
        ConfigUtil.setAddressAutoSyncType(mContext, intervalType);

        boolean isSyncAble = SysAccountMgr.getAutosyncType(mContext, "com.chinamobile.mcloud.contacts");
        if (intervalType == 0 && !isSyncAble) {
            SysAccountMgr.setAutosync(mContext, "com.chinamobile.mcloud.contacts",
                    true);
        } else if (intervalType != 0 && isSyncAble) {
            SysAccountMgr.setAutosync(mContext, "com.chinamobile.mcloud.contacts",
                    false);
        }

    }

    @Override
    public void isOpenAutoSync() {
        // Prompts only when no task is running, the counts differ or the last sync did not reach
        // 99, and the gap exceeds 50. Local 300 against cloud 240 gives a gap of 60, so the
        // message, type -1 and notification 24 follow; a gap of exactly 50 does nothing. The
        // completion flag defaults to true when it was never stored.
        int localNum = ContactUtil.getLocalContactNum(mContext);
        int cloudNum = ConfigUtil.LocalConfigUtil.getInt(mContext, ConfigUtil.getPhoneNumber(mContext) + "contacts_last_cloud_num");
        boolean isSyncOK = ConfigUtil.LocalConfigUtil.getBoolean(mContext, "contacts_auto_sync_is_end_complete", true);
        boolean change = cloudNum == localNum ? false : true;
        if (!getContactsRunning() && (change || !isSyncOK) && Math.abs(cloudNum - localNum) > 50) {
            sendEmpMsg(1342177313);
            ConfigUtil.setAddressAutoSyncType(mContext, -1);
            String title = mContext.getString(R.string.address_book);
            String message = mContext.getString(R.string.contacts_change_greater);
            NotificationHelper.notifyNew(mContext, 24, title, message);
        }
    }

    @Override
    public void startContactSyncOnce() {
        // Armed before starting so that the first positive progress of this run posts the extra
        // message.
        isSync = true;
        LogUtil.d(TAG, "ContactsLogic-------startContactSyncOnce---------------同步联系人");
        SysAccountMgr.updateSyncTime(mContext, "com.chinamobile.mcloud.contacts");
        RecordPackageUtils.getInstance().get("Android.Backup.Contacts").start();
        // Sync type 3 is set on the listener before either engine starts, so both paths report as
        // a sync.
        listener.setSyncType(3);

        Auth auth = listener.getAuth();
        if (iCloudService != null) {
            try {
                serviceClosed = false;
                iCloudService.startAutoSync(auth);
                if (ConfigUtil.getContactBackupRemindFirstState(mContext)) {
                    ConfigUtil.setContactBackupRemindDate(mContext, new Date());
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            sdkStartAutoSyncTask();

        }
    }


    @Override
    public void updateIntervalSync(int intervalType) {
        // Type 1 schedules a daily alarm, type 2 a weekly one, and any other type cancels. When
        // the last request lies within one interval the delay is that interval; otherwise 0 is
        // passed, which sendAlarm also turns into one interval, so either way the first trigger
        // comes one interval from now.
        long lastRequestPeriod = ConfigUtil.getAddressLastIntervalTime(mContext);
        if (intervalType == 1) {
            long period = 0;
            if (System.currentTimeMillis() - lastRequestPeriod <= AlarmManager.INTERVAL_DAY) {
                period = AlarmManager.INTERVAL_DAY;
            }
            sendAlarm(intervalType, period);
        } else if (intervalType == 2) {
            long period = 0;
            if (System.currentTimeMillis() - lastRequestPeriod <= (AlarmManager.INTERVAL_DAY * 7)) {
                period = (AlarmManager.INTERVAL_DAY * 7);
            }
            sendAlarm(intervalType, period);
        } else {
            cancelAlarm();
        }
    }

    /**
     * 修改定时同步设置
     */
    @Override
    public void startIntervalSync(int intervalType, long delayTime) {//修改本地配置
        // Only types 1 and 2 change the local setting. The Auth is then marked as not auto; with a
        // service the type and delayTime go to it, otherwise any old alarm is replaced by one due
        // one interval from now and an SDK sync starts right away, without using delayTime.
        if (intervalType == 1 || intervalType == 2) {
            updateSyncSetting(intervalType);
        }
        //修改服务端配置
        Auth auth = listener.getAuth();
        auth.setAutoSync(false);
        if (iCloudService != null) {
            try {
                serviceClosed = false;
                iCloudService.startSyncByInterval(auth, intervalType, delayTime);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            cancelAlarm();
            sendAlarm(intervalType, 0);
            sdkStartAutoSyncTask();
        }
    }

    @Override
    public void closeIntervalSync() {
        // The local alarm is cancelled whether or not the service call succeeds, and the system
        // auto-sync switch is turned off first.
        updateSyncSetting(-1);
        if (iCloudService != null) {
            try {
                iCloudService.closeSyncInterval(listener.getAuth());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        cancelAlarm();
    }

    @Override
    public int getIntervalType() {
        // Stays -1 when the remote read fails.
        int type = -1;
        if (iCloudService != null) {
            try {
                type = iCloudService.readSyncIntervalStatus(listener.getAuth());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            type = ConfigUtil.getAddressAutoSyncType(mContext);
        }
        LogUtil.d(TAG, "getIntervalType:" + type);
        return type;
    }

    @Override
    public int getCloudContactNum() {
        LogUtil.d(TAG, "获取云端联系人数量开始");
        // A negative count from the SDK is treated as an error code: it goes to contactsException
        // as text and -1 is returned. An exception is only logged, and the count held at that
        // point is returned, -1 if the call never returned.
        int count = -1;
        try {
            count = ContactManager.getInstance().getContactListcount(listener.getAuth());
            LogUtil.i(TAG, "getCloudContactNum: " + count);
            if (count < 0) {
                contactsException(count + "", mContext);
                return -1;
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e.toString(), e);
        }
        return count;
    }

    @Override
    public void stopLoadContacts() {
        // Affects only pages not yet requested; a request already in progress still completes.
        isCancel = true;
    }

    @Override
    public boolean addToTaskMgr(int opType, int maxNum) {
        // Publishes the count and operation id on ContactUtil and on the listener before starting.
        // taskOperationNumber is set after startContactsTask returns, while the sync itself runs
        // on a worker thread. The method always returns false.
        LogUtil.d(TAG, "-------------opType" + opType + "------" + maxNum);
        ContactUtil.count = maxNum;
        ContactUtil.oprId = opType;
        ITasksManagerLogic logic = (ITasksManagerLogic) LogicBuilder.getInstance(mContext).
                getLogicByInterfaceClass(ITasksManagerLogic.class);
        this.listener.setMaxNum(maxNum);
        switch (opType) {
            case 1122331: // 备份联系人
            case 1122334:
                startContactsTask(opType);
                taskOperationNumber = 1;
                break;
            case 1122332: // 恢复联系人
            case 1122335:
                startContactsTask(opType);
                taskOperationNumber = 2;
                break;
            default:
                break;
        }

        return false;
    }

    @Override
    public TaskItem getTaskInMgr() {
        // Asks the task manager for an existing contacts task.
        ITasksManagerLogic logic = (ITasksManagerLogic) LogicBuilder.getInstance(mContext).
                getLogicByInterfaceClass(ITasksManagerLogic.class);
        return logic.hasTask(TaskEnum.TaskActionType.CONTACTS);
    }

    @Override
    public void initMerger() {
        MergerContactsManager.init(mContext);
    }

    @Override
    public boolean isCanceled() {
        return ContactManager.getInstance().isCancel();
    }

    @Override
    public boolean preStartContactsAutoSync() {
        // Returns false only when the external package is installed and its version supports the
        // tab, in which case that app is opened. Otherwise it binds if allowed and returns true.
        if (ApkUtils.isPkgInstalled(mContext, "com.chinamobile.contacts.im")) {
            boolean isShoudBind = ActivityUtil.checkAppShoudBind(mContext);
            if (ActivityUtil.checkAppVersionSupportTab(mContext)) {
                ActivityUtil.startCloudIMApp(mContext, "com.chinamobile.contacts.im", "tab_action");
                return false;
            }

            if (isShoudBind)
                bindAutoService();
        }
        return true;
    }

    @Override
    public void notifyTaskMgrAutoChange() {
        ITasksManagerLogic logic = (ITasksManagerLogic) LogicBuilder.getInstance(mContext).
                getLogicByInterfaceClass(ITasksManagerLogic.class);
        logic.handleAutoSetting(TaskEnum.TaskActionType.CONTACTS);
    }

    @Override
    public void cancelAutoSync() {
        // With a service the task state is stopped and the remote cancel sent; without one the SDK
        // cancel path runs.
        if (iCloudService != null) {
            try {
                ContactUtil.stopContactsTask(mContext);
                iCloudService.cancelAutoSync(listener.getAuth());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            sdkCancelTask();
        }
    }

    @Override
    public void sdkCancelTask() {
        // Stops ContactUtil's task state every time, but cancels the SDK only when it is running;
        // retry is turned off before the cancel.
        ContactUtil.stopContactsTask(mContext);
        if (ContactManager.getInstance() != null &&
                ContactManager.getInstance().isRunning()) {
            ContactManager.getInstance().setRetry(false);
            ContactManager.getInstance().cancel();
            LogUtil.i(TAG, "SDK cancel Task");
        }
    }

    @Override
    public String sdkGetUserId() {
        // Derives the user id from the session held in the listener's Auth.
        return ContactManager.getInstance().getUserIdBySession(listener.getAuth());
    }


    @Override
    public void contactsException(String code, Context context) {
        // Looks up the stored policy for type 2 and branches on errpolicy. With 1, a code found in
        // its list posts that code's description and stops, and otherwise the policies are queried
        // again. With 0, five fixed codes post a message and record an event, and other codes
        // trigger a new query. With 2 nothing more happens; a missing policy or any other value
        // triggers a new query.
        LogUtil.i("XXX", "contactsExceptioncode:" + code);
        // 动态获取联系人错误码和相关处理
        TrdPtyErrCode trdPtyErrCode;
        TrdPtyErrPolicy trdPtyErrPolicy = TrdptyerrpolicyDao.getInstance(context)
                .findTrdptyerrpolicyBytrdptytype(2);
        LogUtil.i("XXX", "contactsExceptiontrdPtyErrPolicy.errpolicy :"
                + (trdPtyErrPolicy == null ? null : trdPtyErrPolicy.errpolicy));
        boolean flag = false;
        if (trdPtyErrPolicy != null && trdPtyErrPolicy.errpolicy == 1) {
            for (int i = 0; i < trdPtyErrPolicy.trdPtyerrList.trdPtyErrCodeList.size(); i++) {
                trdPtyErrCode = trdPtyErrPolicy.trdPtyerrList.trdPtyErrCodeList.get(i);
                // Codes are compared as exact strings, so "-101" does not match "101".
                if (code.equals(trdPtyErrCode.getErrcode())) {
                    Message msg = new Message();
                    msg.what = GlobalMessageType.ContactMessage.CONTACTS_IS_AVAILABLE_SERVER;
                    msg.arg1 = 0;
                    msg.obj = trdPtyErrCode.getErrdesc();
                    MessageCenter.getInstance().sendMessage(msg);
                    return;
                }
            }
            flag = true;
        } else if (trdPtyErrPolicy != null && trdPtyErrPolicy.errpolicy == 0) {
            int nRet = -1;
            // Example: with errpolicy 0, code "-32603" sets nRet to 1, so the message with arg1 0
            // is posted, the event is recorded with "ErrorCode:-32603", and no new query follows.
            switch (code) {
                case "-101":
                    nRet = 0;
                    break;
                case "-32603":
                    nRet = 1;
                    break;
                case "-32074":
                    nRet = 2;
                    break;
                case "-32028":
                    nRet = 3;
                    break;
                case "-32090":
                    nRet = 4;
                    break;
                default:
                    //不属于上面列出的情况，按未获取到策略处理
                    break;
            }
            if (nRet == 0 || nRet == 1 || nRet == 2 || nRet == 3 || nRet == 4) {
                Message msg = new Message();
                msg.what = GlobalMessageType.ContactMessage.CONTACTS_IS_AVAILABLE_SERVER;
                msg.arg1 = 0;
                MessageCenter.getInstance().sendMessage(msg);

                RecordPackage recordPackage = RecordPackageUtils.getInstance().get("TD.ContactSDK.Err");

                recordPackage.builder()
                        // 设置默认事件
                        .setDefault(context)
                        // 设置其他信息
                        .setOther("ErrorCode:" + code);

                /**** 结束事件(有结构化数据) ****/
                recordPackage.finish(true);
                flag = false;
            } else {
                flag = true;
            }
        } else if (trdPtyErrPolicy != null && trdPtyErrPolicy.errpolicy == 2) {
            flag = false;
        } else {
            flag = true;
        }

        // The refreshed policy list is requested for type 2, the same type looked up above.
        if (flag) {
            LogUtil.i("XXX", "contactsException下在请求。。。");
            TrdptyerrpolicyLogic trdptyerrpolicyLogic = new TrdptyerrpolicyLogic();
            trdptyerrpolicyLogic.qryTrdptyerrpolicyList(true, 2);
        }
    }


    @Override
    public void setMergeListener(MergerContactsManager.OnProcessCompletedListener listener) {
        MergerContactsManager.getInstance().setOnProcessCompletedListener(listener);
    }

    @Override
    public com.chinamobile.contacts.sdk.model.RawContact mergeContact(List<SimpleRawContact> dataList) {
        List<com.chinamobile.contacts.sdk.model.RawContact> rawList = new ArrayList<>();
        for (SimpleRawContact item : dataList) {
            rawList.add(loadContact(item.getRawContactId()));
        }
        return MergerContactsManager.getInstance().mergerRawContact(rawList);
    }

    @Override
    public boolean mergeDuplicate(List<SimpleRawContact> dataList) {
        return MergerContactsManager.getInstance().mergerDuplicateContact(dataList);
    }

    @Override
    public Uri mergerDuplicateContactReturnUri(List<SimpleRawContact> dataList) {
        return MergerContactsManager.getInstance().mergerDuplicateContactReturnUri(dataList);
    }

    @Override
    public com.chinamobile.contacts.sdk.model.RawContact loadContact(long id) {
        return null;
    }

    @Override
    public boolean mergeCompletedDuplicate(CapacityContact item, HashMap<String, List<Long>> map) {
        return MergerContactsManager.getInstance().mergerCompletedDuplicateContact(item, map);
    }

    @Override
    public HashMap<String, List<SimpleRawContact>> getPhoneDuplicateData() {
        return null;
    }

    @Override
    public HashMap<String, List<SimpleRawContact>> getNameDuplicationData() {
        return null;
    }

    @Override
    public HashMap<String, CapacityContact> getCompleteDuplicationData() {
        return null;
    }

    @Override
    public HashMap<Long, CapacityContact> getIncompleteData() {
        return null;
    }

    @Override
    public HashMap<String, List<Long>> getCompleteDuplicationRawIdData() {
        return null;
    }

    @Override
    public void clearDuplicateData() {

    }

    @Override
    public void deleteContacts(List<Long> idList) {

    }

    @Override
    public Uri addContact(com.chinamobile.contacts.sdk.model.RawContact item) {
        return null;
    }

    @Override
    public void findDuplicate() {
        // Runs duplicate detection on a new thread and returns at once.
        ThreadRunner.runInNewThread(new Runnable() {
            @Override
            public void run() {
                MergerContactsManager.getInstance().processDuplicateContacts();
            }
        });
    }


    @Override
    public void sortContacts(final List<ContactEntity> content) {
        // Sorts the caller's list in place with ByNameComparator on a new thread, then posts the
        // sort-success message; the list should be read only after that message.
        ThreadRunner.runInNewThread(new Runnable() {
            @Override
            public void run() {
                ByNameComparator comparator = new ByNameComparator();
                long startTime = 0;
                if (LogUtil.isDebugEnabled()) {
                    startTime = System.currentTimeMillis();
                }
                Collections.sort(content, comparator);
                if (LogUtil.isDebugEnabled()) {
                    long endTime = System.currentTimeMillis();
                    LogUtil.d(TAG, "按拼音排序云端联系人耗时：" + (endTime - startTime) + "ms");
                }
                sendEmptyMessage(GlobalMessageType.ContactMessage.CONTACTS_SORT_SUCESS);
            }
        });

    }

    @Override
    public String getRecoveryList(String cloudContactNumbers, String maxLength, Context context) {
        // The time machine call fills timelist and returns the default text; an exception sets ""
        // but the loop still scans whatever timelist holds. Each item whose create time equals the
        // stored server update time replaces the result with changeInfo, so the last match wins.
        List<TimeItem> timelist = new ArrayList<>();
        String recoveryList;
        try {
            TimeMachineManager.init(context);
            String session = getListener().getAuth().getSession();
            recoveryList = TimeMachineManager.getInstance().getRecoveryList(timelist, cloudContactNumbers, maxLength, session, "mcontact_sdk_huawei", "1.0.5");
        } catch (Exception e) {
            e.printStackTrace();
            recoveryList = "";
        }

        for (int i = 0; i < timelist.size(); i++) {
            TimeItem item = timelist.get(i);
            String contactsServerUpDateTime = ConfigUtil.getContactsServerUpDateTime(context);
            if (!StringUtil.isNullOrEmpty(contactsServerUpDateTime) && contactsServerUpDateTime.equals(item.getCreate_time())) {
                recoveryList = changeInfo(item);
            }
        }
        return recoveryList;
    }

    /**
     * Only server-side counts reach the text, and only the first non-empty one in the order add,
     * update, delete; the local counts are only logged. A server update count of "4" with an empty
     * server add count gives "更新:4". When all six counts are empty the text is "无变化"; when only
     * local counts are set it is empty.
     */
    private String changeInfo(TimeItem item) {
        String sUpNum = item.getAdd_count();
        String sAltNum = item.getUpdate_count();
        String sDelNum = item.getDelete_count();
        String sUpNum_s = item.getServer_add_count();
        String sAltNum_s = item.getServer_update_count();
        String sDelNum_s = item.getServer_delete_count();
        LogUtil.e("服务器", "增加-->" + sUpNum + "  更新--->" + sAltNum + "  删除--->" + sDelNum + "  服务端增加-->" + sUpNum_s + "  服务端更新--->" + sAltNum_s + "  服务端删除--》" + sDelNum_s);

        StringBuilder sb = new StringBuilder();
        if (StringUtil.isNullOrEmpty(sUpNum) && StringUtil.isNullOrEmpty(sAltNum) && StringUtil.isNullOrEmpty(sDelNum)
                && StringUtil.isNullOrEmpty(sUpNum_s) && StringUtil.isNullOrEmpty(sAltNum_s) && StringUtil.isNullOrEmpty(sDelNum_s)) {
            sb.append("无变化");
        }

        if (!StringUtil.isNullOrEmpty(sUpNum_s)) {
            sb.append("增加:" + sUpNum_s);
        } else if (!StringUtil.isNullOrEmpty(sAltNum_s)) {
            sb.append("更新:" + sAltNum_s);
        } else if (!StringUtil.isNullOrEmpty(sDelNum_s)) {
            sb.append("删除:" + sDelNum_s);
        }


        return sb.toString();

    }

}
