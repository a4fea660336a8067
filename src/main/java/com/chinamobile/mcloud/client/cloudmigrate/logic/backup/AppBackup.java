/*
 * Backs up the installed apps for a cloud migration and reports progress, pauses, completion and
 * failure through a BackupCallback. loadApp fills mBackupApps and mAppTotalSize. backup then
 * either submits that list as a task through the scan logic or resumes a paused one. Status
 * messages arrive on a main-looper BackupHandler and update the counters and flags that drive the
 * callbacks. The flags mIsBackuping, mIsPauseing and mIsNotSpace, together with the pause reason
 * mirrored into ApplicationProgressManager, decide what each call and message does. backup, stop,
 * changeSetting, pause and handleMessage are synchronized on the instance.
 */
package com.chinamobile.mcloud.client.cloudmigrate.logic.backup;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.cloudmigrate.logic.BackupCallback;
import com.chinamobile.mcloud.client.cloudmigrate.logic.taskinterface.IBackup;
import com.chinamobile.mcloud.client.framework.app.BaseApplication;
import com.chinamobile.mcloud.client.framework.logic.ILogicBuilder;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.backup.application.ICommonCallBack;
import com.chinamobile.mcloud.client.logic.backup.application.helper.backup.SoftBackupListener;
import com.chinamobile.mcloud.client.logic.backup.manager.ITasksManagerLogic;
import com.chinamobile.mcloud.client.logic.backup.manager.TaskEnum;
import com.chinamobile.mcloud.client.logic.backup.manager.TaskItem;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.logic.store.GetLocalFilesByType;
import com.chinamobile.mcloud.client.logic.store.IScanCloudFileLogic;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.ApplicationProgressManager;
import com.chinamobile.mcloud.client.utils.ApkUtils;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.mcsapi.ose.ibackup.AppInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * One instance keeps the whole state of a run, so loadApp is expected to finish before backup is
 * called; startBackup submits mBackupApps exactly as it stands at that moment.
 */
public class AppBackup implements IBackup {
    /**
     * Receives the outcome of loadApp: either the app count and summed size, or the error
     * description from the search helper.
     */
    public interface LoadAppCallback {
        void onLoadFailure(String failure);

        void onLoadSuccess(int total, long size);
    }

    private static final String TAG = "AppBackup";
    private static final String ADD_TASK_FAILUER = "添加任务失败";
    private static final String ALL_APP_BACKUP_FAILURE = "所有应用备份失败";
    /**
     * This is the floor for the reported upload speed (102400). A progress message never reports a
     * lower value, even when the measured speed is smaller.
     */
    private static final long MIN_SPEED = 1024 * 100;//100kb/s
    private Context mContext;
    private IScanCloudFileLogic mBackupHelper;//备份逻辑
    private ITasksManagerLogic mTasksManager;//任务管理器
    private GetLocalFilesByType mLoadHelper;//应用加载逻辑
    private BackupCallback mBackupCallback;//备份回调
    /**
     * The handler exists only while a task is submitted. startBackup creates it, and stop, task
     * completion or a failed task submission drop it.
     */
    private BackupHandler mBackupHandler;
    /**
     * Filled by loadApp. Its size is the denominator for the failure count logged on completion.
     */
    private List<FileBase> mBackupApps;//应用列表
    private boolean mIsBackuping;//是否正在备份
    private boolean mIsPauseing;//是否暂停备份
    /**
     * Set only by the out-of-space message. While it is true, backup goes through startBackup's
     * resume branch instead of submitting a new task.
     */
    private boolean mIsNotSpace;//是否空间不足暂停
    /**
     * Kept in step with ApplicationProgressManager's cloud-migrate pause reason; every change here
     * is also written there. A value of 0 means not paused.
     */
    private int mPauseReason = 0;//暂停原因
    /**
     * Counts apps this class has seen finish, judged by upload-path changes. It is added to the
     * manager's success count when progress is reported.
     */
    private int mUploadCount;//正在上传应用序号
    private long mUploadSize;//正在上传应用大小
    private String mUploadPath;//正在上传应用的上传路径
    /**
     * Only ever raised during a run, to MIN_SPEED and then to any larger measured speed. It is
     * reset to 0 only by stop or completion.
     */
    private long mUploadSpeed;//当前应用的上传速度
    private long mAppTotalSize;//所有应用总大小

