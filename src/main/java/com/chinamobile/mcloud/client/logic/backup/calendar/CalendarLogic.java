/*
 * Coordinates calendar backup sync for the signed-in user: it starts sync requests from user
 * actions, calendar database changes, network changes and push messages, and tracks sync status
 * and progress for the interface. Most triggers first pass through a main-thread handler that
 * waits 10 seconds and keeps only the latest pending request of each kind. Each request is checked
 * against the auto-sync switch, the task queue, network and login. It is then queued with the task
 * manager, which later calls reqFromTask to start CalSyncManager. A listener turns each sync
 * callback into shared status fields, progress messages, toasts, notifications, task completion
 * and timeline events.
 */
package com.chinamobile.mcloud.client.logic.backup.calendar;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Notification;
import android.content.Context;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.business.account.SysAccountMgr;
import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.common.GlobalConstants;
import com.chinamobile.mcloud.client.common.GlobalMessageType;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.NetLogic;
import com.chinamobile.mcloud.client.logic.backup.calendar.model.MEvent;
import com.chinamobile.mcloud.client.logic.backup.calendar.system.CalendarUri;
import com.chinamobile.mcloud.client.logic.backup.calendar.utils.SimpleExecutor;
import com.chinamobile.mcloud.client.logic.backup.manager.ITasksManagerLogic;
import com.chinamobile.mcloud.client.logic.backup.manager.TaskEnum;
import com.chinamobile.mcloud.client.logic.backup.manager.TaskItem;
import com.chinamobile.mcloud.client.logic.fileManager.timeline.interfaces.ITimeLineLogic;
import com.chinamobile.mcloud.client.logic.net.NetMgr;
import com.chinamobile.mcloud.client.ui.notification.NotificationHelper;
import com.chinamobile.mcloud.client.utils.ActivityUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.PermissionHelper;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;

/**
 * Keeps per-user sync state in instance fields, so init must run before any request, and release
 * undoes it. Sync callbacks write mSyncStatus, mSyncProgress and mPendingProgress, and the getters
 * read them back.
 */
public class CalendarLogic extends NetLogic implements ICalendarLogic {

    /**
     * Bundle key under which sendProgressMsg stores the float progress, so receivers of progress
     * messages must read it with this key.
     */
    public static final String CAL_PROGRESS = "cal_progress";

    private static final String TAG = "CalendarLogic";

    /**
     * Handler message codes. Each notify method debounces on its own code, so two codes must never
     * share a value, or one trigger would cancel another.
     */
    private static final int MSG_AUTOCFG_NOTIFY = 0;

    private static final int MSG_SYSTEM_DB_NOTIFY = 1;

    private static final int MSG_NETWORK_NOTIFY = 2;

    private static final int MSG_XMPP_NOTIFY = 3;

    private static final int MSG_CAL_SYNC_DELAY = 4;

    private static final int MSG_NETWORK_CHANGE = 5;

    /**
     * Debounce window for database, network and push triggers. A burst of events inside this
     * window produces a single sync check 10 seconds after the last event.
     */
    private static final int MSG_DELAY_MILLIS = 10 * 1000;

    /**
     * 同步状态：同步失败
     */
    private static final String SYNC_FAIL_TIP = "同步失败";

    /**
     * 同步状态：同步成功
     */

    private static final String SYNC_SUCCESS_TIP = "同步完成";

    /**
     * 同步状态：开始同步
     */
    private static final String SYNC_START_TIP = "开始同步";

    /**
     * 同步状态：正在同步
     */
    private static final String SYNC_PROGRESS_TIP = "正在同步";

    /**
     * 同步状态：同步恢复
     */
    private static final String SYNC_RESUME_TIP = "同步恢复";

    /**
     * 同步状态：同步暂停
     */
    private static final String SYNC_PAUSE_TIP = "同步暂停";

    /**
     * 同步状态：同步取消
     */
    private static final String SYNC_CANCEL_TIP = "同步取消";

    /**
     * 是否使用https
     */
    private static final boolean isUsingHttps = false;

    /**
     * Bound to the main looper, so every delayed trigger and every call it makes (reqFromNotify,
     * reqFromUser, resume) runs on the main thread.
     */
    private CalendarHandler mHandler = new CalendarHandler();

    /**
     * Listener for user-started syncs. It is passed to CalSyncManager.reqFromUser and, when
     * auto-sync is off, to resume.
     */
    private CalendarSyncListener mCalSyncListener;

    /**
     * Listener for automatic syncs, created with autoSync true so that failure and success
     * feedback follow the automatic rules in sendToastOrNotify.
     */
    private CalendarSyncListener mCalAutoSyncListener;

    private CalendarNotify mCalNotify = new CalendarNotify();

    /**
     * Account the state belongs to. init compares it with the new user to decide whether notices
     * are re-enabled, and notifyNetChangedFromLogic refuses to schedule anything while it is null
     * or empty.
     */
    private String mUser;

    private boolean mShowNotice = true;

    /**
     * 同步状态
     */
    private int mSyncStatus = 303038471;

    /**
     * 同步进度
     */
    private float mSyncProgress = 0;

    private String mSyncDescription = "";

    /**
     * 暂停时记录当前进度，结束、出错、取消时被置0
     */
    private float mPendingProgress = 0;

