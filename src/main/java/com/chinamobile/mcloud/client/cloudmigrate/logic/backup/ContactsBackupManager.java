/*
 * Backs up the phone's contacts to the cloud through the ContactManager sync SDK and reports
 * start, progress, pause, failure and completion to a BackupCallback. The constructor loads cached
 * counts, prepares a network receiver and builds the SyncListener that the SDK calls during a
 * sync. backup() stores the callback and runs contactsBackup(), which checks permission and the
 * network setting, registers the receiver and starts syncContacts on a new thread. Network and
 * setting changes post delayed pause or retry messages to this main-looper Handler. handleMessage
 * also stores the local and cloud counts requested by loadContactsData, keyed by phone number,
 * while pause() and stop() cancel the run and unregister the receiver.
 */
package com.chinamobile.mcloud.client.cloudmigrate.logic.backup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.chinamobile.icloud.im.aoe.util.AOEHelperUtils;
import com.chinamobile.icloud.im.sync.model.Auth;
import com.chinamobile.icloud.im.sync.model.RawContact;
import com.chinamobile.icloud.im.sync.platform.ContactManager;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.cloudmigrate.logic.BackupCallback;
import com.chinamobile.mcloud.client.cloudmigrate.logic.taskinterface.IBackup;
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
 * Extends Handler so that the delayed pause and retry messages and the count notifications all run
 * on the main thread.
 */
public class ContactsBackupManager extends Handler implements IBackup {