    /**
     * Holds the owner weakly so a queued message does not keep the AppBackup alive. Messages that
     * arrive after the owner is collected are dropped.
     */
    private static class BackupHandler extends Handler {
        private WeakReference<AppBackup> mAppBackup;

        private BackupHandler(AppBackup appBackup, Looper looper) {
            super(looper);
            this.mAppBackup = new WeakReference<AppBackup>(appBackup);
        }

        @Override
        public void handleMessage(Message msg) {
            if (this.mAppBackup != null && this.mAppBackup.get() != null) {
                this.mAppBackup.get().handleMessage(msg);
            }
        }

    }

    /**
     * The logic objects are looked up through the application's logic builder, so the context's
     * application context must be a BaseApplication or the cast fails.
     */
    public AppBackup(Context context) {
        this.mContext = context;
        ILogicBuilder builder = ((BaseApplication) this.mContext.getApplicationContext()).getLogicBuilder();
        this.mBackupHelper = (IScanCloudFileLogic) builder.getLogicByInterfaceClass(IScanCloudFileLogic.class);
        this.mTasksManager = (ITasksManagerLogic) builder.getLogicByInterfaceClass(ITasksManagerLogic.class);
        this.mLoadHelper = new GetLocalFilesByType(null, null, 12, null, this.mContext);
        this.mBackupApps = new ArrayList<FileBase>();
    }

