/*
 * Runs a queue of backup tasks one at a time as a process-wide singleton, and keeps progress,
 * speed, time and status totals over the whole queue for the UI. Task type codes pick the backup:
 * 1 contacts, 2 SMS, 3 apps, 4 and 5 photo and video through AlbumAndVideoBackUpManager, and 6
 * WeChat. setTaskList loads the queue and startBackup calls schedule, which marks the first
 * waiting task running and starts it. The backups report back through the BackupCallback methods,
 * which update the task and the totals and send message 1 to the UI handler. When a task ends, the
 * next one is scheduled after a delay. For tasks named "图片", "视频" or "微信文件", a ReoprtRunnable
 * thread sends completed file ids in batches of 45 and only schedules the next task once its last
 * batch is sent.
 */
package com.chinamobile.mcloud.client.cloudmigrate.backup.inTheBackup;

import android.content.Context;
import android.os.Handler;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.chinamobile.mcloud.client.cloudmigrate.logic.BackupCallback;
import com.chinamobile.mcloud.client.cloudmigrate.logic.ReportManager;
import com.chinamobile.mcloud.client.cloudmigrate.logic.backup.AlbumAndVideoBackUpManager;
import com.chinamobile.mcloud.client.cloudmigrate.logic.backup.AppBackup;
import com.chinamobile.mcloud.client.cloudmigrate.logic.backup.ContactsBackupManager;
import com.chinamobile.mcloud.client.cloudmigrate.logic.backup.SMSBackup;
import com.chinamobile.mcloud.client.cloudmigrate.logic.taskinterface.IBackup;
import com.chinamobile.mcloud.client.framework.app.BaseApplication;
import com.chinamobile.mcloud.client.localbackup.FileSizeUtil;
import com.chinamobile.mcloud.client.logic.wechat.CloudMigrateWeChatBackupManager;
import com.chinamobile.mcloud.client.membership.memberrights.RightsProvideCenter;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.huawei.mcs.contact.util.ThreadUtils;
import com.huawei.mcs.transfer.file.node.FileNode;
import com.huawei.mcs.transfer.trans.node.TransNode;

import java.util.ArrayList;
import java.util.List;

public final class BackupManager implements BackupCallback {

    private final static String TAG = "CloudMigrateBackupManager";
    /**
     * Created lazily by getInstance and set to null by releaseInstance, so the next getInstance
     * builds a new manager with empty task state.
     */
    private static BackupManager sBackupManager;
    //任务集合
    private List<BackupTaskBean> taskList = new ArrayList<>();
    //是否位于备份中
    boolean isRuning = false;
    //图片和视频管理器
    private ArrayMap<Integer, IBackup> array = new ArrayMap<>();
    //进入的方式，1：从备份页面进入
    public int mEnterType = 1;
    //任务完成的总数量
    public long completeCount;
    //任务总数量
    public long totalCount;
    //备份总内存
    public long totalSize;
    //当前网络速度
    public long speed = 0;
    //界面刷新Handler
    private Handler handler;
    //虚拟总大小,用来计算进度（联系人和短信按每条20K计入）
    public long virtualTotalSize;
    //虚拟剩余大小
    public long virtualFreeSize;
    //暂停状态原因，0：全部none，1：用户2：存储空间不足 3：其他
    public int pauseReason;
    //备份状态，0:全部none，1:全部pause 2:有runing的 3：全部completed , 4：全部fail
    public int status;
    //应用和联系人备份
    private AppBackup mAppBackup;
    private ContactsBackupManager mContactsBackup;
    //微信备份
    private CloudMigrateWeChatBackupManager mWechatBackup;
    /**
     * The application context, passed to ReportManager when the delayed callbacks and the reporter
     * threads send task reports.
     */
    private Context context;
    /**
     * Set only by stop(), and nothing in this class sets it back, so schedule() does nothing after
     * stop() until releaseInstance drops this instance.
     */
    private boolean isStop;
    /**
     * One reporter per media kind; schedule() flags the old reporter of that kind as finished
     * before it starts a new one, so only one loop per kind keeps reporting.
     */
    private ReoprtRunnable mPhotoRunable;
    private ReoprtRunnable mVideoRunable;
    private ReoprtRunnable mWechatRunable;
    //失败原因
    public String failReason;
    //最大速度
    public long maxSpeed;
    //累计耗时
    public long consumTime = 0;
    //当此次备份开始时间
    public long startTime = 0;
    //当此次备份完成时间
    public long endTime = 0;