    /**
     * Field initializers run before this body, so the stored counts read here replace the defaults
     * of -1 and -2. ContactManager is initialised only when it has no instance yet.
     */
    public  ContactsBackupManager(Context context){
        // Binds to the main looper whatever thread builds the manager, so handleMessage always
        // runs on the UI thread.
        super(Looper.getMainLooper());
        mContext = context;
        exchangeToken();
        phoneNumber = ConfigUtil.getPhoneNumber(context);
        mContactsLogic = (IContactsLogic)LogicBuilder.getInstance(mContext).getLogicByInterfaceClass(IContactsLogic.class);
        if (null == ContactManager.getInstance()) {
            ContactManager.init(context);
        }
        // Each key is the phone number plus a fixed suffix, so every account keeps its own cached
        // counts. handleMessage writes to the same keys.
        cloudContactsNum = ConfigUtil.LocalConfigUtil.getInt(mContext, phoneNumber + "contacts_last_cloud_num");
        localContactsNum = ConfigUtil.LocalConfigUtil.getInt(mContext, phoneNumber + "contacts_last_local_num");
        networkChangeReceiver = new NetworkChangeReceiver();
        // These actions cover connectivity and Wi-Fi state changes. The filter is registered only
        // while a backup is active, in contactsBackup, and is removed in cancelOpr or at the end
        // of onSync.
        intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        intentFilter.addAction("android.net.wifi.STATE_CHANGE");

        listener = new ContactManager.SyncListener() {
            public boolean isContactCanReadAndWrite() {
                return true;
            }

            public boolean isReContactCanReadAndWrite() {
                return true;
            }

            public void isRuning(Auth auth) { }

            // Passing a null exception makes onsdkDeliverError use the codes held in auth. It
            // stays silent when the result code is nonzero and the error code is zero.
            public void onExecuting(Auth auth, int action) {
                LogUtil.i(TAG,"onExecuting----" + action);
                onsdkDeliverError(auth, (Exception)null);
            }

            public void onPreAck(Auth auth) { }

            @Override
            public void onSync(Auth auth, int action, boolean isSuccess) {
                LogUtil.i(TAG,"onSync" + isSuccess);
                if (isSuccess) {
                    LogUtil.d(TAG, "当前进度: " + 1000 + "   action:" + action);
                    if(mBackupCallback != null){
                        // The speed estimate grows by 1 KB per hundred contacts, plus 2 KB. For
                        // example, 250 contacts gives 250/100 + 2 = 4, so 4096 is reported.
                        int lastSpeed = (localContactsNum/100) + 2;
                        mBackupCallback.onComplete(1, localContactsNum, lastSpeed*1024);
                    }
                    clear();
                } else {
                    int ecode = auth.getError_code();
                    String emsg = auth.getError_message();
                    clear();
                    // This branch shows the count-limit string both through the callback and as a
                    // toast. It then returns early, which skips resetting isNetError and
                    // unregistering the receiver below.
                    if (-32023 == ecode) {
                        if (mBackupCallback != null)
                            mBackupCallback.onFail(1, mContext.getString(R.string.contacts_upload_countlimit), new Exception());
                        ToastUtil.showDefaultToast(BaseApplication.getInstance(), mContext.getString(R.string.contacts_upload_countlimit));
                        return;
                    }else {
                        if (mBackupCallback != null)
                            mBackupCallback.onFail(1, "通讯录备份失败，请稍后重试", new Exception());
                    }
                }
                isNetError = false;
                // The isRegister guard matters because unregistering a receiver that is not
                // registered throws IllegalArgumentException.
                if (isRegister) {
                    isRegister = false;
                    mContext.unregisterReceiver(networkChangeReceiver);
                }
            }

            public void onSyncFailData(List<RawContact> ltContact) { }

            // Action 16 maps current/total onto 0–50%. Every other action adds (current −
            // lastValue) × 40 / changeCountLocal to the stored progress. For example, with
            // progress at 50, changeCountLocal 20, lastValue 0 and current 5, the result is 50 +
            // 200/20 = 60.
            public void onProgress(Auth auth, int action, int current, int total) {
                LogUtil.i(TAG,"onProgress----" + action + "----" + current + "----" + total + "----");
                float currentProgress = 0;
                // When the counter does not move forward, it is taken as a new phase starting
                // over, so increments are measured from zero again.
                if(current <= lastValue){
                    lastValue = 0;
                }
                if(action == 16){
                    // first phase covers up to 50%
                    if(total != 0) {
                        // The cast to int truncates the value. For example, current 30 of total 60
                        // gives 25.
                        currentProgress = (int) ((float) current / total * 50);
                        LogUtil.d(TAG, "当前进度: " + currentProgress + "   action:" + action);
                    }
                } else {
                    // changeCountLocal comes from parseResponseText. While it is zero,
                    // currentProgress stays 0 and is then raised to 1 below.
                    if(changeCountLocal != 0) {
                        currentProgress = progress + (float) ((current - lastValue) * 40) / changeCountLocal;
                        LogUtil.d(TAG, "当前进度: " + currentProgress + "   action:" + action);
                    }
                }
                lastValue = current;

                // The reported percentage is held within 1..99. Completion at 100% is signalled
                // only through onComplete in onSync.
                if(currentProgress == 0) {
                    currentProgress = 1;
                } else if (currentProgress >= 99){
                    currentProgress = 99;
                }
                // The stored progress only increases, so a lower reading never moves the base of
                // the second phase back.
                if(currentProgress >= progress){
                    progress = currentProgress;
                }
                // The contact count done is estimated from the percentage. For example, 60% of 250
                // contacts gives 150, reported with a size of 150 × 10 = 1500.
                int completeSize = (int) (currentProgress * localContactsNum / 100);
                long lastSize = (long) (completeSize * 10);
                if(mBackupCallback != null){
                    // Before the first whole contact is counted, a minimum of 1 contact and 10
                    // bytes is sent, so the UI shows activity.
                    if (completeSize < 1) {
                        mBackupCallback.onProgress(1, 1, 10L, 1024, null);
                    } else {
                        mBackupCallback.onProgress(1, completeSize, lastSize, 1024, null);
                    }

                }

                LogUtil.d(TAG, "  completeSize: "+completeSize+"  speed:"+"1024");


            }

            // Setting result code 1 on the cached auth makes getAuth reuse it instead of building
            // a fresh one.
            public void onPreExecuteAuthSession(Auth auth) {
                if(mAuth != null) {
                    mAuth.setResult_code(1);
                }

            }

            public void onDeleteContacts(List<RawContact> ltDeleteContact) {
                LogUtil.i(TAG,"onDeleteContacts");
            }

            // This handles the case where the session result code is 0 or an error code is set. If
            // faild is true, the backup pauses with reason 1 and isNetError is set, so the
            // receiver retries when the network returns. Otherwise onComplete(1,0,0) is reported
            // and a third-party login runs on a new thread. Both paths pass the error code as a
            // string to contactsException.
            public void onAuthSession(Auth auth, boolean faild) {
                LogUtil.d(TAG, "onAuthSession getResult_code:" + auth.getResult_code()+" timeOut:"+faild);
                if (auth.getResult_code() == 0 || auth.getError_code() != 0) {
                    if(mBackupCallback!=null){
                        if (faild) {
                            mBackupCallback.onPause(1, 1);
                            isNetError = true;
                            LogUtil.d(TAG, "2isNetError==true");
                        }
                    }
                    String emsg = auth.getError_message();
                    int ecode = auth.getError_code();
                    LogUtil.i(TAG,"onAuthSession getError_code:" + ecode + "异常msg:" + emsg);
                    if (faild) {
                        ((IContactsLogic) LogicBuilder.getInstance(mContext).getLogicByInterfaceClass(IContactsLogic.class)).contactsException(ecode + "", mContext);
                    } else {
                        if (mBackupCallback != null)mBackupCallback.onComplete(1,0,0);
                        ((IContactsLogic) LogicBuilder.getInstance(mContext).getLogicByInterfaceClass(IContactsLogic.class)).contactsException(ecode + "", mContext);
                        ThreadRunner.runInNewThread(new Runnable(){
                            @Override
                            public void run() {
                                new LoginContactsTask(mContext).thirdLogin();
                            }
                        });
                    }
                }

            }

            // The exception is classified by its text. Connection or unknown-host errors only set
            // isNetError and leave recovery to the receiver. A "Permission" error fails with
            // "permission_deny". With a connection and either the setting on or a non-mobile
            // network, the run fails with the exception text, and otherwise it pauses with reason
            // 4. Nothing is reported or cleared when no callback is set.
            public void onThrowException(Auth auth, int action, Exception e) {
                if(mBackupCallback!=null){
                    if(e.toString().contains("ConnectException")
                            || e.toString().contains("UnknownHostException")){
                        isNetError = true;
                        LogUtil.d(TAG, "1isNetError==true");
                    }else if(e.toString().contains("Permission")){
                        mBackupCallback.onFail(1,"permission_deny",e);
                    }else if (NetworkUtil.isNetworkConected(BaseApplication.getInstance())
                            && (ConfigUtil.getCloudMigrateBackupOnlyWifiSet(BaseApplication.getInstance())
                                    || !NetworkUtil.isMobileNet(BaseApplication.getInstance()))) {
                        mBackupCallback.onFail(1,e.toString(),e);
                    }else {
                        isNetError = true;
                        mBackupCallback.onPause(1,4);
                    }
                    clear();
                }
                LogUtil.i(TAG,"onThrowException"+e.toString());
            }

            public String getFrom() {
                return "mcontact_sdk_huawei";
            }

            // The SDK reads the sync action here. contactsBackup and handleMessage set it to 23
            // before each sync, and clear() resets it to 0.
            public int getAction() {
                LogUtil.i(TAG,"getAction");
                return syncType;
            }

            public void setAction(int syncaction) {
                LogUtil.i(TAG,"setAction" + syncaction);
                syncType = syncaction;
            }

            public String getUser_2() {
                return null;
            }

            // The cached auth is reused while its result code is 1. Otherwise a new one is built
            // from the stored token, the device id (left null without READ_PHONE_STATE), the
            // channel string, the previous autoSync flag, and the stored username and user id when
            // present.
            public Auth getAuth() {
                // The flag is read before mAuth is replaced, so the autoSync setting carries over
                // to the new Auth.
                boolean autoSync = mAuth != null ? mAuth.isAutoSync() : false;
                if (null == mAuth || mAuth.getResult_code() != 1) {
                    mAuth = new Auth();
                    mAuth.setSession(getAuthToken());
                    mAuth.setThirdPart(true);

                    String uuid = null;
                    boolean checkBaseInfo = PermissionHelper.checkPermissions(mContext, new String[]{"android.permission.READ_PHONE_STATE"});
                    if (checkBaseInfo) {
                        uuid = AOEHelperUtils.getUUID(mContext);
                    }
                    mAuth.setDeviceId(uuid);
                    mAuth.setChannelId(getFrom());
                    mAuth.setAutoSync(autoSync);
                    String account = ConfigUtil.LocalConfigUtil.getString(mContext, "phone_number");
                    if(account != null) {
                        mAuth.setUsername(account);
                    }

                    String userId = ContactUtil.getMcloudContactUserId(mContext);
                    LogUtil.d(TAG, "getUserId from saved:" + userId);
                    if(userId != null) {
                        mAuth.setUserId(userId);
                    }

                }
                return mAuth;
            }

            public String getAuthToken() {
                String token  = ContactUtil.getMcloudAccountToken(mContext);

                return token;

            }

            public void onAck(Auth auth, String ack) { }

            // Only responses with method "1" are parsed. They supply changeCountLocal, which
            // scales the second progress phase.
            public void httpResponseText(String result, String method) {
                LogUtil.i(TAG, "httpResponseText" + result + "-----" + method);
                if("1".equals(method)){
                    parseResponseText(result);
                }
            }
        };
    }