    /**
     * Runs on the main looper and is synchronized, so message handling never interleaves with
     * backup, pause, stop or changeSetting. Each case checks mIsBackuping, which keeps late
     * messages from touching a stopped run; completion is the exception, because finishTask runs
     * before that check.
     */
    private synchronized void handleMessage(Message msg) {
        switch (msg.what) {
            case 385875989: {//备份子任务开始
                if (this.mIsBackuping) {
                    // This path identifies the app whose upload has just started. Comparing it
                    // with the stored path is how this class detects that the previous app is
                    // done.
                    String uploadPath = ApplicationProgressManager.getInstance().getCloudMigrateStartPath();//上传中的应用路径
                    if (!TextUtils.isEmpty(uploadPath)) {
                        if (TextUtils.isEmpty(this.mUploadPath)) {//保存应用信息
                            this.mUploadPath = uploadPath;
                            LogUtil.d(TAG, "handleMessage()=>备份子任务开始，上传路径=" + mUploadPath);
                        } else if (!TextUtils.equals(this.mUploadPath, uploadPath)) {//路径变化，说明上一个应用备份成功
                            ++this.mUploadCount;
                            AppInfo uploadAppInfo = SoftBackupListener.getIntance()
                                    .GetTotalAppMap().get(mUploadPath);//上一个上传的应用信息
                            long totalSize = SoftBackupListener
                                    .getIntance().getAppSizeMap().get(uploadAppInfo.id);//应用大小
                            this.mUploadSize += totalSize;
                            LogUtil.d(TAG, "handleMessage()=>更新上传总量和大小，上传总量=" + mUploadCount + "&上传大小=" + mUploadSize);
                            this.mUploadPath = uploadPath;
                            LogUtil.d(TAG, "handleMessage()=>备份子任务开始，上传路径=" + mUploadPath);
                        }
                    }
                }
            }
            break;
            case 385875969: {//备份进度
                if (this.mIsBackuping) {
                    // The count mixes the manager's success count with the local path-change
                    // count. For example, 2 successes plus 1 locally counted app gives 3.
                    int uploadCount = ApplicationProgressManager.getInstance().getCloudMigrateSuccessCount()
                            + this.mUploadCount;//上传应用总量
                    // The size sums the successful size, the completed size and the locally
                    // counted size.
                    long uploadSize = ApplicationProgressManager.getInstance().getCloudMigrateSuccessSize()
                            + ApplicationProgressManager.getInstance().getCloudMigrateCompleteSize()
                            + this.mUploadSize;//应用大小
                    long calSpeed = ApplicationProgressManager.getInstance().getCloudMigrateCompleteSpeed();
                    // Because the floor is applied first and then the maximum, a sequence of
                    // measured speeds 50000, 200000, 150000 reports 102400, 200000, 200000.
                    if (this.mUploadSpeed < MIN_SPEED) {
                        this.mUploadSpeed = MIN_SPEED;
                        LogUtil.d(TAG, "handleMessage()=>上传速度小于最小速度");
                    }
                    if (this.mUploadSpeed < calSpeed) {
                        this.mUploadSpeed = calSpeed;
                        LogUtil.d(TAG, "handleMessage()=>上传速度小于当前速度，当前速度=" + calSpeed);
                    } else {
                        LogUtil.d(TAG, "handleMessage()=>上传速度不变，当前速度=" + calSpeed);
                    }
                    // Progress is still accumulated while paused but is not sent to the callback.
                    if(!mIsPauseing){
                        if (this.mBackupCallback != null) {
                            this.mBackupCallback.onProgress(3, uploadCount, uploadSize, this.mUploadSpeed, null);
                        }
                        LogUtil.d(TAG, "handleMessage()=>备份进度，已备份应用总量=" + uploadCount + "&已备份应用大小=" + uploadSize + "&上传速度=" + this.mUploadSpeed);
                    }
                }
            }
            break;
            case 385875984: {//备份异常
                if (this.mIsBackuping && !this.mIsPauseing) {
                    this.mIsPauseing = true;
                    this.mPauseReason = ApplicationProgressManager.getInstance().getCloudMigratePauseReason();
                    // If no reason was recorded yet, the run is paused with reason 1. That reason
                    // is written back so other readers of the manager see the same value.
                    if (this.mPauseReason == 0) {
                        this.mPauseReason = 1;
                        ApplicationProgressManager.getInstance().setCloudMigratePauseReason(mPauseReason);
                    }
                    if (this.mBackupCallback != null) {
                        this.mBackupCallback.onPause(3, this.mPauseReason);
                    }
                    LogUtil.d(TAG, "handleMessage()=>备份暂停，暂停原因=" + mPauseReason);
                }
            }
            break;
            case 385875973: {//完成备份
                // The task is finished in the task manager even when this instance is not backing
                // up, because this call sits outside the mIsBackuping check.
                this.mTasksManager.finishTask(TaskEnum.TaskActionType.SOFT);
                if (this.mIsBackuping) {
                    this.mIsBackuping = false;
                    this.mIsPauseing = false;
                    this.mIsNotSpace = false;
                    this.mPauseReason = 0;
                    ApplicationProgressManager.getInstance()
                            .setCloudMigratePauseReason(this.mPauseReason);
                    this.mUploadCount = 0;
                    this.mUploadSize = 0;
                    this.mUploadPath = null;
                    this.mUploadSpeed = 0;
                    // The handler is unregistered and cleared before it is nulled, so no further
                    // status messages reach this run.
                    MessageCenter.getInstance().removeHandler(this.mBackupHandler);
                    this.mBackupHandler.removeCallbacksAndMessages(null);
                    this.mBackupHandler = null;
                    // A run with zero successes is reported through onFail, not onComplete.
                    int successCount = ApplicationProgressManager.getInstance().getCloudMigrateSuccessCount();
                    if (successCount == 0) {//所有应用备份失败
                        if (this.mBackupCallback != null) {
                            this.mBackupCallback.onFail(3, ALL_APP_BACKUP_FAILURE, null);
                        }
                        LogUtil.d(TAG, "handleMessage()=>备份失败，所有应用备份失败");
                    } else {
                        long successSize = ApplicationProgressManager.getInstance().getCloudMigrateSuccessSize();//备份成功应用大小
                        // failCount and failSize are derived from the loaded list and total only
                        // for the log line; the callback receives just the success figures.
                        int failCount = mBackupApps.size() - successCount;//备份失败应用总数
                        long failSize = mAppTotalSize - successSize;//备份失败应用大小
                        if (this.mBackupCallback != null) {
                            this.mBackupCallback.onComplete(3, successCount, successSize);
                        }
                        LogUtil.d(TAG, "handleMessage()=>完成备份，备份成功应用总量=" + successCount + "&备份成功应用大小=" + successSize + "&备份失败应用总量=" + failCount + "&备份失败应用大小=" + failSize);
                    }
                }
            }
            break;
            case 385875985: {//备份继续
                if (this.mIsBackuping && this.mIsPauseing) {
                    this.mIsPauseing = false;
                    // Clearing the path makes the next sub-task-start message record a fresh path
                    // instead of counting an app as finished after the resume.
                    this.mUploadPath = null;
                    if (this.mBackupCallback != null) {
                        this.mBackupCallback.onResume(3, this.mPauseReason);
                    }
                    LogUtil.d(TAG, "handleMessage()=>备份继续，继续原因=" + this.mPauseReason);
                    // The reason is passed to onResume before it is cleared to 0.
                    this.mPauseReason = 0;
                    ApplicationProgressManager.getInstance()
                            .setCloudMigratePauseReason(this.mPauseReason);
                }
            }
            break;
            case 385875988: {//空间不足
                if (this.mIsBackuping && !this.mIsPauseing) {
                    LogUtil.d(TAG, "handleMessage()=>空间不足");
                    this.mIsPauseing = true;
                    this.mIsNotSpace = true;
                    this.mPauseReason = 2;
                    ApplicationProgressManager.getInstance().setCloudMigratePauseReason(this.mPauseReason);
                    // The local counters are zeroed here, so later progress relies on the
                    // manager's counts until path changes add to them again.
                    this.mUploadCount = 0;
                    this.mUploadSize = 0;
                    this.mUploadPath = null;
                    // The pause is pushed to the scan logic here. The exception case above only
                    // records the pause, because the pause did not come from this class.
                    this.mBackupHelper.pauseBackupSoft();
                    if (this.mBackupCallback != null) {
                        this.mBackupCallback.onPause(3, this.mPauseReason);
                    }
                    LogUtil.d(TAG, "handleMessage()=>备份暂停，暂停原因=" + this.mPauseReason);
                }
            }
            break;
            default:
                //do nothing
                break;
        }
    }

