/*
 * Restores backed-up apps for cloud migration as a process-wide singleton that downloads each
 * app's package into the local migrate folder. loadApp fetches the cloud backup list and sums its
 * sizes; recover then builds the list of apps whose files are not yet on disk, checks free space
 * and hands that list to the task manager. Progress, per-app success, pause, resume and end
 * messages come back through RecoverHandler on the main looper into handleMessage, which updates
 * the counters and calls the RecoverCallback. The flags mIsRecovering, mIsPauseing and
 * mIsNotSpace, together with mPauseReason, decide what each public call does, and every change to
 * the pause reason is mirrored into ApplicationProgressManager.
 */
package com.chinamobile.mcloud.client.cloudmigrate.logic.recover;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.cloudmigrate.logic.RecoverCallback;
import com.chinamobile.mcloud.client.cloudmigrate.logic.taskinterface.IRecover;
import com.chinamobile.mcloud.client.common.GlobalConstants;
import com.chinamobile.mcloud.client.framework.app.BaseApplication;
import com.chinamobile.mcloud.client.framework.logic.ILogicBuilder;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.backup.application.AppBean;
import com.chinamobile.mcloud.client.logic.backup.application.ICommonCallBack;
import com.chinamobile.mcloud.client.logic.backup.application.helper.SoftAppinfoListHelper;
import com.chinamobile.mcloud.client.logic.backup.application.helper.restore.SoftRestoreListener;
import com.chinamobile.mcloud.client.logic.backup.manager.ITasksManagerLogic;
import com.chinamobile.mcloud.client.logic.backup.manager.TaskEnum;
import com.chinamobile.mcloud.client.logic.backup.manager.TaskItem;
import com.chinamobile.mcloud.client.logic.store.IScanCloudFileLogic;
import com.chinamobile.mcloud.client.logic.transfer.task.TransferUtils;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.ApplicationProgressManager;
import com.chinamobile.mcloud.client.utils.ApkUtils;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.mcsapi.ose.ibackup.AppInfo;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AppRecover implements IRecover {
    private static final String TAG = "AppRecover";

    // 最小速度（字节/秒）
    private static final long MIN_SPEED = 100 * 1024;

    // 添加任务失败
    private static final String ADD_TASK_FAILUER = "添加任务失败";

    // 网络未连接
    private static final String NETWORK_DISCONNECTED = "网络未连接";

    // 所有应用恢复失败
    private static final String ALL_APP_BACKUP_FAILURE = "所有应用恢复失败";

    // 暂停原因
    private int mPauseReason = 0;

    // 上下文
    private Context mContext;

    // 所有应用列表
    private List<AppBean> mAllApps;

    // 恢复应用列表
    private List<AppBean> mRecoverApps;

    // 恢复成功应用列表
    private List<String> mSuccessApps;

    // 恢复回调函数
    private RecoverCallback mRecoverCallback;

    // 恢复帮助类
    private IScanCloudFileLogic mRecoverHelper;

    // 加载帮助类
    private SoftAppinfoListHelper mLoadHelper;

    // 任务管理器类
    private ITasksManagerLogic mTasksManager;

    // 恢复Handler
    private RecoverHandler mRecoverHandler;

    // 应用总大小
    private long mAppTotalSize;

    // 恢复成功应用大小
    private long mAppSuccessSzie;

    // 下载速度
    private long mDownloadSpeed;

    // 正在恢复
    private boolean mIsRecovering;

    // 正在暂停
    private boolean mIsPauseing;

    // 存储空间不足
    private boolean mIsNotSpace;

    // 单例
    @SuppressLint("StaticFieldLeak")
    private static volatile AppRecover mInstance;

    private AppRecover() {
        // The application instance is cast to BaseApplication so its logic builder can supply the
        // shared scan and task-manager logic objects.
        mContext = BaseApplication.getInstance();

        ILogicBuilder logicBuilder = ((BaseApplication) mContext).getLogicBuilder();
        mRecoverHelper = (IScanCloudFileLogic) logicBuilder.getLogicByInterfaceClass(IScanCloudFileLogic.class);
        mTasksManager = (ITasksManagerLogic) logicBuilder.getLogicByInterfaceClass(ITasksManagerLogic.class);

        mLoadHelper = new SoftAppinfoListHelper(mContext, null);
        mAllApps = new ArrayList<>();
        mRecoverApps = new ArrayList<>();
        mSuccessApps = new ArrayList<>();
    }

    private void deleteInvalidFile() {
        // Deletes every file in the migrate folder whose name ends in ".apk_", ignoring case, and
        // leaves finished packages alone. Any exception is caught and printed, so the cleanup
        // never stops the end-of-restore or stop path that calls it.
        try {
            File dir = new File(GlobalConstants.CatalogConstant.LOCAL_PATH_SOFT_CLOUD_MIGRATE);
            if (dir.exists() && dir.isDirectory()) {
                File[] files = dir.listFiles();
                if (files != null && files.length > 0) {
                    for (File file : files) {
                        if (file != null && file.getName().toLowerCase().endsWith(".apk_")) {
                            FileUtil.deleteF(mContext, file.getAbsolutePath());
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取单例
     */
    public static AppRecover getInstance() {
        // Double-checked locking: the volatile field lets the unsynchronized first check see a
        // fully built instance, and the synchronized second check stops two threads from both
        // constructing one.
        if (null == mInstance) {
            synchronized (AppRecover.class) {
                if (null == mInstance) {
                    mInstance = new AppRecover();
                }
            }
        }
        return mInstance;
    }

    private int getPauseReason(int reason) {
        // Turns a stored reason into the value handed to the callback. Only reason 1 changes, and
        // only when the Wi-Fi-only restore setting is on. For example, reason 1 with the setting
        // on gives 4, with the setting off gives 1, and reason 2 always gives 2.
        int pauseReason;
        if (reason == 1) {
            boolean recoverOnlyWiFi = ConfigUtil.getCloudMigrateRecoveOnlyWifiSet(mContext);
            if (recoverOnlyWiFi) {
                pauseReason = 4;
            } else {
                pauseReason = reason;
            }
        } else {
            pauseReason = reason;
        }
        return pauseReason;
    }

    /**
     * 继续恢复
     */
    private synchronized void resumeRecover() {
        // Runs only while a restore is active and paused. Only pause reason 3 is cleared here and
        // resumed through the helper. Any other reason is logged and the restore stays paused
        // until changeSetting or a later pause call changes the reason.
        if (!mIsRecovering || !mIsPauseing) {
            return;
        }

        if (mPauseReason == 3) {
            mPauseReason = 0;
            ApplicationProgressManager.getInstance().setCloudMigratePauseReason(mPauseReason);
            mRecoverHelper.resumeBackupSofts();
            LogUtil.d(TAG, "resumeBackup()=>继续恢复");
        } else {
            LogUtil.d(TAG, "resumeBackup()=>无法继续恢复，暂停原因=" + mPauseReason);
        }
    }

    /**
     * 开始恢复
     */
    private synchronized void startRecover() {
        // The first branch is a fresh start. The else branch re-enters after a free-space
        // shortage, reuses the handler created earlier and reports a resume instead of a start.
        if (!mIsNotSpace) {
            mIsRecovering = true;
            if (mRecoverCallback != null) {
                mRecoverCallback.onStart(3);
            }
            LogUtil.d(TAG, "startRecover()=>开始恢复");

            // An empty app list finishes at once with zero apps and zero bytes, and no handler is
            // registered.
            if (mAllApps.size() == 0) {
                mIsRecovering = false;
                // 完成恢复
                if (mRecoverCallback != null) {
                    mRecoverCallback.onComplete(3, 0, 0L);
                }
                LogUtil.d(TAG, "startRecover()=>完成恢复，恢复成功应用总量=0&恢复成功应用大小=0");
                return;
            }

            // The handler is registered with MessageCenter before the tasks are added, so the
            // first progress or success message has a receiver.
            mRecoverHandler = new RecoverHandler(this, Looper.getMainLooper());
            MessageCenter.getInstance().addHandler(mRecoverHandler);

            // 重置数据
            mRecoverApps.clear();
            LogUtil.d(TAG, "startRecover()=>开始重置恢复应用列表");

            // Sorts every loaded app into one of three groups: already counted as restored,
            // package file already present (counted now), or still to download. Long.parseLong
            // throws NumberFormatException for a size string that is not a number, and that
            // exception leaves this method.
            for (AppBean app : mAllApps) {
                String name = ApkUtils.getAppName(mContext, app.getName());
                String saveFile = GlobalConstants.CatalogConstant.LOCAL_PATH_SOFT_CLOUD_MIGRATE + File.separator + name;
                long size = Long.parseLong(app.getSize());
                // mSuccessApps holds local file paths, so this check keeps an app's size from
                // being added to mAppSuccessSzie twice across repeated starts.
                if (!mSuccessApps.contains(saveFile)) {
                    if (FileUtil.isFileExist(saveFile)) {
                        mSuccessApps.add(saveFile);
                        mAppSuccessSzie += size;

                        LogUtil.d(TAG, "startRecover()=>应用文件已存在，添加到成功应用列表中，应用名称="
                                + name + "&应用路径=" + saveFile + "&应用大小=" + size);
                    } else {
                        mRecoverApps.add(app);
                        LogUtil.d(TAG, "startRecover()=>应用文件不存在，添加到恢复应用列表中，应用名称="
                                + name + "&应用路径=" + saveFile + "&应用大小=" + size);
                    }
                } else {
                    LogUtil.d(TAG, "startRecover()=>应用已恢复成功，不做任何处理，应用名称="
                            + name + "&应用路径=" + saveFile + "&应用大小=" + size);
                }
            }
            LogUtil.d(TAG, "startRecover()=>完成重置恢复应用列表，恢复应用列表总量="
                    + mRecoverApps.size() + "&成功应用列表总量=" + mSuccessApps.size() + "&成功应用大小=" + mAppSuccessSzie);

            // The space needed is only what is still to download. For example, with 500 MB in
            // total and 200 MB already on disk, 300 MB is checked.
            long needSpace = mAppTotalSize - mAppSuccessSzie;
            boolean enough = TransferUtils.canDownloadFiles(needSpace);
            // When space is short, the restore stays marked as recovering but is flagged paused
            // and out of space. The next recover call then goes into the else branch and checks
            // again. The stored reason is 0 while the callback is told 2.
            if (!enough) {
                LogUtil.d(TAG, "startRecover()=>空间不足，需要空间=" + needSpace);
                mIsNotSpace = true;
                mIsPauseing = true;
                mPauseReason = 0;
                ApplicationProgressManager.getInstance().setCloudMigratePauseReason(mPauseReason);

                // 恢复暂停
                if (mRecoverCallback != null) {
                    mRecoverCallback.onPause(3, getPauseReason(2));
                }
                LogUtil.d(TAG, "startRecover()=>恢复暂停，暂停原因=2");

                return;
            }
        } else {
            // Clears the shortage flag before scanning again. If space is still short, the same
            // block below sets it again.
            mIsNotSpace = false;
            LogUtil.d(TAG, "startRecover()=>继续恢复");

            // 重置数据
            mRecoverApps.clear();
            LogUtil.d(TAG, "startRecover()=>开始重置恢复应用列表");

            for (AppBean app : mAllApps) {
                String name = ApkUtils.getAppName(mContext, app.getName());
                String saveFile = GlobalConstants.CatalogConstant.LOCAL_PATH_SOFT_CLOUD_MIGRATE + File.separator + name;
                long size = Long.parseLong(app.getSize());
                if (!mSuccessApps.contains(saveFile)) {
                    if (FileUtil.isFileExist(saveFile)) {
                        mSuccessApps.add(saveFile);
                        mAppSuccessSzie += size;

                        LogUtil.d(TAG, "startRecover()=>应用文件已存在，添加到成功应用列表中，应用名称="
                                + name + "&应用路径=" + saveFile + "&应用大小=" + size);
                    } else {
                        mRecoverApps.add(app);
                        LogUtil.d(TAG, "startRecover()=>应用文件不存在，添加到恢复应用列表中，应用名称="
                                + name + "&应用路径=" + saveFile + "&应用大小=" + size);
                    }
                } else {
                    LogUtil.d(TAG, "startRecover()=>应用已恢复成功，不做任何处理，应用名称="
                            + name + "&应用路径=" + saveFile + "&应用大小=" + size);
                }
            }
            LogUtil.d(TAG, "startRecover()=>完成重置恢复应用列表，恢复应用列表总量="
                    + mRecoverApps.size() + "&成功应用列表总量=" + mSuccessApps.size() + "&成功应用大小=" + mAppSuccessSzie);

            long needSpace = mAppTotalSize - mAppSuccessSzie;
            boolean enough = TransferUtils.canDownloadFiles(needSpace);
            if (!enough) {
                LogUtil.d(TAG, "startRecover()=>空间不足，需要空间=" + needSpace);
                mIsNotSpace = true;
                mIsPauseing = true;
                mPauseReason = 0;
                ApplicationProgressManager.getInstance().setCloudMigratePauseReason(mPauseReason);

                // 恢复暂停
                if (mRecoverCallback != null) {
                    mRecoverCallback.onPause(3, getPauseReason(2));
                }
                LogUtil.d(TAG, "startRecover()=>恢复暂停，暂停原因=2");

                return;
            }
            // The pause is cleared only after the space check passes, so the callback sees a
            // resume only when downloading can actually continue.
            mIsPauseing = false;
            // 恢复继续
            if (mRecoverCallback != null) {
                mRecoverCallback.onResume(3, mPauseReason);
            }
            LogUtil.d(TAG, "startRecover()=>恢复继续，继续原因=" + mPauseReason);
        }

        // Only apps whose files are missing are queued. Apps found on disk keep their size in
        // mAppSuccessSzie, so progress starts from that amount.
        boolean success = mRecoverHelper.addAppToTaskMgr(
                TaskEnum.TaskAction.RESTORE_CLOUD_MIGRATE, mRecoverApps);
        // When the tasks cannot be added, the handler is unregistered and its queued messages are
        // dropped, so no late message reaches handleMessage for a restore that is no longer
        // running.
        if (!success) {
            mIsRecovering = false;
            MessageCenter.getInstance().removeHandler(mRecoverHandler);
            mRecoverHandler.removeCallbacksAndMessages(null);
            mRecoverHandler = null;
            // 恢复失败
            if (mRecoverCallback != null) {
                mRecoverCallback.onFail(3, ADD_TASK_FAILUER, null);
            }
            LogUtil.d(TAG, "startRecover()=>恢复失败，添加任务失败");
        }
    }

    @Override
    public void handleNetworkChange() {

    }

    /**
     * Re-checks network rules after the settings change, but only while a restore is running and
     * the active SOFT task is a cloud-migrate restore.
     */
    @Override
    public synchronized void changeSetting() {
        if (!mIsRecovering) {
            return;
        }

        boolean recoverOnlyWiFi = ConfigUtil.getCloudMigrateRecoveOnlyWifiSet(mContext);
        LogUtil.d(TAG, "changeSetting()=>允许手机流量恢复=" + !recoverOnlyWiFi);

        TaskItem task = mTasksManager.hasTask(TaskEnum.TaskActionType.SOFT);
        if (task == null || task.getAction() != TaskEnum.TaskAction.RESTORE_CLOUD_MIGRATE) {
            return;
        }

        boolean hasNetwork = NetworkUtil.checkNetworkV2(mContext);
        boolean isWiFi = NetworkUtil.isWifi(mContext);

        if (mIsPauseing) {
            // Resumes only a restore that is paused for reason 1 and not short of space. The
            // network must be up and be Wi-Fi, unless mobile data is allowed. For example, paused
            // for reason 1 on mobile data with Wi-Fi-only off, it resumes.
            if (mPauseReason == 1 && !mIsNotSpace && hasNetwork && (isWiFi || !recoverOnlyWiFi)) {
                mPauseReason = 0;
                ApplicationProgressManager.getInstance().setCloudMigratePauseReason(mPauseReason);
                mRecoverHelper.resumeRestoreSoft();
                LogUtil.d(TAG, "changeSetting()=>当前因网络原因暂停恢复，因为网络条件符合继续恢复");
            }
        } else {
            // Pauses a running restore when there is no network, or when it is on mobile data
            // while Wi-Fi-only is set. Reason 1 is stored, which is the reason the branch above
            // looks for.
            if (!hasNetwork || (!isWiFi && recoverOnlyWiFi)) {
                mPauseReason = 1;
                ApplicationProgressManager.getInstance().setCloudMigratePauseReason(mPauseReason);
                mRecoverHelper.pauseRestoreSoft();
                LogUtil.d(TAG, "changeSetting()=>当前正在恢复，因为网络条件不符合暂停恢复");
            }
        }
    }

    /**
     * Called from RecoverHandler on the main looper. Being synchronized, it never runs at the same
     * time as the public calls that change the same flags.
     */
    public synchronized void handleMessage(Message msg) {
        switch (msg.what) {
            // 恢复进度
            case 385875970:
                if (!mIsRecovering) {
                    return;
                }

                // Restored bytes are the finished apps' sizes plus the bytes of the current
                // download that the progress manager reports as complete.
                int recoverSoftSuccessTotal = mSuccessApps.size();
                long recoverSoftSuccessSize = mAppSuccessSzie
                        + ApplicationProgressManager.getInstance().getCloudMigrateCompleteSize();
                long speed = ApplicationProgressManager.getInstance().getCloudMigrateCompleteSpeed();

                // The reported speed is raised to at least MIN_SPEED and after that only goes up.
                // For example, from 0 with a current speed of 50 KB/s it becomes 102400. A later
                // 300 KB/s raises it, and a following 200 KB/s leaves it at 300 KB/s. It goes back
                // to 0 only at the end or on stop.
                if (mDownloadSpeed < MIN_SPEED) {
                    mDownloadSpeed = MIN_SPEED;
                    LogUtil.d(TAG, "handleMessage()=>下载速度小于最小速度");
                }
                if (mDownloadSpeed < speed) {
                    mDownloadSpeed = speed;
                    LogUtil.d(TAG, "handleMessage()=>下载速度小于当前速度，当前速度=" + speed);
                } else {
                    LogUtil.d(TAG, "handleMessage()=>下载速度不变，当前速度=" + speed);
                }

                // While paused, the speed is still tracked but no progress is sent to the
                // callback.
                if (!mIsPauseing) {
                    // 恢复进度
                    if (mRecoverCallback != null) {
                        mRecoverCallback.onProgress(3,
                                recoverSoftSuccessTotal, recoverSoftSuccessSize, mDownloadSpeed);
                    }
                    LogUtil.d(TAG, "handleMessage()=>恢复进度，已恢复应用总量=" + recoverSoftSuccessTotal
                            + "&已恢复应用大小=" + recoverSoftSuccessSize + "&下载速度=" + mDownloadSpeed);
                }
                break;
            // 单个应用恢复成功
            case 419430410:
                if (!mIsRecovering) {
                    return;
                }

                // msg.obj carries the saved file path. The same path is the key into
                // SoftRestoreListener's size map and the value stored in mSuccessApps, which
                // matches the paths built in startRecover.
                String filePath = String.valueOf(msg.obj);
                long successSize = SoftRestoreListener.getInstance(mContext).getAppSizeMap().get(filePath);
                mSuccessApps.add(filePath);
                mAppSuccessSzie += successSize;

                LogUtil.d(TAG, "handleMessage()=>单个应用恢复成功，添加到成功应用列表中，应用路径=" + filePath + "&应用大小=" + successSize);
                break;
            // 恢复结束
            case 385875974:
                // The task is finished before the recovering check, so the task manager is
                // released even when stop has already cleared mIsRecovering.
                mTasksManager.finishTask(TaskEnum.TaskActionType.SOFT);

                if (!mIsRecovering) {
                    return;
                }
                mIsRecovering = false;
                mIsPauseing = false;
                mPauseReason = 0;
                ApplicationProgressManager.getInstance().setCloudMigratePauseReason(mPauseReason);

                mDownloadSpeed = 0;
                MessageCenter.getInstance().removeHandler(mRecoverHandler);
                mRecoverHandler.removeCallbacksAndMessages(null);
                mRecoverHandler = null;

                // A run with no restored app at all is reported as a failure. Otherwise it is
                // reported as complete with the success totals. The failure count and size are
                // only logged.
                int successTotal = mSuccessApps.size();
                if (successTotal == 0) {
                    // 恢复失败
                    if (mRecoverCallback != null) {
                        mRecoverCallback.onFail(3, ALL_APP_BACKUP_FAILURE, null);
                    }
                    LogUtil.d(TAG, "handleMessage()=>恢复失败，所有应用恢复失败");
                } else {
                    long completeSize = mAppSuccessSzie;
                    int failureTotal = mAllApps.size() - successTotal;
                    long failureSize = mAppTotalSize - completeSize;

                    // 完成恢复
                    if (mRecoverCallback != null) {
                        mRecoverCallback.onComplete(3, successTotal, completeSize);
                    }
                    LogUtil.d(TAG, "handleMessage()=>完成恢复，恢复成功应用总量=" + successTotal
                            + "&恢复成功应用大小=" + completeSize + "&恢复失败应用总量=" + failureTotal + "&恢复失败应用大小=" + failureSize);
                }
                deleteInvalidFile();
                break;
            // 恢复暂停
            case 385875984:
                // A duplicate pause message, or one that arrives after the restore has ended, is
                // ignored.
                if (!mIsRecovering || mIsPauseing) {
                    return;
                }
                mIsPauseing = true;
                // The reason comes from the progress manager, where pause or changeSetting may
                // have stored it. When none is stored it defaults to 1, so changeSetting can later
                // resume the restore when the network allows.
                mPauseReason = ApplicationProgressManager.getInstance().getCloudMigratePauseReason();
                if (mPauseReason == 0) {
                    mPauseReason = 1;
                    ApplicationProgressManager.getInstance().setCloudMigratePauseReason(mPauseReason);
                }

                // 恢复暂停
                if (mRecoverCallback != null) {
                    mRecoverCallback.onPause(3, getPauseReason(mPauseReason));
                }
                LogUtil.d(TAG, "handleMessage()=>恢复暂停，暂停原因=" + mPauseReason);
                break;
            // 恢复继续
            case 385875985:
                // mPauseReason is reported before it is cleared, so the callback receives the
                // reason that was just resolved.
                if (!mIsRecovering || !mIsPauseing) {
                    return;
                }
                mIsPauseing = false;

                // 恢复继续
                if (mRecoverCallback != null) {
                    mRecoverCallback.onResume(3, mPauseReason);
                }
                LogUtil.d(TAG, "handleMessage()=>恢复继续，继续原因=" + mPauseReason);

                mPauseReason = 0;
                ApplicationProgressManager.getInstance().setCloudMigratePauseReason(mPauseReason);
                break;
            default:
                break;
        }
    }

    /**
     * 加载应用
     *
     * @param callback 加载应用回调函数
     */
    public void loadApp(final LoadAppCallback callback) {
        // Resets every list and size total, even when the load then fails. The lists are filled
        // later, inside the asynchronous success callback, and this method is not synchronized
        // with the restore methods.
        LogUtil.d(TAG, "loadApp()=>开始加载应用");

        mAllApps.clear();
        mRecoverApps.clear();
        mSuccessApps.clear();
        mAppTotalSize = 0;
        mAppSuccessSzie = 0;

        // 网络未连接
        boolean hasNetwork = NetworkUtil.checkNetworkV2(mContext);
        // Without a network the load fails at once and the backup list is not requested.
        if (!hasNetwork) {
            if (callback != null) {
                callback.onLoadFailure(NETWORK_DISCONNECTED);
            }
            LogUtil.d(TAG, "loadApp()=>加载失败，错误信息=" + NETWORK_DISCONNECTED);
            return;
        }

        String phoneNum = ConfigUtil.getPhoneNumber(mContext);
        // getAppBackupAllList reports its result through ICommonCallBack. The data is read back
        // through mLoadHelper.getAppBkList.
        mLoadHelper.getAppBackupAllList(phoneNum, new ICommonCallBack() {
            @Override
            public void onSucess() {
                // An exception partway through the list is only printed. The success callback
                // still fires, with the apps and sizes added up to that point.
                try {
                    List<AppInfo> list = mLoadHelper.getAppBkList();
                    for (AppInfo info : list) {
                        AppBean app = new AppBean(info);
                        mAllApps.add(app);

                        String name = app.getName();
                        // The fallback name and the removal of the package extension only affect
                        // the log line. The AppBean keeps its original name.
                        if (TextUtils.isEmpty(name)) {
                            name = mContext.getString(R.string.software_unkownsoftware);
                        }
                        name = ApkUtils.removeApkformat(name);
                        long size = Long.parseLong(app.getSize());

                        LogUtil.d(TAG, "loadApp()=>添加应用，应用名称=" + name + "&应用包名="
                                + app.getId() + "&应用大小=" + size);

                        mAppTotalSize = mAppTotalSize + size;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (callback != null) {
                    callback.onLoadSuccess(mAllApps.size(), mAppTotalSize);
                }
                LogUtil.d(TAG, "loadApp()=>加载成功，应用总量=" + mAllApps.size() + "&应用大小=" + mAppTotalSize);
            }

            @Override
            public void onError(String msg) {
                if (callback != null) {
                    callback.onLoadFailure(msg);
                }
                LogUtil.d(TAG, "loadApp()=>加载失败，错误信息=" + msg);
            }
        });
    }

    @Override
    public synchronized void pause(int reason) {
        if (!mIsRecovering) {
            return;
        }

        if (!mIsPauseing) {
            mIsPauseing = true;
            mRecoverHelper.pauseBackupSoft();
            mPauseReason = reason;
            ApplicationProgressManager.getInstance().setCloudMigratePauseReason(mPauseReason);

            // 恢复暂停
            if (mRecoverCallback != null) {
                mRecoverCallback.onPause(3, getPauseReason(mPauseReason));
            }
            LogUtil.d(TAG, "pause()=>恢复暂停，暂停原因=" + mPauseReason);
        } else {
            mPauseReason = reason;
            ApplicationProgressManager.getInstance().setCloudMigratePauseReason(mPauseReason);
            LogUtil.d(TAG, "pause()=>修改暂停原因，暂停原因=" + mPauseReason);
        }
    }

    @Override
    public synchronized void recover(RecoverCallback recoverCallback) {
        mRecoverCallback = recoverCallback;

        if (!mIsRecovering) {
            LogUtil.d(TAG, "recover()=>开始恢复");
            startRecover();
        } else {
            if (mIsNotSpace) {
                LogUtil.d(TAG, "recover()=>继续恢复");
                startRecover();
            } else if (mIsPauseing) {
                LogUtil.d(TAG, "recover()=>继续恢复");
                resumeRecover();
            } else {
                LogUtil.d(TAG, "recover()=>不做任何处理");
            }
        }
    }

    @Override
    public synchronized void retry() {
        LogUtil.d(TAG, "retry()=>重试恢复失败的应用");
        recover(mRecoverCallback);
    }

    @Override
    public synchronized void stop() {
        if (!mIsRecovering) {
            return;
        }
        mIsRecovering = false;
        mIsPauseing = false;
        mIsNotSpace = false;
        mPauseReason = 0;
        ApplicationProgressManager.getInstance().setCloudMigratePauseReason(mPauseReason);

        mDownloadSpeed = 0;
        MessageCenter.getInstance().removeHandler(mRecoverHandler);
        mRecoverHandler.removeCallbacksAndMessages(null);
        mRecoverHandler = null;
        mTasksManager.handleAutoSetting(TaskEnum.TaskActionType.SOFT);
        deleteInvalidFile();
        LogUtil.d(TAG, "stop()=>停止恢复");
    }

    /**
     * Results of loadApp: the number of apps and the sum of their sizes, or an error message.
     */
    public interface LoadAppCallback {
        /**
         * 加载成功
         *
         * @param total 应用总量
         * @param size  应用大小
         */
        void onLoadSuccess(int total, long size);

        /**
         * 加载失败
         *
         * @param msg 错误信息
         */
        void onLoadFailure(String msg);
    }

    /**
     * Holds AppRecover through a WeakReference and forwards every message to it on the looper
     * given in the constructor, which startRecover sets to the main looper.
     */
    private static class RecoverHandler extends Handler {
        private WeakReference<AppRecover> mAppRecover;

        private RecoverHandler(AppRecover appRecover, Looper looper) {
            super(looper);
            mAppRecover = new WeakReference<>(appRecover);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the referenced object has been collected, the message is dropped.
            if (mAppRecover != null && mAppRecover.get() != null) {
                mAppRecover.get().handleMessage(msg);
            }
        }
    }
}