    /**
     * Last message scheduled for each delayed trigger. Its getWhen is compared with uptime to tell
     * whether it is still waiting before it is removed and replaced.
     */
    private Message msgSystemDB;
    private Message msgNetwork;
    private Message msgXmpp;
    private Message msgNetChange;

    /**
     * Set only after init has finished and cleared first in release, so isInit reports false while
     * teardown runs.
     */
    private boolean isInit = false;

    /**
     * Main-looper handler given to the content observer, so calendar-change callbacks arrive on
     * the main thread before they are debounced.
     */
    private Handler observerHandler;

    private static final boolean NEED_NOTIFY = false;


    /**
     * Only stores the context and creates the observer handler. No sync state exists until init is
     * called with credentials.
     */
    public CalendarLogic(Context pContext) {
        super();
        mContext = pContext;
        observerHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void init(String pUser, String pAuth, String pToken) {
        // An empty or null user, or an empty auth value, leaves the object uninitialised and
        // isInit keeps its previous value.
        if (pUser == null || pUser.length() == 0 || pAuth.length() == 0) {
            return;
        }
        // Clears any leftover progress notification before switching state. It runs on every init,
        // including a re-init for the same user.
        reset();

        // Notices are switched back on only when the account changes, so a user who turned them
        // off keeps that choice across re-inits of the same account.
        if ((mUser == null) || !mUser.equals(pUser)) {
            setShowNotice(true);
        }
        // Fresh listeners on each init reset their progress-throttle timestamps.
        mCalSyncListener = new CalendarSyncListener(false);
        mCalAutoSyncListener = new CalendarSyncListener(true);
        mUser = pUser;

        // Per-user config has to be loaded before getAutoSync is read a few lines below.
        CalSyncCfg.getInstance().init(mUser);
        // Server address comes from the MCS config key and falls back to the built-in constant
        // when that is empty.
        String addr = McsConfig.get("addr_rif");
        if (StringUtils.isEmpty(addr)) {
            addr = GlobalConstants.Common.OSE_URL;
        }

        if (StringUtils.isEmpty(addr)) {
            addr = GlobalConstants.Common.OSE_URL;
        }

        CalSyncManager.getInstance(mContext).init(addr, mUser, pAuth, pToken);
        // Watches the system calendar only while auto-sync is on. Turning it off at init removes
        // any observer left from an earlier session.
        if (CalSyncCfg.getInstance().getAutoSync(mContext)) {
            mCalNotify.register(mContext);
        } else {
            mCalNotify.unregister(mContext);
        }
        isInit = true;
    }

    @Override
    public void release() {
        // Marked uninitialised first, so callers that check isInit stop issuing requests while
        // teardown runs.
        isInit = false;
        reset();
        mShowNotice = false;
        mCalSyncListener = null;
        mCalAutoSyncListener = null;
        CalSyncCfg.getInstance().release();
        CalSyncManager.release();
        mCalNotify.unregister(mContext);
    }

    /**
     * Entry point for calendar-database and auto-config triggers. With isAutoSync true the task is
     * queued at once. Otherwise a background check runs first, and a task is queued only when
     * checkSystemChange reports a positive count.
     */
    @Override
    public void reqFromNotify(boolean isAutoSync) {
        if (!checkAutoSyncOn()) {
            return;
        }
        if (!checkStatusValid()) {
            return;
        }

        if (isAutoSync) {
            pushToTask(true);
            // Analytics record tagged startBy:0 for this trigger source. The network path uses 2
            // and the push path uses 1.
            RecordPackage packageInfo = RecordPackageUtils.getInstance().get("CL.AutoSyncStart");
            packageInfo.builder().setDefault(mContext).setOther("startBy:0");
            packageInfo.finish(true);
        } else {
            // checkSystemChange runs on the fixed executor so the database comparison stays off
            // the main thread, because this method is reached from the main-thread handler.
            SimpleExecutor.getFixed().execute(new Runnable() {
                @Override
                public void run() {
                    int ret;
                    ret = CalSyncManager.getInstance(mContext).checkSystemChange();
                    LogUtil.i(TAG, "检测本地日历是否有变化" + ret);
                    if (ret > 0) {
                        pushToTask(true);
                        RecordPackage packageInfo = RecordPackageUtils.getInstance().get("CL.AutoSyncStart");
                        packageInfo.builder().setDefault(mContext).setOther("startBy:0");
                        packageInfo.finish(true);
                    }
                }
            });
        }
    }

    /**
     * Network-change trigger. Like the database path it queues a task only when the local calendar
     * has changed, and it records startBy:2.
     */
    @Override
    public void reqFromNetwork() {
        if (!checkAutoSyncOn()) {
            return;
        }

        if (!checkStatusValid()) {
            return;
        }

        SimpleExecutor.getFixed().execute(new Runnable() {
            @Override
            public void run() {
                int ret;
                ret = CalSyncManager.getInstance(mContext).checkSystemChange();
                LogUtil.i(TAG, "检测本地日历是否有变化" + ret);
                if (ret > 0) {
                    pushToTask(true);
                    RecordPackage packageInfo = RecordPackageUtils.getInstance().get("CL.AutoSyncStart");
                    packageInfo.builder().setDefault(mContext).setOther("startBy:2");
                    packageInfo.finish(true);
                }
            }
        });
    }

    /**
     * Push-message trigger. It queues an automatic task without checking for local changes,
     * because the push itself signals that there is something to sync.
     */
    @Override
    public void reqFromXmpp(String pData) {
        if (!checkAutoSyncOn()) {
            return;
        }

        if (!checkStatusValid()) {
            return;
        }

        pushToTask(true);
        RecordPackage packageInfo = RecordPackageUtils.getInstance().get("CL.AutoSyncStart");
        packageInfo.builder().setDefault(mContext).setOther("startBy:1");
        packageInfo.finish(true);
    }

    /**
     * Applies a new auto-sync switch value. Turning it on registers the observer and may start a
     * user sync. Turning it off unregisters the observer and drops any pending database trigger.
     * The system account's autosync flag is then set to match.
     */
    @Override
    public void notifyAutoSyncCfgUpdated(boolean isExecuteSync) {
        LogUtil.i(TAG, "notifyAutoSyncCfgUpdated...isExecuteSync:+" + isExecuteSync);
        // reason 为 -1 表示开关处理成功，否则记录失败
        int opr, reason = 0;
        // Example: switching on with a working register gives reason -1, so nothing is recorded.
        // If register throws, reason stays 1 and the record reads opr:1,reason:1.
        if (CalSyncCfg.getInstance().getAutoSync(mContext)) {
            LogUtil.i(TAG, "CalendarAutoSwitch open");
            opr = 1;
            reason = 1;
            try {
                mCalNotify.register(mContext);
                reason = -1;
            } catch (Exception e) {
            }

            // Uses reqFromUser rather than an automatic request, so the sync still goes through
            // checkStatusValid but does not depend on the switch that was just set.
            if (isExecuteSync) {
                reqFromUser();
            }
        } else {
            LogUtil.i(TAG, "CalendarAutoSwitch close");
            opr = 0;
            // When switching off, reason takes the unregister result only if clearSystemDBMsg also
            // succeeds. If that throws, reason stays 0 and the record reads opr:0,reason:0.
            int unregisterReason = 1;
            try {
                mCalNotify.unregister(mContext);
                unregisterReason = -1;
            } catch (Exception e) {
            }
            try {
                clearSystemDBMsg();
                reason = unregisterReason;
            } catch (Exception e) {
            }
        }
        if (reason != -1) {
            RecordPackage packageInfo = RecordPackageUtils.getInstance().get("CL.AutoSyncSwitch.Failed");
            packageInfo.builder().setDefault(mContext).setOther("opr:" + opr + "," + "reason:" + reason);
            packageInfo.finish(true);
        }
        // Runs on every path, including the failure paths, so the system account flag always
        // matches the stored switch value.
        SysAccountMgr.setAutosync(mContext, "com.chinamobile.mcloud.calendar", CalSyncCfg.getInstance().getAutoSync(mContext));
    }

    @Override
    public void getSystemCalendarCount() {

    }

    @Override
    public void getServerCalendarCount() {

    }

    @Override
    public void getDiffCalendarCount() {
    }

    /**
     * Passes the account check straight to CalSyncManager.
     */
    @Override
    public boolean checkSystemAccount() {
        return CalSyncManager.getInstance(mContext).checkSystemAccount();
    }

    /**
     * 来自于用户请求,通知任务中心执行该任务。
     */
    @Override
    public boolean reqFromUser() {
        // 检查当前状态
        if (!checkStatusValid()) {
            return false;
        }
        return pushToTask(false);
    }

    /**
     * A positive delay posts MSG_CAL_SYNC_DELAY, which the handler turns into reqFromUser. These
     * messages are not debounced, so several calls schedule several requests. Zero or a negative
     * value runs the request now.
     */
    @Override
    public void reqFromUserDelay(long delayMills) {
        if (delayMills > 0) {
            Message msg = mHandler.obtainMessage(MSG_CAL_SYNC_DELAY);
            mHandler.sendMessageDelayed(msg, delayMills);
        } else {
            reqFromUser();
        }
    }

    /**
     * 由任务中心调用，执行日历同步
     *
     * @param isAuto 是否为自动同步
     */
    @Override
    public boolean reqFromTask(boolean isAuto) {
        boolean ret;
        // Called later by the task manager. The auto switch is checked again here because it may
        // have been turned off while the task waited in the queue.
        if (isAuto) {
            // 1. 检查自动同步开关是否开启
            if (!checkAutoSyncOn()) {
                return false;
            }

            ret = CalSyncManager.getInstance(mContext).reqFromNotify(mCalAutoSyncListener);
        } else {
            ret = CalSyncManager.getInstance(mContext).reqFromUser(mCalSyncListener);
        }
        return ret;
    }

    /**
     * 通知日历备份暂停
     */
    @Override
    public void pause() {
        CalSyncManager.getInstance(mContext).pause();
    }

    /**
     * The listener is picked from the current switch value, not from the kind of sync that was
     * paused. A user sync resumed while auto-sync is on reports through the automatic listener.
     */
    @Override
    public void resume() {
        LogUtil.i(TAG, "resume...");
        CalSyncManager.getInstance(mContext).resume(CalSyncCfg.getInstance().getAutoSync(mContext) ? mCalAutoSyncListener : mCalSyncListener);
    }

    @Override
    public void cancel() {
        CalSyncManager.getInstance(mContext).cancel();
    }

    @Override
    public boolean isSyncing() {
        return CalSyncManager.getInstance(mContext).isSyncing();
    }

    /**
     * 检测是否暂停了。不是等待队列里面还在等待。
     */
    @Override
    public boolean isPending() {
        return CalSyncManager.getInstance(mContext).isPending();
    }

    /**
     * True when the task manager holds any calendar task, whether manual or automatic. Without a
     * task manager this reports false.
     */
    @Override
    public boolean isInTaskQueue() {
        ITasksManagerLogic tasksManagerLogic = (ITasksManagerLogic) LogicBuilder.getInstance(mContext).getLogicByInterfaceClass(ITasksManagerLogic.class);
        if (tasksManagerLogic != null) {
            TaskItem item = tasksManagerLogic.hasTask(TaskEnum.TaskActionType.CALENDER);
            return item != null;
        }
        return false;
    }

    @Override
    public boolean isInit() {
        return isInit;
    }

    @Override
    public int getSyncStatus() {
        return mSyncStatus;
    }

    @Override
    public String getSyncDescription() {
        return mSyncDescription;
    }

    @Override
    public float getSyncProgress() {
        return mSyncProgress;
    }

    @Override
    public float getPendingProgress() {
        return mPendingProgress;
    }

    /**
     * Turning notices off also removes the progress notification at once.
     */
    @Override
    public void setShowNotice(boolean showNotice) {
        mShowNotice = showNotice;
        if (!mShowNotice) {
            clearNotice();
        }
    }

    @Override
    public void isDiffExist() {

    }

    private boolean checkAutoSyncOn() {
        return CalSyncCfg.getInstance().getAutoSync(mContext);
    }

    /**
     * Checks in this order: already queued, already syncing, network, login. The first failing
     * check logs and rejects the request.
     */
    private boolean checkStatusValid() {
        if (isInTaskQueue()) {
            LogUtil.e(TAG, "checkStatusValid-isInTaskQueue():true");
            return false;
        }

        if (isSyncing()) {
            LogUtil.e(TAG, "checkStatusValid-isSyncing():true");
            return false;
        }

        if (!NetworkUtil.checkNetwork(mContext)) {
            LogUtil.e(TAG, "checkStatusValid-checkNetwork():newtwork unavailable");
            return false;
        }

        if (!GlobalConfig.getInstance().isLogined(mContext)) {
            LogUtil.e(TAG, "checkStatusValid-isLogined():false");
            return false;
        }
        return true;

    }

    /**
     * Shows the removal toast only if a calendar task is queued while auto-sync is off. The task
     * manager's auto-setting handling is invoked either way.
     */
    @Override
    public void removeTask() {
        if (isInTaskQueue() && !checkAutoSyncOn()) { //自动备份关闭的情况下，将正在进行的备份停掉
            ToastUtil.showDefaultToast(mContext, R.string.calendar_remove);
        }

        ITasksManagerLogic tasksManagerLogic = (ITasksManagerLogic) LogicBuilder.getInstance(mContext).getLogicByInterfaceClass(ITasksManagerLogic.class);
        if (tasksManagerLogic != null) {
            tasksManagerLogic.handleAutoSetting(TaskEnum.TaskActionType.CALENDER);
        }
    }

    /**
     * Acts only when the queued calendar task has the given action, so removing BACKUP_AUTO leaves
     * a queued manual BACKUP in place.
     */
    @Override
    public void removeTask(TaskEnum.TaskAction taskAction) {
        ITasksManagerLogic tasksManagerLogic = (ITasksManagerLogic) LogicBuilder.getInstance(mContext).getLogicByInterfaceClass(ITasksManagerLogic.class);
        if (tasksManagerLogic != null) {
            TaskItem item = tasksManagerLogic.hasTask(TaskEnum.TaskActionType.CALENDER);
            if (item != null && taskAction.equals(item.getAction())) {
                tasksManagerLogic.handleAutoSetting(TaskEnum.TaskActionType.CALENDER);
            }
        }
    }

    /**
     * Returns false without queuing when READ_CALENDAR is not granted or no task manager exists.
     * isAuto picks BACKUP_AUTO or BACKUP, which reqFromTask later maps back to the two listeners.
     */
    private boolean pushToTask(boolean isAuto) {
        boolean ret = false;
        if (!PermissionHelper.checkPermissions(mContext, Manifest.permission.READ_CALENDAR)) {
            return ret;
        }

        // 调用任务中心，发送任务
        ITasksManagerLogic tasksManagerLogic = (ITasksManagerLogic) LogicBuilder.getInstance(mContext).getLogicByInterfaceClass(ITasksManagerLogic.class);
        if (tasksManagerLogic != null) {
            if (isAuto) {
                tasksManagerLogic.addTask(new TaskItem(TaskEnum.TaskActionType.CALENDER, TaskEnum.TaskAction.BACKUP_AUTO));
            } else {
                tasksManagerLogic.addTask(new TaskItem(TaskEnum.TaskActionType.CALENDER, TaskEnum.TaskAction.BACKUP));
            }
            ret = true;
        }
        return ret;
    }

    /**
     * Tells the task manager that the calendar task is paused rather than finished, so it can be
     * resumed later.
     */
    private void recordPenddingToTask() {
        ITasksManagerLogic tasksManagerLogic = (ITasksManagerLogic) LogicBuilder.getInstance(mContext).getLogicByInterfaceClass(ITasksManagerLogic.class);
        if (tasksManagerLogic != null) {
            tasksManagerLogic.recordPendding(TaskEnum.TaskActionType.CALENDER);
        }
    }

    /**
     * Turns CalSyncManager callbacks into shared state and user feedback. The autoSync flag
     * decides toast-or-notification behaviour and which timeline event is written on success.
     */
    private class CalendarSyncListener implements CalSyncManager.CalSyncListener {
        /**
         * Time of the last accepted progress update, used to pass at most one progress update
         * every two seconds.
         */
        private long lastUpdateTime = 0;
        private boolean autoSync = false;

        public CalendarSyncListener(boolean pAutoSync) {
            autoSync = pAutoSync;
        }

        /**
         * 开始同步
         */
        @Override
        public void onStart(int pCount) {
            // Progress goes back to zero only for a fresh start. After a pause it keeps the
            // earlier value so the display does not jump backwards.
            setSyncStatus(303038472, SYNC_START_TIP);
            if (0 >= mPendingProgress) {
                setSyncProgress(0);
            }

            // Example: a fresh start with 120 items sends mode 120 and progress 0. A restart after
            // pausing at 40 sends mode 1 and progress 40.
            int mode = pCount;
            if (mPendingProgress > 0) {
                mode = 1; // 断点续传
            }
            sendProgressMsg(303038472, Math.max(0, mPendingProgress), mode, SYNC_START_TIP);
            sendToastOrNotify(autoSync, 303038472, 0);
            RecordPackageUtils.getInstance().get("30300017")
                    .finishSimple(mContext, true);

        }

        /**
         * 通知同步的结束
         *
         * @param pAllCount 写入本地日历数据库的数量
         */
        @Override
        public void onEnd(int pAllCount) {
            LogUtil.i(TAG, "synccal end 写入本地日历数据库的数量 count:" + pAllCount);

            // Pending progress is cleared before reporting success, so the next start is treated
            // as fresh.
            mPendingProgress = 0;
            updateSyncTime();
            setSyncStatus(303038474, SYNC_SUCCESS_TIP);
            sendMsg(303038474, 0, 0, SYNC_SUCCESS_TIP);
            // A success toast or notification appears only when at least one item was written, so
            // an empty sync finishes silently.
            if (pAllCount > 0) {
                sendToastOrNotify(autoSync, 303038474, 0);
            }
            // Any database-change trigger still waiting is dropped, because this sync already
            // covered the changes.
            clearSystemDBMsg();
            ITasksManagerLogic tasksManagerLogic = (ITasksManagerLogic) LogicBuilder.getInstance(mContext).getLogicByInterfaceClass(ITasksManagerLogic.class);
            if (tasksManagerLogic != null) {
                tasksManagerLogic.finishTask(TaskEnum.TaskActionType.CALENDER);
            }
            ITimeLineLogic timeLineLogic = (ITimeLineLogic) LogicBuilder.getInstance(mContext).getLogicByInterfaceClass(ITimeLineLogic.class);
            // Timeline event 23 is used for automatic syncs and 27 for user syncs, and only when
            // the count is positive.
            if (autoSync) {
                if (pAllCount > 0 && timeLineLogic != null) {
                    timeLineLogic.newEvent(null, mUser, 23, null, null, null, pAllCount);
                }
            } else {
                if (pAllCount > 0 && timeLineLogic != null) {
                    timeLineLogic.newEvent(null, mUser, 27, null, null, null, pAllCount);
                }
            }
        }

        /**
         * 检测状态改变，如果改变，则送通知提醒界面改变同步状态
         */
        @Override
        public void onCheck(int pCode) {
            // Only code -1 is acted on. It fails the sync, turns auto-sync off in config and
            // finishes the queued task. Other codes are ignored.
            if (pCode == -1) {
                mPendingProgress = 0;
                setSyncStatus(303038481, SYNC_FAIL_TIP);
                sendMsg(303038481, 0, 0, SYNC_FAIL_TIP);
                sendToastOrNotify(autoSync, 303038481, pCode);
                CalSyncCfg.getInstance().setAutoSync(mContext, false);
                clearSystemDBMsg();
                ITasksManagerLogic tasksManagerLogic = (ITasksManagerLogic) LogicBuilder.getInstance(mContext).getLogicByInterfaceClass(ITasksManagerLogic.class);
                if (tasksManagerLogic != null) {
                    tasksManagerLogic.finishTask(TaskEnum.TaskActionType.CALENDER);
                }
            }
        }

        @Override
        public void onError(int pErrorCode) {
            LogUtil.i(TAG, "synccal error:" + pErrorCode);
            mPendingProgress = 0;
            updateSyncTime();
            setSyncStatus(303038475, SYNC_FAIL_TIP);
            sendMsg(303038475, pErrorCode, 0, SYNC_FAIL_TIP);
            sendToastOrNotify(autoSync, 303038475, pErrorCode);
            clearSystemDBMsg();
            ITasksManagerLogic tasksManagerLogic = (ITasksManagerLogic) LogicBuilder.getInstance(mContext).getLogicByInterfaceClass(ITasksManagerLogic.class);
            if (tasksManagerLogic != null) {
                tasksManagerLogic.finishTask(TaskEnum.TaskActionType.CALENDER);
            }
        }

        @Override
        public void onProgress(float pProgress) {

            // Status is updated on every call, but the rest is throttled. lastUpdateTime is
            // refreshed even when the value is then rejected below.
            setSyncStatus(303038473, SYNC_PROGRESS_TIP);
            if (System.currentTimeMillis() - lastUpdateTime < 2000) {
                return;
            }
            lastUpdateTime = System.currentTimeMillis();
            // Accepts only non-negative values that are at least the paused value and higher than
            // the shown one, plus an initial 0 while nothing is shown. Example: paused at 40 and
            // showing 40, 45 is accepted and 30 is dropped.
            if (pProgress >= 0 && pProgress >= mPendingProgress && (pProgress > mSyncProgress || (pProgress == 0 && mSyncProgress == 0))) {
                setSyncProgress(pProgress);
                sendProgressMsg(303038473, pProgress, 0, SYNC_PROGRESS_TIP);
                sendToastOrNotify(autoSync, 303038473, pProgress);
                // Notification 2 is used for progress only in the background. In the foreground it
                // is cleared. The .00 pattern formats 45.678 as 45.68 and 0.5 as .50.
                if (ActivityUtil.isReception(mContext)) {
                    NotificationHelper.clearById(2);
                } else {
                    NotificationHelper.notifyNew(mContext, 2, "日历同步","日历同步中" +new DecimalFormat(".00").format(pProgress)+"%");
                }
            }
        }

        @Override
        public void onResume() {
            // Resume feedback passes the stored pending progress. mPendingProgress is kept until
            // onEnd, onError, onCheck or onCancel clears it.
            setSyncStatus(303038478, SYNC_RESUME_TIP);
            sendMsg(303038478, 0, 0, SYNC_RESUME_TIP);
            sendToastOrNotify(autoSync, 303038478, mPendingProgress);
            clearSystemDBMsg();

        }

        @Override
        public void onPause() {
            // Saves the shown progress so onStart and onProgress can continue from it after
            // resuming.
            mPendingProgress = mSyncProgress;

            setSyncStatus(303038477, SYNC_PAUSE_TIP);
            sendMsg(303038477, 0, 0, SYNC_PAUSE_TIP);
            sendToastOrNotify(autoSync, 303038477, mPendingProgress);
            // Turns on network monitoring and marks the task as paused, so a later network change
            // can bring the sync back.
            NetMgr.getInstance().monitor(true);
            recordPenddingToTask();
            clearSystemDBMsg();
        }

        @Override
        public void onCancel() {
            LogUtil.i(TAG, "synccal onCancel count");
            mPendingProgress = 0;

            setSyncStatus(303038476, SYNC_CANCEL_TIP);
            sendMsg(303038476, 0, 0, SYNC_CANCEL_TIP);
            sendToastOrNotify(autoSync, 303038476, 0);
            clearSystemDBMsg();
            ITasksManagerLogic tasksManagerLogic = (ITasksManagerLogic) LogicBuilder.getInstance(mContext).getLogicByInterfaceClass(ITasksManagerLogic.class);
            if (tasksManagerLogic != null) {
                tasksManagerLogic.finishTask(TaskEnum.TaskActionType.CALENDER);
            }
        }

    }

    /**
     * Reset only clears the notification. Sync state fields keep their values.
     */
    private void reset() {
        clearNotice();
    }

    /**
     * Removes the queued database trigger only while msgSystemDB is still due in the future. One
     * that already fired or was never scheduled leaves the queue untouched.
     */
    private void clearSystemDBMsg() {
        if (msgSystemDB != null && (msgSystemDB.getWhen() - SystemClock.uptimeMillis()) > 0) {
            mHandler.removeMessages(MSG_SYSTEM_DB_NOTIFY);
        }
    }

    /**
     * Stamps wall-clock time into config. Both success and error count as a sync attempt.
     */
    private void updateSyncTime() {
        long currentTimeMillis = System.currentTimeMillis();
        CalSyncCfg.getInstance().setLastSyncTime(mContext, currentTimeMillis);
    }

    @SuppressLint("HandlerLeak")
    private class CalendarHandler extends Handler {

        public CalendarHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_AUTOCFG_NOTIFY:
                    LogUtil.e(TAG, "handle requset MSG_AUTOCFG_NOTIFY,reqFromNetwork()");
                    // The auto-config trigger queues an automatic sync without checking for local
                    // changes.
                    reqFromNotify(true);
                    break;
                case MSG_SYSTEM_DB_NOTIFY:
                    LogUtil.e(TAG, "handle requset MSG_SYSTEM_DB_NOTIFY,reqFromNotify()");
                    reqFromNotify(false);
                    break;
                case MSG_NETWORK_NOTIFY:
                    LogUtil.e(TAG, "handle requset MSG_SYSTEM_DB_NOTIFY,reqFromNetwork()");
                    reqFromNetwork();
                    break;
                case MSG_XMPP_NOTIFY:
                    LogUtil.e(TAG, "handle requset MSG_XMPP_NOTIFY,reqFromXmpp()");
                    reqFromXmpp((String) msg.obj);
                    break;
                case MSG_CAL_SYNC_DELAY:
                    LogUtil.e(TAG, "handle requset MSG_CAL_SYNC_DELAY,reqFromXmpp()");
                    reqFromUser();
                    break;
                case MSG_NETWORK_CHANGE:
                    LogUtil.d(TAG, "deal message MSG_NETWORK_CHANGE");
                    // Keeps rescheduling itself every five seconds through
                    // notifyNetChangedFromLogic until both network and login are available, and
                    // then resumes the paused sync.
                    if (NetworkUtil.checkNetwork(mContext) && GlobalConfig.getInstance().isLogined(mContext)) {
                        LogUtil.d(TAG, "deal message MSG_NETWORK_CHANGE");
                        resume();
                    } else {
                        LogUtil.d(TAG, "has not logined, send another message");
                        notifyNetChangedFromLogic();
                    }
                default:
                    break;
            }
        }

    }

    /**
     * Owns at most one content observer. Repeated register calls do nothing, and unregister clears
     * the reference so a later register creates a new one.
     */
    private class CalendarNotify {
        private ContentObserver mContentObserver;

        private class CalContentObserver extends ContentObserver {

            public CalContentObserver(Handler handler) {
                super(handler);
            }

            @Override
            public boolean deliverSelfNotifications() {
                // Returning false means changes made through this observer are not delivered to
                // it.
                return false;
            }

            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                // Each calendar change only restarts the 10-second debounce. The sync check
                // happens when the handler message fires.
                notifySysCalDBUpdated();
            }
        }

        public void register(Context pContext) {
            if (pContext != null) {
                if (mContentObserver == null) {
                    mContentObserver = new CalContentObserver(observerHandler);
                    // The true argument also reports changes to URIs below the events URI.
                    pContext.getContentResolver().registerContentObserver(CalendarUri.getEventsUri(), true, mContentObserver);
                }
            }
        }

        public void unregister(Context pContext) {
            if (pContext != null) {
                if (mContentObserver != null) {
                    pContext.getContentResolver().unregisterContentObserver(mContentObserver);
                    mContentObserver = null;
                }
            }
        }

    }

    // ***** 主线程间通信
    @Override
    public void notifyXmppData(String pData) {
        LogUtil.d(TAG, "notifyXmppData data:" + pData);
        if (msgXmpp != null && (msgXmpp.getWhen() - SystemClock.uptimeMillis()) > 0) {
            mHandler.removeMessages(MSG_XMPP_NOTIFY);
        }
        msgXmpp = mHandler.obtainMessage(MSG_XMPP_NOTIFY);
        msgXmpp.obj = pData;
        mHandler.sendMessageDelayed(msgXmpp, MSG_DELAY_MILLIS);
        RecordPackageUtils.getInstance().get("CL.GetPushMsg").finishSimple(mContext, true);
    }

    /**
     * 日历数据库改变就会被回调
     **/

    @Override
    public void notifySysCalDBUpdated() {
        LogUtil.d(TAG, "notifySysCalDBUpdated...");
        if (msgSystemDB != null && (msgSystemDB.getWhen() - SystemClock.uptimeMillis()) > 0) {
            mHandler.removeMessages(MSG_SYSTEM_DB_NOTIFY);
        }
        msgSystemDB = mHandler.obtainMessage(MSG_SYSTEM_DB_NOTIFY);
        mHandler.sendMessageDelayed(msgSystemDB, MSG_DELAY_MILLIS);
    }

    @Override
    public synchronized void notifyNetworkUpdated() {
        LogUtil.d(TAG, "notifyNetworkUpdated...");
        if (msgNetwork != null && (msgNetwork.getWhen() - SystemClock.uptimeMillis()) > 0) {
            mHandler.removeMessages(MSG_NETWORK_NOTIFY);
        }
        msgNetwork = mHandler.obtainMessage(MSG_NETWORK_NOTIFY);
        mHandler.sendMessageDelayed(msgNetwork, MSG_DELAY_MILLIS);
    }

    /**
     * Schedules a resume attempt in five seconds, replacing any earlier one. Nothing is scheduled
     * before init has set a user.
     */
    public void notifyNetChangedFromLogic() {
        if (null == mUser || mUser.length() == 0) {
            return;
        }
        if (msgNetChange != null && (msgNetChange.getWhen() - SystemClock.uptimeMillis()) > 0) {
            mHandler.removeMessages(MSG_NETWORK_CHANGE);
        }
        msgNetChange = mHandler.obtainMessage(MSG_NETWORK_CHANGE);
        //通知后恢复日历同步
        mHandler.sendMessageDelayed(msgNetChange, 5 * 1000);
    }

    // ***** calendar
    public void sendProgressMsg(int msgType, float pProgress, int pAllCount, Object obj) {
        Message msg = new Message();
        msg.what = msgType;
        Bundle bundle = new Bundle();
        bundle.putFloat(CAL_PROGRESS, pProgress);
        msg.setData(bundle);
        msg.arg2 = pAllCount;
        msg.obj = obj;
        sendMessage(msg);
    }

    /**
     * progree == null 表示查询异常
     * <p/>
     * progress.size 查询 为空
     * <p>
     * progress.size > 0 查询到的数据
     *
     * @param queryFlag 查询标识，随结果消息返回
     * @param pBegin    起始时间
     * @param pEnd      结束时间
     */

    @Override
    public void queryCalendar(final int queryFlag, final Date pBegin, final Date pEnd) {
        // Runs the query on the executor. A null list is sent with the error code, and an empty or
        // filled list with the success code. queryFlag is passed to sendMsg with each result so
        // callers can match it to their request.
        SimpleExecutor.getFixed().execute(new Runnable() {
            public void run() {
                List<MEvent> retList = CalSyncManager.getInstance(mContext).getEventsByTimeRange(pBegin, pEnd);
                if (retList == null) {
                    sendMsg(303038480, queryFlag, 0, null);
                } else if (retList.size() == 0) {
                    sendMsg(303038479, queryFlag, 0, null);
                } else {
                    sendMsg(303038479, queryFlag, 0, retList);
                }
            }
        });
    }

    /**
     * Status and description are always written together.
     */
    private void setSyncStatus(int pStatus, String pDescription) {
        mSyncStatus = pStatus;
        mSyncDescription = pDescription;
    }

    private void setSyncProgress(float pProgress) {
        mSyncProgress = pProgress;
    }

    /**
     * Id 2 is shared by the progress, success and failure notifications, so clearing it removes
     * whichever of them is showing.
     */
    private void clearNotice() {
        NotificationHelper.clearById(2);
    }

    /**
     * Chooses user feedback by message type. In the foreground a toast is shown, in the background
     * a notification opening the calendar sync screen. Automatic failures always use a
     * notification, and pause and cancel show nothing.
     */
    private void sendToastOrNotify(boolean autoSync, int type, float param) {
        switch (type) {
            case GlobalMessageType.CalendarMessage.CALENDARS_LOCAL_CHANGE_ALERT:
                NotificationHelper.clearById(2);
                // The local-change alert uses its own id 201 and clears the progress notification
                // first.
                NotificationHelper.notify(mContext, 201,
                        mContext.getString(R.string.calendar_sync_title),
                        mContext.getString(R.string.calendar_alert_local_change),
                        mContext.getString(R.string.calendar_sync),
                        "com.chinamobile.mcloudaging.client.ui.backup.calendar.SyncCalendarActivity",
                        Notification.FLAG_AUTO_CANCEL, 1, 1);
                break;
            case GlobalMessageType.CalendarMessage.CALENDARS_SYNC_SUCCESS:
                if (autoSync) {
                    if (ActivityUtil.isReception(mContext)) {
                        ToastUtil.showDefaultToast(mContext, R.string.calendar_sync_success);
                    } else {
                        NotificationHelper.notify(mContext, 2,
                                mContext.getString(R.string.calendar_sync2),
                                mContext.getString(R.string.calendar_sync_success),
                                mContext.getString(R.string.calendar_sync2),
                                "com.chinamobile.mcloudaging.client.ui.backup.calendar.SyncCalendarActivity",
                                Notification.FLAG_AUTO_CANCEL, 1, 1);
                    }
                } else {
                    if (ActivityUtil.isReception(mContext)) {
                        ToastUtil.showDefaultToast(mContext, R.string.calendar_sync_success);
                    } else {
                        NotificationHelper.notify(mContext, 2,
                                mContext.getString(R.string.calendar_sync2),
                                mContext.getString(R.string.calendar_sync_success),
                                mContext.getString(R.string.calendar_sync2),
                                "com.chinamobile.mcloudaging.client.ui.backup.calendar.SyncCalendarActivity",
                                Notification.FLAG_AUTO_CANCEL, 1, 1);
                    }
                }
                break;
            case GlobalMessageType.CalendarMessage.CALENDARS_SYNC_FAIL:
                if (autoSync) {
                    NotificationHelper.notify(mContext, 2,
                            mContext.getString(R.string.calendar_sync2),
                            mContext.getString(R.string.calendar_sync_failure),
                            mContext.getString(R.string.calendar_sync2),
                            "com.chinamobile.mcloudaging.client.ui.backup.calendar.SyncCalendarActivity",
                            Notification.FLAG_AUTO_CANCEL, 1, 1);
                } else {
                    // A user-started failure in the foreground shows the toast that offers a
                    // retry. Automatic failures skip the toast.
                    if (ActivityUtil.isReception(mContext)) {
                        ToastUtil.showDefaultToast(mContext, R.string.calendar_sync_failure_with_retry_tip);
                    } else {
                        NotificationHelper.notify(mContext, 2,
                                mContext.getString(R.string.calendar_sync2),
                                mContext.getString(R.string.calendar_sync_failure),
                                mContext.getString(R.string.calendar_sync2),
                                "com.chinamobile.mcloudaging.client.ui.backup.calendar.SyncCalendarActivity",
                                Notification.FLAG_AUTO_CANCEL, 1, 1);
                    }
                }
                break;
            case GlobalMessageType.CalendarMessage.CALENDARS_SYNC_PAUSE:
                break;
            case GlobalMessageType.CalendarMessage.CALENDARS_SYNC_CANCEL:
                break;
            default:
                break;
        }
    }

}