    /**
     * The reason code is not used: pausing and stopping both cancel the SDK run and release the
     * receiver.
     */
    public void pause(int reasonCode) {
        cancelOpr();
    }


    public void stop() {
        cancelOpr();
    }

    @Override
    public void backup(BackupCallback callback) {
        // A null callback starts nothing, because every later report goes through mBackupCallback.
        if(null != callback){
            mBackupCallback = callback;
            contactsBackup();
        }
    }

    /**
     * These are the message codes handled in handleMessage: a delayed pause, a full restart
     * through contactsBackup, and a direct sync after an earlier run was cancelled.
     */
    public static final int ContactsBackupDelayPause = 318;
    public static final int ContactsBackupDelayDoIt = 319;
    public static final int ContactsBackupDelayDo = 320;

    private IntentFilter intentFilter;
    private boolean isNetError;
    private boolean isRegister;
    private NetworkChangeReceiver networkChangeReceiver;
    /**
     * While isNetError is set, a usable network posts a pause at 100 ms and, on Wi-Fi or with the
     * setting on, a restart at 200 ms that clears the flag. A lost network cancels the SDK and
     * posts a pause. Without isNetError, losing the network cancels the run and pauses with reason
     * 1 at once.
     */
    class NetworkChangeReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            if (null == mContext) {
                return;
            }
            ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            LogUtil.i(TAG,"networkInfo");
            LogUtil.i(TAG,"isNetError" + isNetError);
            if (isNetError) {
                if(networkInfo != null && networkInfo.isAvailable()){
                    Message message = obtainMessage();
                    message.what = ContactsBackupDelayPause;
                    sendMessageDelayed(message,100);
                    LogUtil.i(TAG,"isAvailable");
                    boolean allow = ConfigUtil.getCloudMigrateBackupOnlyWifiSet(CCloudApplication.getContext());

                    if (NetworkUtil.isWifi(CCloudApplication.getContext())) {
                        Message message1 = obtainMessage();
                        message1.what = ContactsBackupDelayDoIt;
                        // The 200 ms delay puts the restart after the 100 ms pause message, so
                        // onPause is delivered before contactsBackup calls onStart again.
                        sendMessageDelayed(message1,200);
                        isNetError = false;
                    }else if(allow){
                        Message message1 = obtainMessage();
                        message1.what = ContactsBackupDelayDoIt;
                        sendMessageDelayed(message1,200);
                        isNetError = false;
                    }
                }else {
                    if(ContactManager.getInstance().isRunning()){
                        LogUtil.i(TAG,"cancelOpr1");
                        ContactManager.getInstance().cancel();
                    }
                    Message message = obtainMessage();
                    message.what = ContactsBackupDelayPause;
                    sendMessageDelayed(message,200);
                    LogUtil.i(TAG,"noAvailable");
                }
            }else {
                if(networkInfo == null || !networkInfo.isAvailable()){
                    if(ContactManager.getInstance().isRunning()){
                        LogUtil.i(TAG,"cancelOpr3");
                        ContactManager.getInstance().cancel();
                    }
                    if(mBackupCallback != null)mBackupCallback.onPause(1,1);
                }
            }
        }
    }


    /**
     * This holds the highest percentage reported in the current run. It is the base for
     * second-phase increments and is reset by clear().
     */
    private float progress=0;
    private Auth mAuth;
    private ContactManager.SyncListener listener;
    private Context mContext;
    private String phoneNumber;

    private IContactsLogic mContactsLogic;
    private BackupCallback mBackupCallback;
    /**
     * This is the sum of the add, delete and replace counts from the last parsed response.
     * onProgress divides by it.
     */
    private int changeCountLocal;
    private int changeCountCloud;

    private static String TAG  = "ContactsBackupManager";

    /**
     * The method acts only off Wi-Fi. With the setting off, it cancels any SDK run and posts a
     * pause after 200 ms. With it on, it starts contactsBackup again. On Wi-Fi nothing changes.
     */
    @Override
    public void changeSetting() {
        boolean allow = ConfigUtil.getCloudMigrateBackupOnlyWifiSet(CCloudApplication.getContext());

        if (!NetworkUtil.isWifi(CCloudApplication.getContext())) {
            if(!allow){
                LogUtil.i(TAG,"!allow");
                if(ContactManager.getInstance().isRunning()) {
                    LogUtil.i(TAG,"cancelOpr");
                    ContactManager.getInstance().cancel();
                }
                Message message = obtainMessage();
                message.what = ContactsBackupDelayPause;
                sendMessageDelayed(message,200);
            }else {
                LogUtil.i(TAG,"allow");
                contactsBackup();
            }
        }
    }

    private boolean checkForFactor(){
        if (!NetworkUtil.checkNetwork(mContext)) {
            return false;
        }
        return true;
    }

    /**
     * The exchange is skipped while the stored token is effective. Otherwise it runs on a new
     * thread, and the constructor does not wait for it.
     */
    private void exchangeToken() {
        if (ContactUtil.isEffectiveToken(mContext)) {
            return;
        }
        ThreadRunner.runInNewThread(new Runnable() {
            @Override
            public void run() {
                ContactUtil.checkAndExchangeToken(mContext);
            }
        });
    }

    /**
     * Negative values mark a count that is not yet known. contactsBackup refuses to start with
     * "permission_deny" while localContactsNum is negative.
     */
    private int cloudContactsNum = -1;
    private int localContactsNum = -2;

    public int getLocalContactsNum() {
        return localContactsNum;
    }

    /**
     * Receives a count with a flow estimate of (count/100 + 2) × 1024, or -1 and 0 when the count
     * could not be obtained.
     */
    public interface ContactBackupNumCallBack{
        void getContactCloudNum(int count, long flow);
        void getContactLocalNum(int count, long flow);
    }

    private ContactBackupNumCallBack numCallBack;

 private int syncType = 0;
    /**
     * Steps run in order: contacts permission, a known local count, receiver registration, the
     * network setting check, and finally either cancelling a running sync and retrying after 1 s,
     * or starting the sync at once.
     */
    public void contactsBackup() {
        boolean checkPermission = ContactUtil.checkContactsPermissions(mContext);
        if (checkPermission) {
            // An unknown local count is reported the same way as a denied permission.
            if (localContactsNum < 0) {
                if (mBackupCallback != null)
                    mBackupCallback.onFail(1, "permission_deny", new Exception());
                return;
            }

            // The isRegister flag guards against registering the same receiver twice on repeated
            // starts.
            if (!isRegister) {
                mContext.registerReceiver(networkChangeReceiver, intentFilter);
                isRegister = true;
            }

            boolean allow = ConfigUtil.getCloudMigrateBackupOnlyWifiSet(CCloudApplication.getContext());
            // The backup goes ahead when the setting is on or the device is on Wi-Fi. Otherwise it
            // pauses with reason 4 and sets isNetError when a callback exists, so the receiver
            // restarts the backup once Wi-Fi is available.
            if (allow || NetworkUtil.isWifi(CCloudApplication.getContext())) {
                if(mBackupCallback != null)mBackupCallback.onStart(1);
                // isRegister is already set once the receiver is registered above.
                isRegister = true;
            }else{
                if (mBackupCallback != null){
                    mBackupCallback.onPause(1, 4);
                    isNetError = true;
                }
                return;
            }
            // 判断是否备份或恢复进行中，结束上一个，再重新开始
            if (ContactUtil.isContactsRunning(mContext)) {

                // The earlier run is cancelled first. The 1000 ms ContactsBackupDelayDo message
                // then starts the sync without repeating the checks above.
                mContactsLogic.sdkCancelTask();

                Message message = obtainMessage();
                message.what = ContactsBackupDelayDo;
                sendMessageDelayed(message, 1000);

            } else {
                listener.setAction(23);
                ThreadRunner.runInNewThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.i(TAG, "contactsBackup");
                        // The auto-sync relation map is cleared on the worker thread just before
                        // syncContacts, for the same stored user id that getAuth uses.
                        sdkClearRelationship();
                        ContactManager.getInstance().syncContacts(listener);
                    }
                });
            }
        } else {
            if (mBackupCallback != null)
                mBackupCallback.onFail(1, "permission_deny", new Exception());
        }
    }

    private void sdkClearRelationship(){
        String userId = ContactUtil.getMcloudContactUserId(mContext);
        ContactManager.clearAutoSyncRelationMap(mContext,userId);
    }

    private int lastValue = 0;

    /**
     * Resets the action and progress state so the next run starts from 0%. It is called after
     * completion, failure, exceptions and cancellation.
     */
    public void clear() {
        syncType = 0;
        progress=0;
        lastValue = 0;
    }


    /**
     * State is cleared only when the SDK was running. isNetError and the receiver are always
     * reset, so a later network change cannot restart a stopped backup.
     */
    public void cancelOpr(){
        if(ContactManager.getInstance().isRunning()) {
            LogUtil.i(TAG,"cancelOpr");
            ContactManager.getInstance().cancel();
            clear();
        }
        isNetError = false;
        if(isRegister) {
            isRegister = false;
            mContext.unregisterReceiver(networkChangeReceiver);
        }
    }
    /**
     * Splits the text into lines and each line at colons, keeping the first two pieces. For
     * example, "add:3" maps add to 3, and "a:b:c" maps a to b. Lines without a colon are skipped,
     * and a repeated key keeps its last value.
     */
    private void creatLogMap(Map<String,String> creatMap,String serverLog){
        if(StringUtils.isEmpty(serverLog))return;

        String[] splitKey = serverLog.split("\n");
        for(String result:splitKey){
            String[] lkey = result.split(":");
            if(lkey.length >= 2){
                creatMap.put(lkey[0],lkey[1]);
            }
        }
    }
    /**
     * Reads the upload and server change counts. For example, add 3, delete 1 and replace 6 give
     * changeCountLocal = 10.
     */
    private void parseResponseText(String result){
        Map<String, String> creatMap = new HashMap<>();
        creatLogMap(creatMap, result);
        String sServerAdd = creatMap.get("serverAddIds");
        String sServerUpdate = creatMap.get("serverUpdateIds");
        String sServerDelete = creatMap.get("serverDeleteIds");
        String sUploadAdd = creatMap.get("add");
        String sUploadUpdate = creatMap.get("replace");
        String sUploadDelete = creatMap.get("delete");
        String sCountAfterSync = creatMap.get("serverafter");
        String sCountSyncFailed = creatMap.get("serverfail");
        String sCountServerNotSync = creatMap.get("serverNotSync");

        creatMap.clear();
        // A missing or non-numeric value makes Integer.valueOf throw NumberFormatException. The
        // earlier changeCountLocal is then kept, and changeCountCloud is not assigned if the local
        // sum fails.
        try {
            changeCountLocal = Integer.valueOf(sUploadAdd) + Integer.valueOf(sUploadDelete)
                    + Integer.valueOf(sUploadUpdate);
            changeCountCloud = Integer.valueOf(sServerAdd)
                    + Integer.valueOf(sServerDelete)
                    + Integer.valueOf(sServerUpdate);
        } catch (NumberFormatException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Returns false without reporting when the result code is nonzero and the error code is zero.
     * Otherwise it forwards the auth codes, or (0, -1) when an exception is given, and -1 matches
     * no case in onDeliverError.
     */
    private boolean onsdkDeliverError(Auth auth, Exception e) {
        int rCode = auth.getResult_code();
        int eCode = auth.getError_code();
        if (rCode != 0 && eCode == 0) {
            return false;
        }
        LogUtil.e(TAG, "rCode:" + rCode + "--eCode:" + eCode);
        if (e != null) {
            onDeliverError(0, -1);
        } else {
            onDeliverError(rCode, eCode);
        }
        return true;
    }

    /**
     * Only the error code selects the outcome. Four codes fail the backup, two of them also start
     * a third-party login on a new thread, and any other code reports nothing.
     */
    public void onDeliverError(int rCode, int eCode){
        LogUtil.d(TAG,"onDeliverError");
        switch(eCode){
            case -32602:
                if(mBackupCallback!=null)mBackupCallback.onFail(1, "network_deny" ,new Exception());
                break;
            case -32032:
            case -32074:
                if(mBackupCallback!=null)mBackupCallback.onFail(1, "network_deny" ,new Exception());
                ThreadRunner.runInNewThread(new Runnable(){

                    @Override
                    public void run() {
                        new LoginContactsTask(mContext).thirdLogin();
                    }});
                break;
            case -32023:
                if(mBackupCallback!=null)mBackupCallback.onFail(1, mContext.getString(R.string.contacts_sync_countlimit) ,new Exception());
                break;
        }
    }

    /**
     * Stores the callback and raises an unknown cloud count to 0. With no network the cloud count
     * is reported as -1. Otherwise this handler is passed to ContactUtil as the target, and
     * handleMessage's count cases store and forward the counts that arrive.
     */
    public void loadContactsData(ContactBackupNumCallBack callBack) {
        this.numCallBack = callBack;

        if (cloudContactsNum < 0) {
            cloudContactsNum = 0;
        }

        if (!NetworkUtil.checkNetwork(mContext)) {
            if (null != numCallBack) {
                numCallBack.getContactCloudNum(-1, 0);
            }
        } else {
            ContactUtil.notifyChangeLocalNum(mContext, this);
            ContactUtil.notifyChangeCloudNum(mContext, this);
        }
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            // Pauses with reason 4. It is posted by the receiver and changeSetting after the
            // network or setting change.
            case ContactsBackupDelayPause:
                if (mBackupCallback != null) mBackupCallback.onPause(1, 4);
                break;
            case ContactsBackupDelayDoIt:
                contactsBackup();
                LogUtil.i(TAG, "ContactsBackupDelayDoIt-------------");
                break;
            case ContactsBackupDelayDo:
                // Starts the sync directly without the permission and network checks. It is used
                // only after contactsBackup has cancelled a running task.
                listener.setAction(23);
                ThreadRunner.runInNewThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.i(TAG, "contactsBackup");
                        sdkClearRelationship();
                        ContactManager.getInstance().syncContacts(listener);
                    }
                });
                break;
            case 1342177284: // cloud contacts count notification
                // A negative count is reported as -1 and leaves both the cached count and the
                // stored value unchanged.
                if (message.arg1 >= 0) {
                    cloudContactsNum = message.arg1;
                    if (numCallBack != null) {
                        // For example, 250 cloud contacts give a flow of (2 + 2) × 1024 = 4096.
                        numCallBack.getContactCloudNum(cloudContactsNum, (cloudContactsNum / 100 + 2) * 1024);
                    }
                    ConfigUtil.LocalConfigUtil.putInt(mContext, phoneNumber + "contacts_last_cloud_num", cloudContactsNum);
                } else {
                    if (numCallBack != null) {
                        numCallBack.getContactCloudNum(-1, 0);
                    }
                }
                LogUtil.i(TAG, "NOTIFY_CLOUD_CONTACTS_NUM" + cloudContactsNum);
                break;
            case 1342177285: // local contacts count notification
                // The count is stored even when it is -1. A value of -1 sends -1 to the callback,
                // while other negative values skip the callback but are still saved under the
                // red-number key.
                localContactsNum = message.arg1;
                if (localContactsNum != -1) {
                    if (localContactsNum >= 0) {
                        if (numCallBack != null) {
                            numCallBack.getContactLocalNum(localContactsNum, (localContactsNum / 100 + 2) * 1024);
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
            default:
                break;
        }
    }

}