    /**
     * Resumes only when the stored reason is 3. A pause with any other reason is left as it is and
     * only logged.
     */
    private synchronized void resumeBackup() {
        if (this.mIsBackuping && this.mIsPauseing) {
            if (this.mPauseReason == 3) {
                this.mPauseReason = 0;
                ApplicationProgressManager.getInstance().setCloudMigratePauseReason(this.mPauseReason);
                this.mBackupHelper.resumeBackupSofts();
                LogUtil.d(TAG, "resumeBackup()=>继续备份");
            } else {
                LogUtil.d(TAG, "resumeBackup()=>无法继续备份，暂停原因=" + mPauseReason);
            }
        }
    }

    private synchronized void startBackup() {
        // The out-of-space flag switches this method from submitting a new task to resuming the
        // existing one.
        if (!this.mIsNotSpace) {
            this.mIsBackuping = true;
            if (this.mBackupCallback != null) {
                this.mBackupCallback.onStart(3);
            }
            LogUtil.d(TAG, "startBackup()=>开始备份");
            // With an empty list, onStart and then onComplete(…, 0, 0) fire immediately and no
            // handler is created.
            if (this.mBackupApps.size() == 0) {//没有需要备份的应用
                this.mIsBackuping = false;
                if (this.mBackupCallback != null) {
                    this.mBackupCallback.onComplete(3, 0, 0);
                }
                LogUtil.d(TAG, "startBackup()=>完成备份，备份成功应用总量=0&备份成功应用大小=0");
            } else {
                // The handler is registered before the task is added, so messages raised while the
                // task is being submitted are not missed.
                this.mBackupHandler = new BackupHandler(this, Looper.getMainLooper());
                MessageCenter.getInstance().addHandler(this.mBackupHandler);
                // If the scan logic refuses the task, the handler is torn down and the run is
                // reported through onFail with ADD_TASK_FAILUER.
                if (!this.mBackupHelper.addAppToTaskMgr(TaskEnum.TaskAction.BACKUP_CLOUD_MIGRATE, mBackupApps)) {
                    this.mIsBackuping = false;
                    MessageCenter.getInstance().removeHandler(this.mBackupHandler);
                    this.mBackupHandler.removeCallbacksAndMessages(null);
                    this.mBackupHandler = null;
                    if (this.mBackupCallback != null) {
                        this.mBackupCallback.onFail(3, ADD_TASK_FAILUER, null);
                    }
                    LogUtil.d(TAG, "startBackup()=>备份失败，添加任务失败");
                }
            }
        } else {
            // The flag is cleared so a later backup call takes the normal resume path instead of
            // this one.
            this.mIsNotSpace = false;
            LogUtil.d(TAG, "startBackup()=>继续备份");
            this.mPauseReason = 0;
            ApplicationProgressManager.getInstance().setCloudMigratePauseReason(this.mPauseReason);
            this.mBackupHelper.resumeBackupSofts();
        }
    }

