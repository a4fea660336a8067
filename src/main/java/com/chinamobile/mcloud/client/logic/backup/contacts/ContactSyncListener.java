/*
 * Receives the ContactManager sync SDK callbacks for one contact backup, restore or sync run. It
 * turns them into a progress percentage, notifications, UI callbacks, statistics records and
 * success or failure logs. To build a request, the SDK reads getAuth, getAction and getAuthToken.
 * The step logs mark the callback order: onPreExecuteAuthSession, onAuthSession, onExecuting,
 * httpResponseText, then onSync, with onProgress in between. State shared across these callbacks
 * lives in fields: syncType, progress, lastValue, the parsed ContactsLog and the change counts.
 * The success and failure paths both reset progress to 0, and clear() also resets the action and
 * raw counter.
 */
package com.chinamobile.mcloud.client.logic.backup.contacts;

import android.content.Context;

import com.chinamobile.icloud.im.aoe.util.AOEHelperUtils;
import com.chinamobile.icloud.im.exception.NoRWDException;
import com.chinamobile.icloud.im.sync.model.Auth;
import com.chinamobile.icloud.im.sync.model.RawContact;
import com.chinamobile.icloud.im.sync.platform.ContactManager;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.common.GlobalMessageType;
import com.chinamobile.mcloud.client.component.log.ContactsLog;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.framework.app.BaseApplication;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.fileManager.timeline.interfaces.ITimeLineLogic;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.ui.notification.NotificationHelper;
import com.chinamobile.mcloud.client.utils.ActivityUtil;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.PermissionHelper;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 同步状态监听
 */
public class ContactSyncListener implements ContactManager.SyncListener {
    private static final String TAG = "ContactSyncListener";

    private Context mContext;

    /**
     * Action code returned by getAction. In updateProgress, values 3, 4 and 5 choose the sync,
     * backup and restore notifications. parseResponseText also checks 23 and 24.
     */
    private int syncType = 0;

    /**
     * Highest percentage reported in the current run. updateProgress only raises it and caps it at
     * 99, and operateSucess and operateFail reset it to 0.
     */
    private float progress = 0;

    private Auth mAuth;

    private String resultLogLocal;//同步后手机的操作log

    private String resultLogCloud;//同步个云端的操作log

    /**
     * Raw count from the previous onProgress call, used to compute how far the count moved since
     * then.
     */
    private int lastValue = 0;

    /**
     * Log parsed from the last type "1" response, passed to the success and failure log writers.
     */
    private ContactsLog contactsLog;

    /**
     * Local add plus delete plus replace count from the response. onProgress divides 60 percentage
     * points across this many changes.
     */
    private int changeCountLocal;

    /**
     * Server-side add plus delete plus update count, added to changeCountLocal for the sync
     * timeline event.
     */
    private int changeCountCloud;

    private int serverAfter;//同步成功后的联系人数

    private CallBack mCallBack;

    private int maxNum = 0;//同步前的联系人数，用于记录打点

    /**
     * ContactManager is initialised with the application context rather than the passed context.
     */
    public ContactSyncListener(Context context, CallBack mCallBack) {
        super();
        this.mContext = context;
        this.mCallBack = mCallBack;
        ContactManager.init(context.getApplicationContext());
    }

    @Override
    public boolean isContactCanReadAndWrite() {
        // The SDK is always told contacts can be read and written.
        return true;
    }

    @Override
    public boolean isReContactCanReadAndWrite() {
        return true;
    }

    /**
     * 通知当前正在运行同步操作，重置联系人变化标记
     */
    @Override
    public void isRuning(Auth auth) {
        LogUtil.d(TAG, "isRuning  通知当前正在运行同步操作 移动通讯录---任务进行中……");
        ConfigUtil.LocalConfigUtil.putBoolean(mContext,
                "contacts_change", false);
    }

    /**
     * 通知UI变化
     *
     * @param type 结果类型
     * @param tip  提示信息
     */
    private void notifyUiChange(int type, String tip) {
        if (mCallBack != null) {
            mCallBack.notifyUiChange(type, tip);
        }
    }

    @Override
    public void onAck(Auth auth, String xmlData) {
        LogUtil.d(TAG, "onAck:" + xmlData);
    }