    /**
     * Time of the last UI refresh sent from onProgress, used to send at most one refresh per 500
     * ms.
     */
    private long lastProgressTime;

    /**
     * Set only when totalSize is positive, so an empty or zero-size queue keeps the text from the
     * previous list.
     */
    public String totalSizeText;

    /**
     * Files still left in the photo and video tasks, recomputed on each updateFreeSize call.
     */
    public long freePicAndVideoCount;

    /**
     * Contacts and app backups get one instance per manager, while WeChat uses its own shared
     * instance.
     */
    private BackupManager() {
        context = BaseApplication.getInstance();
        mAppBackup = new AppBackup(BaseApplication.getInstance());
        mContactsBackup = new ContactsBackupManager(BaseApplication.getInstance());
        mWechatBackup = CloudMigrateWeChatBackupManager.getInstance();
    }


    public static BackupManager getInstance() {
        if (sBackupManager == null) {
            sBackupManager = new BackupManager();
        }
        return sBackupManager;
    }

    /**
     * Keeps the given list itself, not a copy, so the task status changes made here and pause()
     * clearing the list also affect the caller's list.
     */
    public void setTaskList(List<BackupTaskBean> taskList) {
        this.taskList = taskList;
        long totalSize = 0;
        long totalCount = 0;
        for (BackupTaskBean backupTaskBean : taskList) {
            totalSize += backupTaskBean.getSize();
            totalCount += backupTaskBean.getTotalCount();
        }
        this.totalCount = totalCount;
        this.totalSize = totalSize;

        if (totalSize > 0) {
            totalSizeText = FileSizeUtil.FormetFileSize(this.totalSize);
        }
        //联系人和短信按每条20K计入虚拟总大小，用于平均计算进度
        virtualTotalSize = totalSize;
        // Each contacts (1) or SMS (2) task adds its own totalCount × 20 KB. For example, a task
        // with totalCount 100 adds 2,048,000 to the byte total.
        for (BackupTaskBean backupTaskBean : taskList) {
            switch (backupTaskBean.getType()) {
                case 1:
                case 2:
                    virtualTotalSize += backupTaskBean.getTotalCount() * 20 * 1024L;
                    break;
            }
        }

    }

    /**
     * Restarts only a backup paused for reason 2, and only when the free size from
     * RightsProvideCenter is larger than the whole queue's totalSize, not just the part still
     * left.
     */
    public void updateCloadSpaceSize() {
        if (pauseReason == 2) {
            if (RightsProvideCenter.getInstance().getFreeSize() > totalSize)
                startBackup();
        }
    }

    /**
     * Adds up currentCount over all tasks, so each caller must set the task's currentCount before
     * calling it.
     */
    public void updateCompleteCount() {
        long completeCount = 0;
        for (BackupTaskBean backupTaskBean : taskList) {
            completeCount += backupTaskBean.getCurrentCount();
        }
        this.completeCount = completeCount;
    }

    /**
     * Works out the overall status from the task statuses: any running task (2) gives 2 at once,
     * with no end time. Otherwise, every task failed (4) gives 4, and no waiting task (1) gives 3.
     * Example: [3,4] gives 3, [1,3] stays 2, and an empty list gives 4. Paused tasks hold status
     * 1, so they count as waiting.
     */
    private void checkState() {
        status = 2;
        boolean isAllFailed = true;
        boolean isNoneWaiting = true;
        for (BackupTaskBean backupTaskBean : taskList) {
            if (backupTaskBean.status == 2) {
                status = 2;
                return;
            }
            if (backupTaskBean.status != 4) {
                isAllFailed = false;
            }
            if (backupTaskBean.status == 1) {
                isNoneWaiting = false;
            }
        }
        if (isAllFailed) {
            status = 4;
        } else if (isNoneWaiting) {
            status = 3;
        }
        // Only a final status stops the run and adds this run's time (endTime − startTime) to the
        // total time.
        if (status == 4
                || status == 3) {
            this.isRuning = false;
            endTime = System.currentTimeMillis();
            LogUtil.i(TAG, "startTime:" + startTime + ", endTime" + endTime);
            LogUtil.i(TAG, "beforeConsumTime:" + consumTime);
            LogUtil.i(TAG, "start to end:" + (endTime - startTime));
            consumTime += endTime - startTime;
            LogUtil.i(TAG, "afterConsumTime:" + consumTime);
        }
    }