    /**
     * The callback is replaced on every call, even when nothing else happens. This lets a new
     * listener attach to a running backup.
     */
    @Override
    public synchronized void backup(BackupCallback callback) {
        this.mBackupCallback = callback;
        if (!this.mIsBackuping) {
            LogUtil.d(TAG, "backup()=>开始备份");
            this.startBackup();
        } else {
            // The out-of-space check comes before the general paused check, because out of space
            // also sets mIsPauseing.
            if (this.mIsNotSpace) {
                LogUtil.d(TAG, "backup()=>继续备份");
                this.startBackup();
            } else if (this.mIsPauseing) {
                LogUtil.d(TAG, "backup()=>继续备份");
                this.resumeBackup();
            } else {
                LogUtil.d(TAG, "backup()=>不做任何处理");
            }
        }
    }

    /**
     * Resets every counter and flag in the same way as task completion, but without firing any
     * callback. It does nothing if no run is active.
     */
    @Override
    public synchronized void stop() {
        if (!this.mIsBackuping) {
            return;
        }
        this.mIsBackuping = false;
        this.mIsPauseing = false;
        this.mIsNotSpace = false;
        this.mPauseReason = 0;
        ApplicationProgressManager.getInstance()
                .setCloudMigratePauseReason(this.mPauseReason);
        this.mUploadCount = 0;
        this.mUploadSize = 0;
        this.mUploadPath = null;
        this.mUploadSpeed = 0;
        MessageCenter.getInstance().removeHandler(this.mBackupHandler);
        this.mBackupHandler.removeCallbacksAndMessages(null);
        this.mBackupHandler = null;
        // The task manager is told to apply its automatic setting for the soft task type.
        this.mTasksManager.handleAutoSetting(TaskEnum.TaskActionType.SOFT);
        LogUtil.d(TAG, "stop()=>停止备份");
    }

    @Override
    public synchronized void changeSetting() {
        if (this.mIsBackuping) {
            boolean isMobileAllowed;
            // The value read from the only-Wi-Fi setting is logged and used as permission for
            // mobile data.
            isMobileAllowed = ConfigUtil.getCloudMigrateBackupOnlyWifiSet(this.mContext);
            LogUtil.d(TAG, "changeSetting()=>允许手机流量备份=" + isMobileAllowed);
            TaskItem item = this.mTasksManager.hasTask(TaskEnum.TaskActionType.SOFT);
            // Acts only when the current soft task belongs to this migration backup, so other
            // soft-backup tasks are not paused or resumed.
            if (item != null && item.getAction() == TaskEnum.TaskAction.BACKUP_CLOUD_MIGRATE) {
                boolean isNetWorkOk = NetworkUtil.checkNetworkV2(this.mContext);
                boolean isWiFiOk = NetworkUtil.isWifi(this.mContext);
                if (this.mIsPauseing) {
                    // A paused run resumes only when the pause was not for lack of space, the
                    // network is up, and either Wi-Fi is on or mobile data is allowed.
                    if (!this.mIsNotSpace && isNetWorkOk && (isWiFiOk || isMobileAllowed)) {
                        this.mPauseReason = 0;
                        ApplicationProgressManager.getInstance().setCloudMigratePauseReason(this.mPauseReason);
                        this.mBackupHelper.resumeBackupSofts();
                        LogUtil.d(TAG, "changeSetting()=>当前因网络原因暂停备份，因为网络条件符合继续备份");
                    }
                } else {
                    // A running backup pauses with reason 1 when the network is down, or when it
                    // is on mobile data without permission. mIsPauseing and the callback are left
                    // to the exception message.
                    if (!isNetWorkOk || (!isWiFiOk && !isMobileAllowed)) {
                        this.mPauseReason = 1;
                        ApplicationProgressManager.getInstance().setCloudMigratePauseReason(this.mPauseReason);
                        this.mBackupHelper.pauseBackupSoft();
                        LogUtil.d(TAG, "changeSetting()=>当前正在备份，因为网络条件不符合暂停备份");
                    }
                }
            }
        }
    }