    @Override
    public void onSync(Auth auth, int action, boolean result) {
        LogUtil.d(TAG, "onSync 同步结果反馈 steps6");
        LogUtil.d(TAG, "onSync action:" + action + "--success:" + result);
        // 99 is the cap updateProgress allows, so the bar stays just short of done until the
        // success or failure path resets it.
        updateProgress(99);
        // The stored op state chooses the success code: 1 gives 4 (backup), 2 gives 5 (restore),
        // and anything else gives 3 (sync).
        int op = ContactUtil.getConatctsOpState();
        if (result) {//同步成功
            if (op == 1) {//备份
                operateSucess(4);
            } else if (op == 2) {//恢复
                operateSucess(5);
            } else {//其他
                operateSucess(3);
            }
        } else {//同步失败,结果反馈
            int errorCode = auth.getError_code();
            String errorString = auth.getError_message();
            LogUtil.e(TAG, "onSync 异常code:" + errorCode + "异常msg:" + errorString);
            // For the count-limit code the message depends on the operation. Only a plain sync
            // (action 3) also posts the message that closes auto sync.
            if (errorCode == -32023) {//联系人总数达到上限
                if (op == 1) {
                    errorString = mContext.getString(R.string.contacts_upload_countlimit);
                } else if (op == 2) {
                    errorString = mContext.getString(R.string.contacts_download_countlimit);
                } else if (action == 3) {
                    errorString = mContext.getString(R.string.contacts_sync_countlimit);
                    MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.ContactMessage.CONTACTS_CLOSE_AUTO_SYNC);
                }
            }
            // This code clears the message, so the UI receives an empty tip.
            if (errorCode == -32602) {
                errorString = "";
            }
            if (errorCode == -32023) {
                ToastUtil.showDefaultToast(BaseApplication.getInstance(), "备份暂停，联系人数量已达上限");
            } else if (errorCode == -32022) {
                ToastUtil.showDefaultToast(BaseApplication.getInstance(), "备份失败，联系人所有分组总数不能超过500");
            }
            IContactsLogic logic = (IContactsLogic) LogicBuilder.getInstance(mContext).getLogicByInterfaceClass(IContactsLogic.class);
            logic.contactsException(errorCode + "", mContext);
            PushService.deviceRegister(mContext);
            // Result code 0 makes the next getAuth build a fresh Auth, because getAuth reuses
            // mAuth only while the result code is 1.
            mAuth.setResult_code(0);
            operateFail(errorString, errorCode);
            MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.CloudStoreMessage.CONTACT_FAILE);
        }
    }

    @Override
    public String getFrom() {
        return "YOUR_APP_ID";
    }

    @Override
    public String getUser_2() {
        return null;
    }

    @Override
    public void onExecuting(Auth auth, int action) {
        LogUtil.d(TAG, "onExecuting 提交交互数据 steps3");
        LogUtil.d(TAG, "onExecuting 返回当前正执行的同步Action" + action);
        // The error check runs without an exception, so any failure is classified by the auth
        // result and error codes.
        updateProgress(30);
        onsdkDeliverError(auth, null);
    }

    @Override
    public void httpResponseText(String responseText, String responseType) {
        LogUtil.d(ContactSyncListener.TAG, "httpResponseText  返回处理结果，及内容 steps5");
        LogUtil.d(ContactSyncListener.TAG, "httpResponseText:" + responseText);
        // Only type "1" responses carry the key:value sync log that fills contactsLog and the
        // change counts.
        if ("1".equals(responseType)) {
            contactsLog = parseResponseText(responseText);
        }
        // Each response adds 5 points, only while an operation state is set. updateProgress still
        // caps the total at 99.
        if (ContactUtil.getConatctsOpState() != 0) {//未进行同步操作，不更新进度
            updateProgress(progress + 5);
        }
    }

    @Override
    public void onDeleteContacts(List<RawContact> deleteContacts) {
        LogUtil.d(ContactSyncListener.TAG, "onDeleteContacts");
    }

    @Override
    public void onSyncFailData(List<RawContact> failContacts) {
        //do nothing
    }

    @Override
    public void onProgress(Auth auth, int action, int progress, int total) {
        // A count that does not exceed the previous one starts a new phase, so the increment is
        // measured from 0 again.
        if (progress <= lastValue) {
            lastValue = 0;
        }
        float percent = 0;
        // Action 16 maps the count onto 0–30 percent of the whole. The int cast truncates:
        // progress 7 of total 20 gives 10.5, which becomes 10.
        if (16 == action) {
            if (total != 0) {
                percent = (int) ((float) progress / total * 30);
                LogUtil.d(TAG, "当前进度: " + percent + "   ation:" + action);
            }
        } else {
            if (changeCountLocal != 0) {
                // Other actions add a share of 60 points per changed contact on top of the current
                // progress. Example: progress 40, lastValue 5, count 10, changeCountLocal 20 gives
                // 40 + 5*60/20 = 55. With changeCountLocal 0, percent stays 0, which
                // updateProgress raises to 1 and so never lowers the bar.
                percent = this.progress + (float) ((progress - lastValue) * 60) / changeCountLocal;
            }
        }
        lastValue = progress;
        updateProgress(percent);
    }

    @Override
    public void onThrowException(Auth authInfo, int action, Exception throwable) {
        int opState = ContactUtil.getConatctsOpState();
        int code = authInfo.getError_code();
        String msg = authInfo.getError_message();
        LogUtil.e(TAG, "onThrowException code:" + code + "--msg:" + msg + "--OpState:" + opState);
        // The run is failed only while an operation is in progress. The limit-code branch in
        // operateFail is never taken, because the code passed is 0.
        if (opState != 0) {
            operateFail(msg, 0);
        }
        if (throwable instanceof NoRWDException) {
            // A NoRWDException also asks, two seconds later, for auto sync to be closed.
            MessageCenter.getInstance().sendEmptyMessageDelayed(GlobalMessageType.ContactMessage.CONTACTS_CLOSE_AUTO_SYNC, 2000L);
        }
    }


    /**
     * 同步的请求提交前的处理
     *
     * @param authInfo
     */
    @Override
    public void onPreAck(Auth authInfo) {
        LogUtil.d(TAG, "onPreAck");
    }

    @Override
    public void onAuthSession(Auth authInfo, boolean notReady) {
        LogUtil.d(TAG, "onAuthSession 验证的预处理操作steps2");
        LogUtil.d(TAG, "onAuthSession getResult_code:" + authInfo.getResult_code() + " timeOut:" + notReady);
        // A result code of 0 or any non-zero error code counts as a failed session. On timeout the
        // code is only reported. Otherwise a third-party login is also started on a new thread.
        // Both branches end in operateFail.
        if (authInfo.getResult_code() == 0 || authInfo.getError_code() != 0) {
            String errorString = authInfo.getError_message();
            int code = authInfo.getError_code();
            LogUtil.i(TAG, "onAuthSession getError_code:" + code + "异常msg:" + errorString);
            if (notReady) {//验证超时
                LogUtil.d(TAG, mContext.getString(R.string.contacts_timeout));
                IContactsLogic logic = (IContactsLogic) LogicBuilder.getInstance(mContext).getLogicByInterfaceClass(IContactsLogic.class);
                logic.contactsException(code + "", mContext);
            } else {
                if (code == -32602) {
                    errorString = "";
                }
                IContactsLogic logic = (IContactsLogic) LogicBuilder.getInstance(mContext).getLogicByInterfaceClass(IContactsLogic.class);
                logic.contactsException(code + "", mContext);
                ThreadRunner.runInNewThread(new Runnable() {

                    @Override
                    public void run() {
                        new LoginContactsTask(mContext).thirdLogin();
                    }
                });
            }
            operateFail(errorString, 0);
        }
    }

    public void clear() {
        syncType = 0;
        progress = 0;
        lastValue = 0;
    }

    @Override
    public Auth getAuth() {
        boolean autoSync = false;

        if (mAuth != null) {
            autoSync = mAuth.isAutoSync();
        }
        // The cached Auth is reused only while its result code is 1, which onPreExecuteAuthSession
        // sets. A new one keeps the previous autoSync flag and takes the saved token, device UUID,
        // phone number and cloud user id.
        if (mAuth == null || mAuth.getResult_code() != 1) {
            mAuth = new Auth();
            mAuth.setSession(getAuthToken());
            mAuth.setThirdPart(true);
            String uuidString = null;
            // Without READ_PHONE_STATE, the device id stays null.
            if (PermissionHelper.checkPermissions(mContext, "android.permission.READ_PHONE_STATE")) {
                uuidString = AOEHelperUtils.getUUID(mContext);
            }
            mAuth.setDeviceId(uuidString);
            mAuth.setChannelId("YOUR_APP_ID");
            mAuth.setAutoSync(autoSync);
            String phoneNum = ConfigUtil.LocalConfigUtil.getString(mContext,
                    "phone_number");
            if (phoneNum != null) {
                mAuth.setUsername(phoneNum);
            }
            //云空间用户Id，从本地保存的值读取
            String cloudUserId = ContactUtil.getMcloudContactUserId(mContext);
            LogUtil.d(TAG, "getUserId from saved:" + cloudUserId);
            if (cloudUserId != null) {
                mAuth.setUserId(cloudUserId);
            }
        }
        return mAuth;
    }


    /**
     * 返回同步请求的Action
     *
     * @return
     */
    @Override
    public int getAction() {
        return syncType;
    }

    /**
     * 获取Authtoken
     *
     * @return
     */
    @Override
    public String getAuthToken() {
        return ContactUtil.getMcloudAccountToken(mContext);
    }

    @Override
    public void setAction(int syncType) {
        this.syncType = syncType;
    }


    /**
     * 此方法控制进度
     */
    private void updateProgress(final float per) {
        float percent = per;
        // Clamping: 0 becomes 1, anything from 99 up becomes 99, and a value below the current
        // progress is ignored. With progress 55, a request of 40 leaves 55, and a request of 120
        // gives 99.
        if (percent == 0) {
            percent = 1;
        }
        if (percent >= 99) {
            percent = 99;
        }
        if (percent >= this.progress) {
            this.progress = percent;
        }
        int opState = -1;//1-备份；2-恢复；3-类型2；-1，其他
        // syncType becomes the callback state: 2 gives 3, 4 gives 1, 5 gives 2, and anything else
        // gives -1. For 3, 4 and 5, a percentage notification is posted when
        // ActivityUtil.isReception is false and cleared when it is true.
        switch (syncType) {
            case 2:
                opState = 3;
                break;
            case 3:
                if (ActivityUtil.isReception(mContext)) {
                    NotificationHelper.clearById(5);
                } else {
                    NotificationHelper.notifyNew(mContext, 5, "通讯录同步", "通讯录同步中" + (int) this.progress + "%");
                }
                break;
            case 4:
                opState = 1;
                if (ActivityUtil.isReception(mContext)) {
                    NotificationHelper.clearById(3);
                } else {
                    NotificationHelper.notifyNew(mContext, 3, "通讯录备份", "通讯录备份中" + (int) this.progress + "%");
                }
                break;
            case 5:
                if (ActivityUtil.isReception(mContext)) {
                    NotificationHelper.clearById(4);
                } else {
                    NotificationHelper.notifyNew(mContext, 4, "通讯录恢复", "通讯录恢复中" + (int) this.progress + "%");
                }
                opState = 2;
                break;
        }
        if (mCallBack != null) {
            final int progress = (int) this.progress;
            final int finalOpState = opState;
            mCallBack.updateContactsSyncProgress(progress, finalOpState);
        }


    }

    private void creatLogMap(Map<String, String> contactLog, String logString) {
        if (StringUtils.isEmpty(logString)) {
            return;
        }
        // Each line is split on ':' and only the first two parts are kept. Lines without ':' are
        // skipped, text after a second ':' is dropped, and a repeated key keeps its last value.
        // For example, "add:3" maps add to "3".
        String[] logs = logString.split("\n");
        for (String log : logs) {
            String[] subLogs = log.split(":");
            if (subLogs.length >= 2) {
                contactLog.put(subLogs[0], subLogs[1]);
            }
        }
        return;
    }

    /**
     * 解析按行排列的"key:value"格式的响应内容
     */
    private ContactsLog parseResponseText(String responseText) {
        ContactsLog responseLogs = new ContactsLog();
        Map<String, String> logsMap = new HashMap<String, String>();
        creatLogMap(logsMap, responseText);

        String errorCode = logsMap.get("errorCode");
        responseLogs.setErrorCode(errorCode);
        String errorMsg = logsMap.get("errorMsg");
        responseLogs.setErrorMsg(errorMsg);
        String serverAdd = logsMap.get("serverAddIds");
        responseLogs.setServerAdd(serverAdd);
        String serverUpdate = logsMap.get("serverUpdateIds");
        responseLogs.setServerUpdate(serverUpdate);
        String serverDel = logsMap.get("serverDeleteIds");
        responseLogs.setServerDel(serverDel);
        String add = logsMap.get("add");
        responseLogs.setAdd(add);
        String update = logsMap.get("replace");
        responseLogs.setUpdate(update);
        String del = logsMap.get("delete");
        responseLogs.setDel(del);
        String server = logsMap.get("serverafter");//操作后云端的联系人个数
        String failCount = logsMap.get("serverfail");
        String notSync = logsMap.get("serverNotSync");
        // For syncType 23 or 4, serverafter is stored per phone number when present. It must be
        // numeric, since parseInt throws otherwise.
        if ((syncType == 23 || syncType == 4) && server != null) {
            ConfigUtil.LocalConfigUtil.putInt(mContext, ConfigUtil.LocalConfigUtil.getString(mContext, "phone_number", "") + "contacts_last_backup_num", Integer.parseInt(server));
            LogUtil.d(TAG, " serverNotSync:" + notSync + " server:" + server);
        }
        // For syncType 24 or 5, the local add count is stored per phone number as the last restore
        // count.
        if (syncType == 24 || syncType == 5) {
            ConfigUtil.LocalConfigUtil.putInt(mContext, ConfigUtil.LocalConfigUtil.getString(mContext, "phone_number", "") + "contacts_last_recover_add_num", Integer.parseInt(add));
        }
        try {
            // serverAfter keeps its earlier value when serverafter is missing or empty. maxNum
            // takes serverAfter only if setMaxNum has not already given a non-zero value.
            if (server != null && server.length() > 0) {
                this.serverAfter = Integer.valueOf(server);
            }
            if (maxNum == 0) {
                this.maxNum = this.serverAfter;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        logsMap.clear();
        LogUtil.i(TAG, "serverAfter:" + serverAfter);
        resultLogLocal = String.format(mContext.getString(R.string.contact_operate_log_local), add, update, del);
        resultLogCloud = "  " + String.format(mContext.getString(R.string.contact_operate_log_cloud), serverAdd, serverUpdate, serverDel);
        resultLogLocal = "成功" + server + "个，失败" + failCount + "个";
        try {
            // A missing or non-numeric count is caught here. The local sum is assigned before the
            // cloud sum, so a bad cloud field still leaves the local count updated.
            changeCountLocal = Integer.valueOf(add) + Integer.valueOf(del) + Integer.valueOf(update);
            changeCountCloud = Integer.valueOf(serverAdd) + Integer.valueOf(serverDel) + Integer.valueOf(serverUpdate);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return responseLogs;
    }

    /**
     * @param operate 3 同步，4 备份，5 恢复
     */
    private void operateSucess(int operate) {
        ITimeLineLogic logic = (ITimeLineLogic) LogicBuilder.getInstance(mContext).getLogicByInterfaceClass(ITimeLineLogic.class);
        String account = ConfigUtil.LocalConfigUtil.getString(mContext, "phone_number");
        int responseTime = 0;
        int product = 0;
        switch (operate) {
            case 3:
                // For sync, the timeline value is local plus cloud changes, and no event is added
                // when that total is 0.
                responseTime = changeCountLocal + changeCountCloud;
                if (responseTime > 0) {
                    logic.newEvent(null, account, 19, null, null, null, responseTime);
                }
                RecordPackageUtils.getInstance().get("Android.Backup.Contacts").finishSimple(mContext, true, maxNum);
                break;
            case 4:
                notifyUiChange(1, "");
                // Backup and restore timeline events carry serverAfter, the count from the last
                // parsed response.
                logic.newEvent(null, account, 24, null, null, null, serverAfter);
                RecordPackageUtils.getInstance().get("30300002").finishSimple(mContext, true, maxNum);
                product = 1;
                break;
            case 5:
                notifyUiChange(2, "");
                logic.newEvent(null, account, 30, null, null, null, serverAfter);
                RecordPackageUtils.getInstance().get("30300003").finishSimple(mContext, true, maxNum);
                product = 2;
                break;
        }
        // product tells the success log the operation: 0 for sync, 1 for backup, 2 for restore.
        ContactUtil.createContactsSyncSuccessLog(mContext, contactsLog, product);
        progress = 0;
    }

    /**
     * @param errorcode    提示给UI的错误信息
     * @param errorcodeNum 错误码，-32023表示联系人总数达到上限
     */
    private void operateFail(String errorcode, int errorcodeNum) {
        // Without a parsed response, a placeholder log with the connection-failure message is
        // written instead.
        if (contactsLog == null) {
            contactsLog = new ContactsLog();
            contactsLog.setErrorMsg(mContext.getString(R.string.contacts_connection_fail));
        }
        int product = 0;
        // Statistics records are closed as failed for types 3, 4 and 5. Type 2 writes only the
        // failure log.
        switch (syncType) {
            case 2:
                product = 0;
                break;
            case 3:
                product = 0;
                RecordPackageUtils.getInstance().get("Android.Backup.Contacts").finishSimple(mContext, false, maxNum);
                break;
            case 4:
                product = 1;
                RecordPackageUtils.getInstance().get("30300002").finishSimple(mContext, false, maxNum);
                break;
            case 5:
                product = 2;
                RecordPackageUtils.getInstance().get("30300003").finishSimple(mContext, false, maxNum);
                break;
        }
        ContactUtil.createContactsSyncFailLog(mContext, contactsLog, product);
        notifyUiChange(5, errorcode);
        // Only the count-limit code passes false to setLastOprErrorMsg; every other code,
        // including 0, passes true.
        if (errorcodeNum == -32023) {//联系人总数上限不更新
            ContactUtil.setLastOprErrorMsg(mContext, false);
        } else {
            ContactUtil.setLastOprErrorMsg(mContext, true);
        }
        progress = 0;
    }

    /**
     * 会话验证前的预处理
     */

    @Override
    public void onPreExecuteAuthSession(Auth authinfo) {
        LogUtil.d(TAG, "onPreExecuteAuthSession 验证的预处理操作steps 1");
        // Result code 1 marks mAuth as reusable by the next getAuth. This needs getAuth to have
        // created mAuth already.
        mAuth.setResult_code(1);
        updateProgress(1);
    }

    /**
     * 检查auth中的结果码和错误码，有错误时交给onDeliverError处理
     *
     * @return true表示有错误
     */
    private boolean onsdkDeliverError(Auth authInfo, Exception exception) {
        int rCode = authInfo.getResult_code();
        int eCode = authInfo.getError_code();

        if ((rCode == 0 || eCode != 0)) {
            LogUtil.e(TAG, "rCode:" + rCode + "--eCode:" + eCode);

            // An exception replaces the auth codes with (0, -1). No case in onDeliverError matches
            // -1, so the failure carries an empty message.
            if (exception != null) {
                onDeliverError(0, -1);
            } else {
                onDeliverError(rCode, eCode);
            }

            return true;
        }

        return false;
    }

    /**
     * 处理同步错误
     *
     * @param resultCode
     * @param errorCode
     */
    public void onDeliverError(int resultCode, int errorCode) {
        LogUtil.d(TAG, "onDeliverError");
        String msg = "";
        // -32602 leaves the message empty. -32032 falls through into -32074, so both start a
        // third-party login on a new thread. -32023 uses the limit text, and any other code fails
        // with an empty message.
        switch (errorCode) {
            case -32602: {
                break;
            }
            case -32032: {
            }
            case -32074: {//重新登录
                ThreadRunner.runInNewThread(new Runnable() {

                    @Override
                    public void run() {
                        new LoginContactsTask(mContext).thirdLogin();
                    }
                });
                break;
            }
            case -32023: {
                msg = mContext.getString(R.string.contacts_sync_countlimit);
                break;
            }
        }
        // Every error code ends here with 0, so the count-limit handling in operateFail is never
        // applied from this path.
        operateFail(msg, 0);
    }

    /**
     * 设置联系人操作最大的记录数，用于记录打点
     *
     * @param maxNum
     */
    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    /**
     * Returns text built by the last type "1" response, or null before any such response.
     */
    public String getResultLog(boolean isLocal) {
        if (isLocal) {
            return resultLogLocal;
        }
        return resultLogCloud;
    }

    /**
     * updateContactsSyncProgress gets the current integer percent and the state from
     * updateProgress. notifyUiChange gets 1 after a backup, 2 after a restore, and 5 with the tip
     * on failure.
     */
    public interface CallBack {
        void updateContactsSyncProgress(int progress, int state);

        void notifyUiChange(int code, String strMsg);

    }

    /**
     * Sets the same field as setAction. Either call changes which notification, statistics record
     * and log product the later callbacks use.
     */
    public void setSyncType(int syncType) {
        this.syncType = syncType;
    }
}