    /**
     * 开始运行任务
     */
    private void schedule() {
        //已停止
        if (this.isStop) return;
        //查找正在运行的任务
        if (findHaveRunningTask()) {
            // Only one task runs at a time; the next one is scheduled again when the running task
            // completes or fails.
            return;
        }
        isRuning = true;
        //查找等待中的第一个任务
        BackupTaskBean firstTask = findFirstWaitTask();
        if (firstTask != null) {
            LogUtil.i(TAG, "schedule type:" + firstTask.type);
            // Marking the task running before its backup starts makes a second schedule() call
            // stop at findHaveRunningTask.
            firstTask.status = 2;
            status = 2;
            if (handler != null) {
                handler.sendEmptyMessage(1);
            }
            IBackup recover = getRecover(firstTask.type);
            // Only types 1 to 6 map to a backup; other types leave the task marked running with
            // nothing started.
            if (recover == null) {
                return;
            }
            switch (firstTask.type) {
                case 4:
                case 5:
                    handlerPicAndVideoStart(firstTask, recover);
                    break;
                case 6:
                    handlerWechatStart(firstTask, recover);
                    break;
                default:
                    recover.backup(this);
                    break;
            }

            // For these tasks, onComplete and onFail neither report nor schedule; the reporter
            // thread started here does both after its last batch.
            if (isNeedReportId(firstTask)) {
                if (TextUtils.equals(firstTask.name, "图片")){
                    if (mPhotoRunable != null) mPhotoRunable.setFinish(true);
                    mPhotoRunable = new ReoprtRunnable(firstTask);
                    ThreadUtils.execute(mPhotoRunable);
                }else if (TextUtils.equals(firstTask.name, "视频")){
                    if (mVideoRunable != null) mVideoRunable.setFinish(true);
                    mVideoRunable = new ReoprtRunnable(firstTask);
                    ThreadUtils.execute(mVideoRunable);
                }else if (TextUtils.equals(firstTask.name, "微信文件")){
                    if (mWechatRunable != null) mWechatRunable.setFinish(true);
                    mWechatRunable = new ReoprtRunnable(firstTask);
                    ThreadUtils.execute(mWechatRunable);
                }
            }

        } else {
            isRuning = false;
        }

    }

    /**
     * A task paused for reason 2 is resumed, a task that was retried (retryCount > 0) reruns only
     * its failed files, and any other task starts a new backup.
     */
    private void handlerWechatStart(BackupTaskBean firstTask, IBackup recover) {
        if (firstTask.pauseReason == 2) {
            mWechatBackup.resume();
        } else if (firstTask.retryCount > 0) {
            mWechatBackup.retryFailBackUp();
        } else {
            recover.backup(this);
        }

    }

    /**
     * Same choice as for WeChat; type 4 resumes photos and any other type resumes videos on the
     * shared album and video manager.
     */
    private void handlerPicAndVideoStart(BackupTaskBean firstTask, IBackup recover) {
        if (firstTask.pauseReason == 2) {
            FileNode.Type type = firstTask.type == 4 ? FileNode.Type.photo : FileNode.Type.video;
            AlbumAndVideoBackUpManager.getInstance().resume(type, firstTask.pauseReason);
        } else if (firstTask.retryCount > 0) {
            AlbumAndVideoBackUpManager.getInstance().setCurrentBackUpType(firstTask.type);
            AlbumAndVideoBackUpManager.getInstance().retryFailBackUp();
        } else {
            recover.backup(this);
        }
    }