    @Override
    public synchronized void pause(int reason) {
        if (this.mIsBackuping) {
            if (!this.mIsPauseing) {
                this.mIsPauseing = true;
                this.mBackupHelper.pauseBackupSoft();
                this.mPauseReason = reason;
                ApplicationProgressManager.getInstance().setCloudMigratePauseReason(this.mPauseReason);
                if (this.mBackupCallback != null) {
                    this.mBackupCallback.onPause(3, this.mPauseReason);
                }
                LogUtil.d(TAG, "pause()=>备份暂停，暂停原因=" + this.mPauseReason);
            } else {
                // When already paused, only the reason is replaced. No second pause call or
                // onPause is made.
                this.mPauseReason = reason;
                ApplicationProgressManager.getInstance().setCloudMigratePauseReason(this.mPauseReason);
                LogUtil.d(TAG, "pause()=>修改暂停原因，暂停原因=" + this.mPauseReason);
            }
        }
    }

    /**
     * The size of the list filled by the last successful loadApp.
     */
    public int getAppCount() {
        return this.mBackupApps.size();
    }

    /**
     * The sum of getSize over the loaded apps, or 0 before loading or after a reload starts.
     */
    public long getAppSize() {
        return this.mAppTotalSize;
    }


    /**
     * The list and total are cleared at once, before the search runs, so getAppCount and
     * getAppSize read 0 until onSucess fills them.
     */
    public void loadApp(final LoadAppCallback callback) {
        LogUtil.d(TAG, "loadApp()=>开始加载应用");
        this.mBackupApps.clear();
        this.mAppTotalSize = 0;
        this.mLoadHelper.searchApp(new ICommonCallBack() {
            @Override
            public void onSucess() {
                try {
                    // Each app is added to the list before its size is summed. Apps are kept even
                    // if they have no name; the placeholder name is only used in the log.
                    List<FileBase> apps = mLoadHelper.getShowLists();
                    for (FileBase subApp : apps) {
                        mBackupApps.add(subApp);
                        String appName = subApp.getName();
                        if (TextUtils.isEmpty(appName)) {
                            appName = mContext.getString(R.string.software_unkownsoftware);
                        }
                        LogUtil.d(TAG, "loadApp()=>添加应用，应用名称="
                                + ApkUtils.removeApkformat(appName) +
                                "&应用包名=" + subApp.getPackageName() + "&应用大小=" + subApp.getSize());
                        mAppTotalSize += subApp.getSize();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (callback != null) {
                    callback.onLoadSuccess(mBackupApps.size(), mAppTotalSize);
                }
                LogUtil.d(TAG, "loadApp()=>加载成功，应用总量=" + mBackupApps.size() + "&应用大小=" + mAppTotalSize);
            }

            // A failed search leaves the list and total cleared to empty and 0.
            @Override
            public void onError(String desc) {
                if (callback != null) {
                    callback.onLoadFailure(desc);
                }
                LogUtil.d(TAG, "loadApp()=>加载失败，错误信息=" + desc);
            }
        });
    }

}