    /**
     * @param backupTaskBean  任务
     * @param complete        成功
     * @param type            任务类型
     * @param backupTotalSize backupTotalSize
     * @param forecCalculate  强制计算
     */
    private void updateFreeSize(BackupTaskBean backupTaskBean, int complete, int type, long backupTotalSize, boolean forecCalculate) {
        if (forecCalculate) {
            backupTaskBean.freeSize = 0;
        } else if (type == 1 || type == 2) {
            backupTaskBean.freeSize = (backupTaskBean.totalCount - complete) * 20480L;
        } else {
            backupTaskBean.freeSize = backupTaskBean.size - backupTotalSize;
        }
        long freeSize = 0;
        long freePicAndVideoCount = 0;
        for (BackupTaskBean taskBean : taskList) {
            freeSize += taskBean.freeSize;
            //统计图片和视频剩余的数量
            if (taskBean.type == 4
                    || taskBean.type == 5) {
                // Left = total minus currentCount; the caller sets currentCount after this call,
                // so the task being updated counts with its old currentCount.
                long remainCount = taskBean.getTotalCount() - taskBean.currentCount;
                freePicAndVideoCount += remainCount;
            }
        }
        this.freePicAndVideoCount=freePicAndVideoCount;

        this.virtualFreeSize = freeSize ;
    }

    /**
     * @param type
     * @return 根据任务类型获取备份实现
     */
    private IBackup getRecover(int type) {
        IBackup recover = null;
        switch (type) {
            case 3:
                recover = mAppBackup;
                break;
            case 1:
                recover = mContactsBackup;
                break;
            case 2:
                recover = SMSBackup.getInstance();
                break;
            case 5:
                if (array.containsKey(type)) {
                    recover = array.get(type);
                } else {
                    recover = AlbumAndVideoBackUpManager.getInstance();
                    AlbumAndVideoBackUpManager.getInstance().setCurrentBackUpType(5);
                    array.put(type, recover);
                }
                break;
            case 4:
                if (array.containsKey(type)) {
                    recover = array.get(type);
                } else {
                    recover = AlbumAndVideoBackUpManager.getInstance();
                    AlbumAndVideoBackUpManager.getInstance().setCurrentBackUpType(4);
                    array.put(type, recover);
                }
                break;
            case 6:
                recover = mWechatBackup;
                break;
        }
        return recover;
    }

    /**
     * Runs schedule when nothing is running or when the whole backup is paused (status 1).
     * startTime is reset on each such call, even if no task was waiting.
     */
    public void startBackup() {
        if (!isRuning || status == 1) {
            schedule();
            startTime = System.currentTimeMillis();
        }
    }

    /**
     * Receives message 1 for each UI refresh. onComplete and onFail post delayed work on it
     * without a null check, so it must be set before any task completes or fails.
     */
    public void setHandler(Handler handler) {
        this.handler = handler;

    }


    @Override
    public void onStart(int type) {
        BackupTaskBean taskItem = findTaskByType(type);
        if (taskItem != null) {
            taskItem.status = 2;
            status = 2;
            if (handler != null) {
                handler.sendEmptyMessage(1);
            }
        }

    }

    @Override
    public void onProgress(final int type, int complete, long completeSize, long speed, final TransNode node) {
        // Progress is dropped when there is no network, or when the CloudMigrate only-WiFi setting
        // reads false while on mobile data, so neither counts nor speed change then.
        if (NetworkUtil.isNetworkConected(BaseApplication.getInstance())) {
            if (!ConfigUtil.getCloudMigrateBackupOnlyWifiSet(BaseApplication.getInstance())
                    && NetworkUtil.isMobileNet(BaseApplication.getInstance())) {
                return;
            }
            final BackupTaskBean taskItem = findTaskByType(type);
            if (taskItem != null) {
                status = 2;
                // Zero speeds and contact (type 1) speeds do not replace the shown speed, but any
                // speed can still raise maxSpeed.
                if (speed != 0 && type != 1) {
                    this.speed = speed;
                }
                if (speed > maxSpeed) {
                    maxSpeed = speed;
                }
                updateFreeSize(taskItem, complete, type, completeSize, false);
                taskItem.status = 2;
                taskItem.currentCount = complete;
                taskItem.speed = speed;
                updateCompleteCount();
                LogUtil.i(TAG, "onProgress：type:" + type + ",complete" + complete + ",speed" + speed);
                if (handler != null) {
                    long nowTime = System.currentTimeMillis();
                    //间隔超过500ms才刷新界面
                    if (nowTime - lastProgressTime >500) {
                        handler.sendEmptyMessage(1);
                        lastProgressTime = nowTime;
                    }

                }
            }
        }
    }


    @Override
    public void onTransNodeComplete(int type, final TransNode node) {
        final BackupTaskBean taskItem = findTaskByType(type);

        //mEnterType为0时不记录完成的文件
        if (taskItem == null || mEnterType == 0) {
            return;
        }

        taskItem.addCompleteData(node);
    }

    @Override
    public void onComplete(final int type, final int complete, final long completeSize) {

        final BackupTaskBean taskItem = findTaskByType(type);
        LogUtil.i(TAG, "onComplete：type:" + type + ",complete" + complete + ",completeSize" + completeSize);
        if (taskItem != null) {
            updateFreeSize(taskItem, complete, type, taskItem.getSize(), true);
            taskItem.currentCount = complete;
            updateCompleteCount();
            if (handler != null) {
                handler.sendEmptyMessage(1);
            }
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (taskItem != null) {
                    // A "complete" with fewer items than planned counts as failed; for example, 95
                    // of 100 gives status 4.
                    if (complete < taskItem.totalCount) {
                        taskItem.status = 4;
                    } else {
                        taskItem.status = 3;
                    }
                }
                //图片或视频备份完成时，以实际记录的完成文件数修正总数和完成数
                if (mEnterType == 1 && (type == 4 || type == 5) && taskItem != null && taskItem.status == 3) {
                    int completeFileIdCount = taskItem.getCompleteFileIdCount();
                    if (completeFileIdCount != taskItem.totalCount) {
                        taskItem.currentCount = taskItem.currentCount - (taskItem.totalCount - completeFileIdCount);
                        taskItem.totalCount = completeFileIdCount;
                    }
                }
                updateCompleteCount();
                checkState();
                // Tasks that send ids leave reporting and scheduling to their reporter thread,
                // which posts both once its last batch is out.
                if (!isNeedReportId(taskItem)) {
                    ReportManager.getInstance().reportTasks(context, (status == 3 || status == 4) ? 2 : 1, taskList);
                }
                if (handler != null) {
                    handler.sendEmptyMessage(1);
                }
                if (!isNeedReportId(taskItem)) {
                    schedule();
                }
            }
        }, 1000);

    }

    /**
     * Chosen by task name, not type, so a photo, video or WeChat task with another name takes the
     * plain path.
     */
    private boolean isNeedReportId(BackupTaskBean backupTaskBean) {
        return backupTaskBean != null && (TextUtils.equals(backupTaskBean.name, "图片") || TextUtils.equals(backupTaskBean.name, "视频") || TextUtils.equals(backupTaskBean.name, "微信文件"));
    }

    public boolean isNeedShowFileDetail() {
        List<BackupTaskBean> taskList = getTaskList();
        if (taskList == null) {
            return false;
        }
        for (BackupTaskBean backupTaskBean : taskList) {
            if (TextUtils.equals(backupTaskBean.name, "微信文件") ||
                    TextUtils.equals(backupTaskBean.name, "图片") ||
                    TextUtils.equals(backupTaskBean.name, "视频")) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onFail(final int type, final String reason, Exception e) {

        final BackupTaskBean taskItem = findTaskByType(type);
        LogUtil.i(TAG, "onFail：type:" + type + ",reason" + reason);
        failReason = reason;
        if (taskItem != null) {
            taskItem.status = 4;
            if (type != 5 && type != 4 && type != 6){
                taskItem.currentCount = 0;
            }
            updateFreeSize(taskItem, 0, type, taskItem.getSize(), true);
            if (handler != null) {
                handler.sendEmptyMessage(1);
            }
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (taskItem != null) {
                    taskItem.status = 4;
                }
                checkState();
                if (!isNeedReportId(taskItem)) {
                    ReportManager.getInstance().reportTasks(context, (status == 3 || status == 4) ? 2 : 1, taskList);
                }
                if (handler != null) {
                    handler.sendEmptyMessage(1);
                }
                if (!isNeedReportId(taskItem)) {
                    schedule();
                }

            }
        }, 1000);
    }


    @Override
    public void onPause(int type, int reason) {
        if (status == 3 || status == 4) {
            return;
        }
        LogUtil.i(TAG, "onPause：type" + type + ",reason" + reason);
        BackupTaskBean taskItem = findTaskByType(type);
        if (taskItem != null) {
            taskItem.status = 1;
            taskItem.pauseReason = reason;
            pauseReason = reason;
            status = 1;
            if (handler != null) {
                handler.sendEmptyMessage(1);
            }
        }

    }

    @Override
    public void onResume(int type, int reason) {
        LogUtil.i(TAG, "onResume：type" + type + ",reason" + reason);
        BackupTaskBean taskItem = findTaskByType(type);
        if (taskItem != null) {
            taskItem.status = 2;
        }
        if (handler != null) {
            handler.sendEmptyMessage(1);
        }
    }


    public List<BackupTaskBean> getTaskList() {
        return taskList;
    }

    /**
     * The raised retryCount makes photo, video and WeChat tasks rerun only their failed files when
     * scheduled again.
     */
    public void retryFail(BackupTaskBean backupTaskBean) {
        backupTaskBean.status = 1;
        backupTaskBean.retryCount++;
        startBackup();
    }

    public void retryAll() {
        for (BackupTaskBean backupTaskBean : taskList) {
            if (backupTaskBean.status == 4) {
                backupTaskBean.status = 1;
                backupTaskBean.retryCount++;
            }
        }
        startBackup();
    }

    /**
     * Passes a settings change to the running task's backup, or else to the first waiting one's. A
     * task whose type has no backup in getRecover would give null here.
     */
    public void changeSetting() {
        BackupTaskBean runingTask = findRuningTask();
        BackupTaskBean firstWaitTask = findFirstWaitTask();
        if (runingTask != null) {
            getRecover(runingTask.type).changeSetting();
        } else if (firstWaitTask != null) {
            getRecover(firstWaitTask.type).changeSetting();
        }
    }

    /**
     * @param type
     * @return 根据任务类型查找任务
     */
    private BackupTaskBean findTaskByType(int type) {
        if (taskList != null && !taskList.isEmpty()) {
            for (BackupTaskBean backupTaskBean : taskList) {
                if (backupTaskBean != null && type == backupTaskBean.type) {
                    return backupTaskBean;
                }
            }
        }
        return null;
    }

    /**
     * @return 查找第一个等待的任务
     */
    public BackupTaskBean findFirstWaitTask() {
        if (taskList != null && !taskList.isEmpty()) {
            for (BackupTaskBean backupTaskBean : taskList) {
                if (backupTaskBean != null && 1 == backupTaskBean.status) {
                    return backupTaskBean;
                }
            }
        }

        return null;
    }

    /**
     * 是否包含微信
     */
    public boolean isContainWechat() {
        if (taskList == null) {
            return false;
        }
        for (BackupTaskBean backupTaskBean : taskList) {
            if (TextUtils.equals(backupTaskBean.name, "微信文件")) {
                return true;
            }
        }
        return false;
    }


    /**
     * 查找是否有正在运行的任务
     */
    public boolean findHaveRunningTask() {
        if (taskList != null && !taskList.isEmpty()) {
            for (BackupTaskBean backupTaskBean : taskList) {
                if (backupTaskBean != null && 2 == backupTaskBean.status) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * @return 查找第一个运行的任务
     */
    public BackupTaskBean findRuningTask() {
        if (taskList != null && !taskList.isEmpty()) {
            for (BackupTaskBean backupTaskBean : taskList) {
                if (backupTaskBean != null && 2 == backupTaskBean.status) {
                    return backupTaskBean;
                }
            }
        }

        return null;
    }

    //停止各类备份
    public void stop() {
        isStop = true;
        for (BackupTaskBean backupTaskBean : taskList) {
            if (backupTaskBean != null)
                getRecover(backupTaskBean.type).stop();
        }
        finishReporters();
        isRuning = false;
    }

    /**
     * Only sets the flags; each loop checks its flag at the top of its loop, so it may end up to
     * 1.5 s later, after its sleep.
     */
    private void finishReporters() {
        if (mPhotoRunable != null){
            mPhotoRunable.setFinish(true);
        }
        if (mVideoRunable != null){
            mVideoRunable.setFinish(true);
        }
        if (mWechatRunable != null){
            mWechatRunable.setFinish(true);
        }
    }

    /**
     * Stops everything and drops the singleton, so later getInstance calls start with a new queue
     * and new totals.
     */
    public void releaseInstance() {
        stop();
        LogUtil.i(TAG, "releaseInstance");
        sBackupManager = null;
    }

    /**
     * 暂停运行中任务并清空任务列表
     */
    public void pause(int reason) {
        {
            BackupTaskBean backupTaskBean = findRuningTask();
            if (backupTaskBean != null) {
                getRecover(backupTaskBean.type).pause(reason);
            }
        }
        // The cleared list is the one passed to setTaskList, so callbacks that come later find no
        // task and change nothing.
        taskList.clear();
        finishReporters();
        isRuning = false;
    }


    public AppBackup getAppBackup() {
        return mAppBackup;
    }

    public ContactsBackupManager getContactsBackup() {
        return mContactsBackup;
    }

    /**
     * Runs on a ThreadUtils worker for one task and sends its completed file ids in windows of 45,
     * starting at reportIdStartPosition.
     */
    private class ReoprtRunnable implements Runnable {
        BackupTaskBean taskItem;

        public ReoprtRunnable(BackupTaskBean backupTaskBean) {
            this.taskItem = backupTaskBean;
        }

        /**
         * Volatile because it is set from the scheduling thread and read by this worker thread.
         */
        volatile boolean isFinish;

        public void setFinish(boolean b) {
            isFinish = b;
        }

        @Override
        public void run() {

            while (!isFinish) {
                int completeFileIdCount = taskItem.getCompleteFileIdCount();

                //未满45条且任务未结束时等待
                if (completeFileIdCount-taskItem.reportIdStartPosition < 45 && taskItem.status!=3 && taskItem.status!=4) {
                    try {
                        Thread.currentThread().sleep(1500);
                    } catch (InterruptedException e) {
                        ToastUtil.showDefaultToast(BaseApplication.getInstance(), "备份失败");
                        e.printStackTrace();
                    }
                    continue;
                }
                int endIndex = taskItem.reportIdStartPosition + 45;
                // Example: start 45 with 60 ids on a completed task gives endIndex 90 ≥ 60, so
                // this is the last report, and the loop ends after posting it.
                if ((taskItem.status==4 ||taskItem.status==3) && endIndex>= taskItem.getCompleteFileIdCount()){

                    if (taskItem.status==3){
                        taskItem.reportStatus = 3;
                    }else {
                        taskItem.reportStatus = 4;
                    }

                    // Posted so the final report and the next schedule() run on the handler's
                    // thread and not on this worker.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ReportManager.getInstance().reportTasks(context,  (status == 3 || status == 4) ? 2 : 1, taskList);
                            schedule();
                        }
                    });
                    isFinish = true;
                }else {
                    taskItem.reportStatus = 2;
                    // Middle batches use the two-argument report with reportStatus 2; only the
                    // last one, on the handler thread, passes an overall state.
                    ReportManager.getInstance().reportTasks(BaseApplication.getInstance(), taskList);
                    try {
                        Thread.currentThread().sleep(1500);
                    } catch (InterruptedException e) {
                        ToastUtil.showDefaultToast(BaseApplication.getInstance(), "备份失败");
                        e.printStackTrace();
                    }
                }
                // Moves the window forward only after a middle batch; after the last one the loop
                // exits, so the position stays where it was.
                if (taskItem.reportStatus == 2){
                    taskItem.reportIdStartPosition = endIndex;
                }

            }
        }
    }
}
