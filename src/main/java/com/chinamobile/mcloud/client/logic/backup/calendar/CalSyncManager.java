/*
 * Runs a two-way incremental sync between the device's default system calendar and a CalDAV
 * server, using a local snapshot of the last synced state to find what changed on the device. A
 * caller gets the singleton, calls init with credentials, then starts a SyncOp through reqFromUser
 * or reqFromNotify. startSyncThread runs that op on a new thread and turns the control exceptions
 * it throws into listener callbacks and usage records. doIncreSync diffs system events against the
 * snapshot and feeds up to three engine passes from async server reads. It then pushes local
 * changes in batches, writes server results into the system calendar and the snapshot, and saves
 * the new sync token. Only one SyncOp is active at a time: mDoingSyncOp is shared between caller
 * and worker threads, and cancel, pause and resume act through flags on it.
 */
package com.chinamobile.mcloud.client.logic.backup.calendar;

import android.annotation.SuppressLint;
import android.content.ContentProviderResult;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import cn.evledex.calendar.app.CalendarSDK;
import cn.evledex.calendar.net.model.response.UserLoginAuthResponse;

import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.logic.backup.calendar.model.MEvent;
import com.chinamobile.mcloud.client.logic.backup.calendar.server.ServerCalUtils;
import com.chinamobile.mcloud.client.logic.backup.calendar.snapshot.SnapshotCalUtils;
import com.chinamobile.mcloud.client.logic.backup.calendar.sync.FirstSyncEngine;
import com.chinamobile.mcloud.client.logic.backup.calendar.sync.IDataListener;
import com.chinamobile.mcloud.client.logic.backup.calendar.sync.IEngineListener;
import com.chinamobile.mcloud.client.logic.backup.calendar.sync.SecondSyncEngine;
import com.chinamobile.mcloud.client.logic.backup.calendar.sync.ThirdMultiGetEngine;
import com.chinamobile.mcloud.client.logic.backup.calendar.system.SysCalUtils;
import com.chinamobile.mcloud.client.logic.backup.calendar.utils.EventUtils;
import com.chinamobile.mcloud.client.logic.backup.calendar.utils.IMonitor;
import com.chinamobile.mcloud.client.logic.backup.calendar.utils.Progress;
import com.chinamobile.mcloud.client.logic.backup.calendar.utils.Sign;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.meltaza.caldav4j.exceptions.CalDAV4JException;
import org.meltaza.caldav4j.model.response.CalDAVResponse;

public class CalSyncManager {
    private static final String TAG = "CalSyncManager";
    /**
     * Largest number of events sent in one batchDeleteEvents request by doDelCommit; it also sets
     * how far each delete batch moves the progress bar.
     */
    private static final int THRESHOLD_DELETE = 50;
    /**
     * Largest number of events sent in one batchCommitEvents request by doOtherCommit, which
     * carries both creates and updates.
     */
    private static final int THRESHOLD_COMMIT = 50;

    /**
     * Used in two places. A notify-sourced sync with this many local changes or more stops with
     * CheckException, and doSystemLocal flushes queued calendar provider operations once this many
     * are pending.
     */
    private static final int SYNC_CHECK_SIZE = 200;

    /**
     * submitSystemChangeToServer refuses to run once its retryCount argument reaches this value;
     * doIncreSync always passes 0.
     */
    private static final int CALDAV_RETRY_TIMES = 3;

    /**
     * Created lazily by getInstance under the class lock and dropped by release.
     */
    private static CalSyncManager mInstance;
    private Context mContext;
    /**
     * Holds the op that is running or paused; non-null means busy. The worker thread writes it,
     * and reqFromUser, reqFromNotify and isSyncing read it without a lock, hence volatile. A
     * paused op stays here so that resume can restart it.
     */
    private volatile SyncOp mDoingSyncOp = null;
    /**
     * Per-pass tallies for the Step1 and Step2 usage records: the number of server callbacks and
     * the total events received. Each is reset at the start of its pass.
     */
    private int firstSyncCount;
    private int secondSyncCount;
    private int firstsyncEventSums;
    private int secondsyncEventSums;
    /**
     * Created fresh in doIncreSync after step one. submitSystemChangeToServer increments its
     * server counts, so it must exist before that call.
     */
    private RecordCalCount recordCalCount;

    /**
     * Per-sync counts of changes written to the local calendar (local fields) and sent to the
     * server (server fields), reported in the sync records.
     */
    public static class RecordCalCount {
        public int localCreateCount;
        public int localUpdateCount;
        public int localDeleteCount;
        public int serverCreateCount;
        public int serverUpdateCount;
        public int serverDeleteCount;
    }

    /**
     * One sync request. Caller threads set the cancel and pending flags and the worker polls them,
     * so both flags are volatile.
     */
    public class SyncOp {
        public static final String SOURCE_USER = "user"; // 操作来自于用户
        public static final String SOURCE_NOTIFY = "notify";// 操作来自于通知
        public static final String SOURCE_XMPP = "xmpp";

        public static final String ACTION_FULL_SYNC = "full_sync"; // 全量同步
        public static final String ACTION_INCRE_SYNC = "incre_sync";// 增量同步
        public static final String ACTION_INCRE_NOTIFY = "incre_notify";// 通知更变

        /**
         * Set by cancel() and never cleared, so a cancelled op stays cancelled, and isPending
         * reports false for it even if the pending flag is set.
         */
        private volatile boolean bCancel = false;
        /**
         * Set by the worker when a failed server pass meets a missing network; cleared when
         * startSyncThread receives the same op again on resume.
         */
        private volatile boolean bPending = false;

        private String source;
        private String action;
        private Object data;
        private CalSyncListener listener;

        public SyncOp(String source, String action, Object data, CalSyncListener listener) {
            super();
            this.source = source;
            this.action = action;
            this.data = data;
            this.listener = listener;
        }

        public void cancel() {
            bCancel = true;
        }

        public String getAction() {
            return action;
        }

        public Object getData() {
            return data;
        }

        public CalSyncListener getListener() {
            return listener;
        }

        public String getSource() {
            return source;
        }

        public boolean isCancel() {
            return bCancel;
        }

        public boolean isPending() {
            return bPending;
        }

        public void pause() {
            bPending = true;
        }

        public void resume() {
            bPending = false;
        }

        public void setListener(CalSyncListener listener) {
            this.listener = listener;
        }
    }

    /**
     * Most callbacks arrive on the sync worker thread, but onResume and the onCancel for a paused
     * op run on the thread calling resume or cancel. onStart gets 0 for a first sync (empty stored
     * token) and 1 otherwise. onProgress gets a percentage from 0 to 100, and onEnd gets the size
     * of the snapshot list. onError gets -1 for CalDAV failures, -2 for other exceptions and -3
     * for unhandled endings. onCheck gets -1 when a notify-sourced sync finds too many local
     * changes.
     */
    public interface CalSyncListener {
        void onStart(int type);

        void onProgress(float percent);

        void onEnd(int count);

        void onError(int errorCode);

        void onCancel();

        void onPause();

        void onResume();

        void onCheck(int errorCode);
    }

    /**
     * Cancels any running sync and drops the credentials before forgetting the singleton, so the
     * next getInstance builds a fresh manager.
     */
    public static synchronized void release() {
        if (mInstance != null) {
            mInstance.uninit();
            mInstance = null;
        }
    }

    /**
     * Keeps the Context from the first call; later calls ignore their argument until release.
     */
    public static synchronized CalSyncManager getInstance(Context c) {
        if (mInstance == null) {
            mInstance = new CalSyncManager(c);
        }

        return mInstance;
    }

    /**
     * Created by init and cleared by uninit. Every server call goes through it, and doIncreSync
     * fails with CalDAV4JException while it is null.
     */
    private ServerCalUtils mServerCalUtils;
    /**
     * Credentials from the last effective init. They let a repeated init be skipped, and mUser
     * also tags the events written to the system calendar and the snapshot.
     */
    private String mUser;
    private String mToken;

    private CalSyncManager(Context c) {
        mContext = c;
    }

    /**
     * Does nothing when either credential is null. The same user with the same password returns
     * early and leaves any running sync alone. Any other case cancels the current sync first, then
     * builds a new server client and requests SDK authorisation. For example, init with user a and
     * then user b cancels a's sync before b's client is created.
     */
    public void init(String url, String user, String pwd, String ck) {
        if (user == null || pwd == null) {
            return;
        }

        if (mUser == null || mToken == null) {
            stopSyncThread();
        } else if (mUser.equals(user)) {
            if (mToken.equals(pwd)) {
                // do nothing
                return;
            }
        } else {
            stopSyncThread();
        }

        // The SDK login result is not awaited here: its listener only logs, so the sync does not
        // depend on it.
        mServerCalUtils = new ServerCalUtils(url, user, pwd, ck);

        // 日历SDK授权
        CalendarSDK.getInstance(mContext).userLoginAuth(user,pwd,new CalendarSDK.UserLoginAuthListener() {
            @Override public void onAuthError(String s, String s1) {
                LogUtil.e("ANDLOG","Class:CalSyncManager-----Method:onAuthError\nonAuthError() called with: s = [" + s + "], s1 = [" + s1 + "]");
            }

            @Override public void onAuthSuccess(UserLoginAuthResponse userLoginAuthResponse) {
                LogUtil.d("ANDLOG","Class:CalSyncManager-----Method:onAuthSuccess\n");
            }
        });

        mUser = user;
        mToken = pwd;
    }

    /**
     * Stops the sync, then drops the client and the credentials, so the next init with non-null
     * credentials rebuilds both.
     */
    public void uninit() {
        stopSyncThread();
        mServerCalUtils = null;
        mUser = null;
        mToken = null;
    }

    /**
     * Starts an incremental sync tagged as user-initiated; its records carry syncType 1, and it is
     * exempt from the local change limit. Returns false when a sync is already running or paused.
     * The quick check here is repeated under the lock in startSyncThread.
     */
    public boolean reqFromUser(final CalSyncListener li) {
        if (mDoingSyncOp != null) {
            // 当前在同步中。
            return false;
        }
        SyncOp op = new SyncOp(SyncOp.SOURCE_USER, SyncOp.ACTION_INCRE_SYNC, null, li);
        return startSyncThread(op);
    }

    /**
     * Same as reqFromUser, but tagged as notify-sourced. Such a run stops with onCheck when 200 or
     * more local changes are found, and its records carry syncType 0.
     */
    public boolean reqFromNotify(final CalSyncListener li) {
        if (mDoingSyncOp != null) {
            // 当前在同步中。
            return false;
        }

        SyncOp op = new SyncOp(SyncOp.SOURCE_NOTIFY, SyncOp.ACTION_INCRE_SYNC, null, li);
        return startSyncThread(op);
    }

    public synchronized void pause() {
        if (isPending()) {
            mDoingSyncOp.pause();
        }
    }

    /**
     * Restarts a paused op from the very beginning. startSyncThread sees the same op, clears its
     * pending flag and calls onResume. The new worker then runs doIncreSync again and recomputes
     * every step.
     */
    public synchronized void resume() {
        if (isPending()) {
            SyncOp temp = mDoingSyncOp;
            startSyncThread(temp);
        }
    }

    /**
     * Works like resume(), but first points the op at a new listener, so the restarted run reports
     * there.
     */
    public synchronized void resume(CalSyncListener listener) {
        if (isPending()) {
            LogUtil.i(TAG, "current is pending, so resume it");
            mDoingSyncOp.setListener(listener);
            SyncOp temp = mDoingSyncOp;
            startSyncThread(temp);
        } else {
            LogUtil.i(TAG, "current is not pending, so do nothing");
        }
    }

    /**
     * Handles two cases. A paused op has no worker thread, so it is finished here at once with
     * onCancel, a cancel record and mDoingSyncOp cleared. A running op only gets its flag set; the
     * worker later throws CancelException and reports itself. In both cases the server client is
     * shut down to stop requests in flight, and errors from that are ignored.
     */
    public synchronized void cancel() {
        if (mDoingSyncOp != null) {
            if (mDoingSyncOp.isPending()) {
                CalSyncListener c = mDoingSyncOp.getListener();
                if (c != null) {
                    c.onCancel();
                }
                // syncType in every record is 1 for user-sourced ops and 0 for all other sources.
                int sourceFlag = "user".equals(mDoingSyncOp.getSource()) ? 1 : 0;
                RecordPackage qRcord = RecordPackageUtils.getInstance().get("CL.SyncCancel");
                qRcord.builder().setDefault(mContext).setOther("syncType:" + sourceFlag);
                qRcord.finish(true);

                mDoingSyncOp = null;
            } else {
                mDoingSyncOp.cancel();
            }
        }

        try {
            if (mServerCalUtils != null) {
                mServerCalUtils.shutdown();
            }
        } catch (Exception e) {
        }
    }

    /**
     * True for both running and paused ops, because a paused op stays in mDoingSyncOp.
     */
    public boolean isSyncing() {
        return mDoingSyncOp != null;
    }

    public boolean isPending() {
        return mDoingSyncOp != null && mDoingSyncOp.isCancel() == false && mDoingSyncOp.isPending();
    }

    /**
     * Returns false for null, or when a different op is active. Passing the active op again is the
     * resume path: its pending flag is cleared and a new worker is started for it. The worker
     * picks a method by action and maps each outcome to one callback. CalDAV4JException gives
     * onError(-1), and PendingException gives onPause with the op kept. CancelException gives
     * onCancel, CheckException gives onCheck(-1), and any other Exception gives onError(-2).
     */
    private synchronized boolean startSyncThread(SyncOp op) {
        if (op == null) {
            return false;
        }

        if (mDoingSyncOp != null) {
            if (mDoingSyncOp == op) {
                op.resume();
                //还原
                if (op.getListener() != null) {
                    op.getListener().onResume();
                }
                //统计
                int sourceFlag = "user".equals(op.getSource()) ? 1 : 0;
                RecordPackage qRcord = RecordPackageUtils.getInstance().get("CL.SyncRevert");
                qRcord.builder().setDefault(mContext)
                    .setOther("syncType:" + sourceFlag);
                qRcord.finish(true);

            } else {
                // 当前在同步中。
                return false;
            }
        }

        // Set before the thread starts, so a second request made in the meantime is refused.
        mDoingSyncOp = op;
        ThreadRunner.runInNewThread(new Runnable() {
            @Override
            public void run() {
                // 为 false 时表示同步既未完成也未被处理，需要上报未知失败
                boolean isHandled = false;
                try {
                    if (op.getAction().equals(SyncOp.ACTION_FULL_SYNC)) {
                        doFullSync(op);
                    } else if (op.getAction().equals(SyncOp.ACTION_INCRE_SYNC)) {
                        doIncreSync(op);
                    } else if (op.getAction().equals(SyncOp.ACTION_INCRE_NOTIFY)) {
                        doIncreNotify(op);
                    }
                    // Normal completion, which also covers an action that matches none of the
                    // three branches.
                    isHandled = true;
                    mDoingSyncOp = null;
                } catch (CalDAV4JException e) {
                    e.printStackTrace();
                    LogUtil.e(TAG, "synccal doIncreSync CalDAV4JException:", e);
                    // failedReason in the SyncFailed records is 1 for CalDAV errors, 2 for other
                    // exceptions and 3 for unhandled endings.
                    int failedReason = 1;
                    mDoingSyncOp = null;
                    if (op.getListener() != null) {
                        op.getListener().onError(-1);
                    }
                    isHandled = true;
                    //统计
                    int sourceFlag = "user".equals(op.getSource()) ? 1 : 0;
                    RecordPackage qRcord = RecordPackageUtils.getInstance().get("CL.SyncFailed");
                    qRcord.builder().setDefault(mContext)
                        .setOther("syncType:" + sourceFlag + "," + "failedReason:" + failedReason);
                    qRcord.finishImmediately();
                } catch (PendingException e) {
                    e.printStackTrace();
                    LogUtil.e(TAG, "doIncreSync PendingException:", e);
                    // The op stays in mDoingSyncOp with its pending flag set. New requests are
                    // refused and resume can restart it; this is the only outcome that leaves the
                    // manager busy.
                    mDoingSyncOp.pause();
                    if (op.getListener() != null) {
                        op.getListener().onPause();
                    }
                    isHandled = true;

                    //统计
                    int sourceFlag = "user".equals(op.getSource()) ? 1 : 0;
                    RecordPackage qRcord = RecordPackageUtils.getInstance().get("CL.SyncPause");
                    qRcord.builder().setDefault(mContext)
                        .setOther("syncType:" + sourceFlag);
                    qRcord.finishImmediately();

                } catch (CancelException e) {
                    e.printStackTrace();
                    LogUtil.e(TAG, "doIncreSync CancelException:", e);
                    mDoingSyncOp = null;
                    if (op.getListener() != null) {
                        op.getListener().onCancel();
                    }
                    isHandled = true;
                    //统计
                    StringBuilder sb = new StringBuilder();
                    int sourceFlag = "user".equals(op.getSource()) ? 1 : 0;
                    sb.append("syncType:").append(sourceFlag);
                    RecordPackage qRcord = RecordPackageUtils.getInstance().get("CL.SyncCancel");
                    qRcord.builder().setDefault(mContext).setOther(sb.toString());
                    qRcord.finishImmediately();
                } catch (CheckException e) {
                    e.printStackTrace();
                    LogUtil.e(TAG, "doIncreSync CheckException:", e);
                    mDoingSyncOp = null;
                    if (op.getListener() != null) {
                        op.getListener().onCheck(-1);
                    }
                    isHandled = true;

                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.e(TAG, "doIncreSync Exception:", e);
                    mDoingSyncOp = null;
                    int failedReason = 2;
                    if (op.getListener() != null) {
                        op.getListener().onError(-2);
                    }
                    isHandled = true;
                    //统计
                    StringBuilder sb = new StringBuilder();
                    int sourceFlag = "user".equals(op.getSource()) ? 1 : 0;
                    sb.append("syncType:").append(sourceFlag);
                    sb.append(",").append("failedReason:").append(failedReason);
                    RecordPackage qRcord = RecordPackageUtils.getInstance().get("CL.SyncFailed");
                    qRcord.builder().setDefault(mContext).setOther(sb.toString());
                    qRcord.finishImmediately();
                } finally {
                    // Reached with isHandled false when something other than an Exception leaves
                    // the try. The same happens when a catch block throws before setting the flag,
                    // for example from a listener callback. The listener then gets onError(-3),
                    // and a failure record with reason 3 is written.
                    if (!isHandled) {
                        if (op.getListener() != null) {
                            op.getListener().onError(-3);
                        }
                        int sourceFlag = "user".equals(op.getSource()) ? 1 : 0;
                        int failedReason = 3;
                        RecordPackage qRcord = RecordPackageUtils.getInstance().get("CL.SyncFailed");
                        qRcord.builder().setDefault(mContext).setOther(
                            "syncType:" + sourceFlag + "," + "failedReason:" + failedReason);
                        qRcord.finishImmediately();
                    }
                }
            }
        });

        return true;
    }

    private void stopSyncThread() {
        cancel();
    }

    /**
     * Thrown when the op's cancel flag is seen; startSyncThread turns it into onCancel and clears
     * the active op.
     */
    private class CancelException extends Exception {
        private static final long serialVersionUID = 3888202524757498205L;

        public CancelException(String s) {
            super(s);
        }
    }

    /**
     * Thrown when a server pass fails while no network is available; startSyncThread turns it into
     * onPause and keeps the op.
     */
    private class PendingException extends Exception {
        private static final long serialVersionUID = -4688360243468795475L;

        public PendingException(String s) {
            super(s);
        }
    }

    /**
     * Thrown by doIncreSync when a notify-sourced sync finds SYNC_CHECK_SIZE or more local
     * changes, before anything is sent to the server.
     */
    private class CheckException extends Exception {
        public CheckException(String s) {
            super(s);
        }
    }

    /**
     * A null op never counts as cancelled.
     */
    private boolean isInterrupted(SyncOp op) {
        if (op != null) {
            return op.isCancel();
        }

        return false;
    }

    /**
     * Treats a missing network as a pause rather than a failure. It is consulted only after a
     * server pass throws, and only after the cancel check, so cancelling wins over pausing.
     */
    private boolean isPendinged() {
        return !(NetworkUtil.checkNetwork(mContext));
    }

    /**
     * 1、比较本地日历与快照数据，得到本地日历更变的数据changes
     * 2、更变后的数据向服务器同步，同步后的数据存储在本地日历以及快照中
     * 3、服务器更新的数据同步到本地日历中，并更新快照数据
     * 4、更新同步Token
     */
    private void doIncreSync(SyncOp op) throws CalDAV4JException, CancelException, PendingException, CheckException {
        // Progress starts at 0, then reaches 1, 3, 5, 10 and 20 while local data is read. It moves
        // 20 to 50 in step one, 50 to 70 while uploading, and 70 to 75 and 75 to 80 in the later
        // server passes. Writing the system calendar takes 80 to 89, writing the snapshot takes 90
        // to 99, and the end is 100. A null op returns silently. A missing client, user, stored
        // token, calendar id or account name ends in CalDAV4JException.
        LogUtil.i(TAG, "check begin...");
        if (op == null) {
            return;
        }

        CalSyncListener c = op.getListener();
        if (mServerCalUtils == null) {
            throw new CalDAV4JException("server init error...");
        }
        LogUtil.i(TAG, "check mUser begin");
        if (mUser == null || mUser.length() == 0) {
            throw new CalDAV4JException("user init error...");
        }

        String lastSyncToken = SnapshotCalUtils.getSyncToken(mContext);
        if (lastSyncToken == null) {
            throw new CalDAV4JException("get last sync token error...");
        }
        // An empty stored token marks a first sync: type 0 goes to onStart, and the server read
        // gets a fresh UUID request id. Later syncs pass an empty id. A null token is treated as
        // an error, not as a first sync.
        int type = lastSyncToken.equals("") ? 0 : 1;
        if (c != null) {
            c.onStart(type);
            c.onProgress(0.0f);
        }

        LogUtil.i(TAG, "check calendarId begin");
        int calendarId = SysCalUtils.getDefaultCalendarId(mContext);
        if (calendarId < 0) {
            throw new CalDAV4JException("get calendar id error...");
        }
        if (c != null) {
            c.onProgress(1.0f);
        }
        LogUtil.i(TAG, "check accountName begin");
        String accountName = SysCalUtils.getAccountName(mContext, calendarId);
        // Falls back to the calendar's name when no account name is found; the sync fails only
        // when both are null.
        if (accountName == null) {
            LogUtil.e(TAG, "check accountName null");
            accountName = SysCalUtils.getName(mContext, calendarId);
            if (accountName == null) {
                LogUtil.e(TAG, "check accountName null again");
                throw new CalDAV4JException("get calendar account name error...");
            }

        }
        LogUtil.i(TAG, "start sync now accountName: " + accountName + ";calendarId:;calendarId;lastSyncToken:"
            + lastSyncToken);
        if (c != null) {
            c.onProgress(3.0f);
        }

        // getSysChange fills these with every system and snapshot event, keyed by event id. The
        // later local-write steps use them to choose between update and create.
        HashMap<Integer, MEvent> eventSystemAllMap = new HashMap<Integer, MEvent>(50);
        HashMap<Integer, MEvent> eventSnapshotAllMap = new HashMap<Integer, MEvent>(50);

        ArrayList<MEvent> eventsSystemChange = new ArrayList<MEvent>();
        getSysChange(calendarId, op, eventsSystemChange, eventSystemAllMap, eventSnapshotAllMap);

        int opCount = eventsSystemChange.size();
        int eventsSystemChangeSize;

        LogUtil.i(TAG, "synccal start doFirstSync get eventsSystemChange size: " + eventsSystemChange.size());
        // Only notify-sourced syncs have this limit. For example, 200 local changes stop such a
        // run with onCheck, while a user-sourced run carries on.
        if (op.getSource().equals(SyncOp.SOURCE_NOTIFY)) {
            eventsSystemChangeSize = eventsSystemChange.size();
            if (eventsSystemChangeSize >= SYNC_CHECK_SIZE) {
                LogUtil.i(TAG, "local system change check alert");
                throw new CheckException("system change check alert");
            }
        }

        // Mutable copy of the stored token, handed to the server passes. It is compared with
        // lastSyncToken later. doSnapshot saves it only when it has entries to write and gets
        // through all of them.
        StringBuffer nowSyncToken = new StringBuffer(lastSyncToken);
        String requestId;
        if (type == 0) {
            requestId = UUID.randomUUID().toString();
        } else {
            requestId = "";
        }
        //============================第一步==================================
        //到服务器获取全量数据，会将更变的数据整合并存储在eventsToSnapshot，eventsToServer，eventsToSystemLocal中，作为第二步的输入参数
        FirstSyncEngine firstEngine = doFirstSync(op, eventsSystemChange, calendarId, accountName, nowSyncToken, requestId);
        ArrayList<MEvent> eventsToSnapshot = firstEngine.getToSnapshot();
        ArrayList<MEvent> eventsToServer = firstEngine.getToServer();
        ArrayList<MEvent> eventsToSystemLocal = firstEngine.getToSystemLocal();

        StringBuilder sb = new StringBuilder();
        // From here on, type holds the source flag (1 for user) written into the records, not the
        // first-sync flag.
        type = "user".equals(op.getSource()) ? 1 : 0;
        // Local counts start from step one's tallies and grow with the second and third passes;
        // server counts are added during the upload.
        recordCalCount = new RecordCalCount();
        recordCalCount.localCreateCount = firstEngine.createCount;
        recordCalCount.localUpdateCount = firstEngine.updateCount;
        recordCalCount.localDeleteCount = firstEngine.deleteCount;
        sb = sb.append("syncType:").append(type).append(",").append("toC:")
            .append(recordCalCount.localCreateCount).append("、")
            .append(recordCalCount.localUpdateCount).append("、")
            .append(recordCalCount.localDeleteCount);
        RecordPackage qRcord1 = RecordPackageUtils.getInstance().get("CL.Sync.FinishLocalSplit");
        qRcord1.builder().setDefault(mContext).setOther(sb.toString());
        qRcord1.finish(true);

        assertNotInterrupt(op);
        if (c != null) {
            c.onProgress(50.0f);
        }
        //============================第二步==================================
        int eventsToSnapshotSize = eventsToSnapshot == null ? 0 : eventsToSnapshot.size();
        LogUtil.i(TAG, "synccal eventsToSnapshot size: " + eventsToSnapshotSize);
        int eventsToServerSize = eventsToServer == null ? 0 : eventsToServer.size();
        LogUtil.i(TAG, "synccal eventsToServer size: " + eventsToServerSize);
        int eventsToSystemLocalSize = eventsToSystemLocal == null ? 0 : eventsToSystemLocal.size();
        LogUtil.i(TAG, "synccal toSystemLocal size: " + eventsToSystemLocalSize);
        // Uploads step one's outgoing events between 50 and 70 percent, creates and updates first
        // and deletes after, with retry count 0.
        submitSystemChangeToServer(op, eventsToServer, 0, c, 50, 70);

        int localCreateCount = recordCalCount.localCreateCount;
        int localUpdateCount = recordCalCount.localUpdateCount;
        int localDeleteCount = recordCalCount.localDeleteCount;

        int serverCreateCount = recordCalCount.serverCreateCount;
        int serverUpdateCount = recordCalCount.serverUpdateCount;
        int serverDeleteCount = recordCalCount.serverDeleteCount;

        RecordPackage qRcord3 = RecordPackageUtils.getInstance().get("CL.Sync.FinishServerSplit");
        qRcord3.builder().setDefault(mContext)
            .setOther(
                "syncType:" + type + "," + "toC:" + localCreateCount + "、" + localUpdateCount + "、" + localDeleteCount
                    + "," + "toS:" + serverCreateCount + "、" + serverUpdateCount + "、" + serverDeleteCount);
        qRcord3.finish(true);

        if (c != null) {
            c.onProgress(70.0f);
        }
        assertNotInterrupt(op);

        LogUtil.i(TAG, "synccal submitSystemChangeToServer finish...nowSyncToken:" + nowSyncToken + " lastSyncToken:"
            + lastSyncToken);
        // nowSyncToken was passed to the first pass as a StringBuffer, so a difference from
        // lastSyncToken reflects what that pass left in it.
        if (!nowSyncToken.toString().equals(lastSyncToken) || eventsToServer.size() > 0) { // 有更新或者有需要通知其它客户端更新的日历
            LogUtil.i(TAG, "synccal start doSecondSync eventsToServer count:"
                + (eventsToServer == null ? 0 : eventsToServer.size()));
            // The second pass receives the same three lists step one produced, and those lists
            // later feed the local-write steps.
            SecondSyncEngine secondEngine = doSecondSync(op, eventsToServer, eventsToSnapshot, eventsToSystemLocal, calendarId, nowSyncToken);
            //统计
            StringBuilder sb1 = new StringBuilder();
            sb1.append("syncType:").append(type).append(",")
                .append("addByToServer:").append(secondEngine.addByToServer).append(",")
                .append("delBySnap:").append(secondEngine.delBySnap).append(",")
                .append("delBySnapCache:").append(secondEngine.delBySnapCache).append(",")
                .append("delByToServer:").append(secondEngine.delByToServer).append(",");
            RecordPackage qRcord2 = RecordPackageUtils.getInstance().get("Cal.Sync.Step2.finish");
            qRcord2.builder().setDefault(mContext)
                .setOther(sb1.toString());
            qRcord2.finish(true);
            LogUtil.i(TAG, "synccal sync step2 finish:" + sb1.toString());

            recordCalCount.localCreateCount += secondEngine.createCount;
            recordCalCount.localUpdateCount += secondEngine.updateCount;
            recordCalCount.localDeleteCount += secondEngine.deleteCount;

            assertNotInterrupt(op);
            List<String> multiGetUris = null;
            multiGetUris = secondEngine.getMultiGetUris();
            // URIs returned by the second pass are fetched in full by a third pass, after a
            // SyncAgainAfterFinish record is written.
            if (multiGetUris != null && multiGetUris.size() > 0) {
                RecordPackageUtils.getInstance().get("CL.SyncAgainAfterFinish").finishSimple(mContext, true);

                ThirdMultiGetEngine thirdEngine = null;
                LogUtil.i(TAG, "synccal start doThirdSync count:"
                    + (eventsToServer == null ? 0 : eventsToServer.size()));
                thirdEngine = doThirdSync(op, multiGetUris, eventsToSnapshot, eventsToSystemLocal, calendarId, accountName, nowSyncToken);

                recordCalCount.localCreateCount += thirdEngine.createCount;
                recordCalCount.localUpdateCount += thirdEngine.updateCount;
                recordCalCount.localDeleteCount += thirdEngine.deleteCount;
            }
        }

        HashMap<String, MEvent> eventsToSystemLocalMap = listToMap(eventsToSystemLocal);
        HashMap<String, MEvent> eventsToSnapshotMap = listToMap(eventsToSnapshot);

        // ============================第三步==================================
        if (c != null) {
            c.onProgress(80.0f);
        }
        LogUtil.i(TAG, "synccal doSystemLocal now, to systemLocal size:" + eventsToSystemLocalMap.size() + " with token:"
            + nowSyncToken);
        // Stays -1 in the success record when counting the system events fails.
        int sysCount = -1;
        // System calendar first, then the snapshot and token. On failure the operations queued in
        // SysCalUtils are cleared, so the next run starts from an empty queue. A cancel is
        // rethrown as is; anything else becomes CalDAV4JException and so onError(-1).
        try {
            // The system-side map is passed here, so an event counts as existing when the system
            // calendar held its id at the start of this sync.
            doSystemLocal(op, eventsToSystemLocalMap, calendarId, eventSystemAllMap);
            LogUtil.i(TAG, "synccal doSystemLocal end");
            if (c != null) {
                c.onProgress(90.0f);
            }
            LogUtil.i(TAG, "synccal doSnapshot now, to snapshot size:" + eventsToSnapshotMap.size() + " with token:"
                + nowSyncToken);

            doSnapshot(op, eventsToSnapshotMap, calendarId, nowSyncToken, eventSnapshotAllMap);
            LogUtil.i(TAG, "synccal doSnapshot end");
        } catch (CancelException e) {
            SysCalUtils.clearOpsList();
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            SysCalUtils.clearOpsList();
            throw new CalDAV4JException("doSystemLocal error...", e);
        }
        try {
            sysCount = SysCalUtils.getEventsCountsById(mContext, calendarId);
        } catch (Exception e) {

        }

        //统计
        StringBuilder sb2 = new StringBuilder();
        sb2.append("syncType:").append(type).append(",")
            .append("toC:").append(recordCalCount.localCreateCount).append("、").append(recordCalCount.localUpdateCount).append("、").append(recordCalCount.localDeleteCount).append(",")
            .append("toS:").append(recordCalCount.serverCreateCount).append("、").append(recordCalCount.serverUpdateCount).append("、").append(recordCalCount.serverDeleteCount).append(",")
            .append("sysCount:").append(sysCount);
        RecordPackage po;
        if (op != null && "user".equals(op.getSource())) {
            po = RecordPackageUtils.getInstance().get("CL.ManuSyncSuccess");
        } else {
            po = RecordPackageUtils.getInstance().get("CL.AutoSyncSuccess");
        }
        po.builder().setDefault(mContext).setOther(sb2.toString());
        po.finishImmediately();

        // onEnd reports the size of the eventsToSnapshot list, not the number of rows written.
        if (c != null) {
            c.onProgress(100.0f);
            c.onEnd(eventsToSnapshot.size());
        }

        LogUtil.i(TAG, "synccal check end...:" + sb2.toString());
    }

    /**
     * Step one. Starts FirstSyncEngine on the local changes, then streams server events newer than
     * the token into it, one batch per callback through engine.putAll. Each notifyOne from the
     * engine steps progress between 20 and 50. Its notifyFinish calls engineSign.toNotify, which
     * pairs with the toWait call after the read. Returns the engine so the caller can take its
     * three output lists and counts.
     */
    private FirstSyncEngine doFirstSync(final SyncOp op, ArrayList<MEvent> eventSystemChanges, int calendarId, String mbUser, StringBuffer token, String reqId)
        throws CalDAV4JException, CancelException, PendingException {

        final CalSyncListener listener = op.getListener();
        final Progress p = new Progress(20, 50, 0.01f);
        final Sign engineSign = new Sign();
        final FirstSyncEngine engine = new FirstSyncEngine(mContext, eventSystemChanges, calendarId, mbUser);

        engine.start(new IEngineListener() {

            @Override
            public boolean isCancel() {
                return CalSyncManager.this.isInterrupted(op);
            }

            @Override
            public void notifyOne() {
                p.stepOne();
                LogUtil.d(TAG, "notifyOne, progress:" + (Math.round(p.getProgress() * 10.0f) / 10.0f));
                if (listener != null) {
                    listener.onProgress(p.getProgress());
                }
            }

            @Override
            public void notifyFinish() {
                engineSign.toNotify();
            }
        });

        LogUtil.i(TAG, "synccal doFirstSync getEventsByTokenAsync start:" + token);
        //统计
        firstSyncCount = 0;
        firstsyncEventSums = 0;
        // Captured before the read, so the record shows the token the pass started from; a null
        // buffer is recorded as 0.
        String syncToken = "0";
        if (token == null) {
            syncToken = "0";
        } else {
            syncToken = token.toString();
        }
        try {
            mServerCalUtils.getEventsByTokenAsync(token, reqId, new IDataListener() {
                @Override public void callbackData(int operatorType, Object data) {
                    firstSyncCount++;
                    if (data == null) {
                        return;
                    }

                    List<CalDAVResponse> events = (List<CalDAVResponse>)data;
                    LogUtil.i(TAG,
                        "synccal doFirstSync get events from server,size:" + (events == null ? 0 : events.size()));
                    //统计
                    firstsyncEventSums += (events != null ? events.size() : 0);
                    engine.putAll(events);
                }

                @Override public boolean isCancel() {
                    return CalSyncManager.this.isInterrupted(op);
                }

                // The reader's isWait defers to the engine, and a terminate from the reader
                // cancels the whole op.
                @Override public boolean isWait() {
                    return engine.isWait();
                }

                @Override public void notifyFinish() {
                    engine.finish();
                }

                @Override public void notifyTerminate() {
                    op.cancel();
                }
            });
            //统计
            StringBuilder sb = new StringBuilder();
            int type = (op != null && "user".equals(op.getSource())) ? 1 : 0;
            sb.append("syncType:").append(type).append(",")
                .append("syncToken:").append(syncToken).append(",")
                .append("syncCount:").append(firstSyncCount).append(",")
                .append("syncEventSums:").append(firstsyncEventSums);
            RecordPackage qRedord11 = RecordPackageUtils.getInstance().get("Cal.Sync.Step1");
            qRedord11.builder().setDefault(mContext).setOther(sb.toString());
            qRedord11.finish(true);
            LogUtil.i(TAG, "synccal doFirstSync end:" + sb.toString());
        } catch (Exception e) {
            LogUtil.e(TAG, "synccal doFirstSync Exception:", e);
            engine.stop(); // 出现异常，结束所有线程

            if (isInterrupted(op)) {
                throw new CancelException("synccal doFirstSync cancel...");
            }
            if (isPendinged()) {
                throw new PendingException("synccal doFirstSync pending...");
            }

            throw e;
        }

        engineSign.toWait();

        assertNotInterrupt(op);
        return engine;
    }

    /**
     * Step two, built like doFirstSync. The engine gets the outgoing, snapshot and system lists
     * plus status updates read by token, with progress between 70 and 75. Its four diagnostic
     * counters are zeroed before start and read by doIncreSync for the Step2 record.
     */
    private SecondSyncEngine doSecondSync(final SyncOp op, ArrayList<MEvent> eventsServerChanges, ArrayList<MEvent> eventsSnapshot,
        ArrayList<MEvent> eventsSystem, int calendarId, StringBuffer token) throws CalDAV4JException, CancelException,
        PendingException {
        final CalSyncListener listener = op.getListener();
        final Progress p = new Progress(70, 75, 0.01f);
        final Sign engineSign = new Sign();
        final SecondSyncEngine engine = new SecondSyncEngine(mContext, eventsServerChanges, eventsSnapshot, eventsSystem, calendarId);
        engine.addByToServer = 0;
        engine.delBySnap = 0;
        engine.delBySnapCache = 0;
        engine.delByToServer = 0;
        engine.start(new IEngineListener() {

            @Override
            public boolean isCancel() {
                return CalSyncManager.this.isInterrupted(op);
            }

            @Override
            public void notifyOne() {
                p.stepOne();
                if (listener != null) {
                    listener.onProgress(p.getProgress());
                }
            }

            @Override
            public void notifyFinish() {
                engineSign.toNotify();
            }
        });

        LogUtil.i(TAG, "synccal doSecondSync getEventStatusByTokenAsync start:" + token);
        try {
            //统计
            secondSyncCount = 0;
            secondsyncEventSums = 0;
            String syncToken = "0";
            if (token == null) {
                syncToken = "0";
            } else {
                syncToken = token.toString();
            }
            mServerCalUtils.getEventStatusByTokenAsync(token, new IDataListener() {

                @Override
                public void callbackData(int operatorType, Object data) {
                    secondSyncCount++;
                    if (data == null) {
                        return;
                    }

                    List<CalDAVResponse> events = (List<CalDAVResponse>)data;

                    LogUtil.i(TAG,
                        "synccal doSecondSync get events from server,size:" + (events == null ? 0 : events.size()));
                    engine.putAll(events);
                    //统计
                    secondsyncEventSums += (events != null ? events.size() : 0);
                }

                @Override
                public boolean isCancel() {
                    return CalSyncManager.this.isInterrupted(op);
                }

                @Override
                public boolean isWait() {
                    return engine.isWait();
                }

                @Override
                public void notifyFinish() {
                    engine.finish();
                }

                @Override
                public void notifyTerminate() {
                    op.cancel();
                }
            });
            //统计
            StringBuilder sb3 = new StringBuilder();
            int type = (op != null && "user".equals(op.getSource())) ? 1 : 0;
            sb3.append("syncType:").append(type).append(",")
                .append("syncToken:").append(syncToken).append(",")
                .append("syncCount:").append(secondSyncCount).append(",")
                .append("syncEventSums:").append(secondsyncEventSums);
            RecordPackage qRedord33 = RecordPackageUtils.getInstance().get("Cal.Sync.Step2");
            qRedord33.builder().setDefault(mContext).setOther(sb3.toString());
            qRedord33.finish(true);
            LogUtil.i(TAG, "synccal doSecondSync end:" + sb3.toString());
        } catch (Exception e) {
            LogUtil.e(TAG, "synccal doSecondSync Exception:", e);
            engine.stop(); // 出现异常，结束所有线程

            if (isInterrupted(op)) {
                throw new CancelException("synccal doSecondSync cancel...");
            }
            if (isPendinged()) {
                throw new PendingException("synccal doFirstSync pending...");
            }

            throw e;
        }

        engineSign.toWait();
        assertNotInterrupt(op);
        return engine;
    }

    /**
     * Step three. Fetches the given URIs in full and feeds them to ThirdMultiGetEngine together
     * with the snapshot and system lists, with progress between 75 and 80. Callback data here
     * arrives as MEvent lists rather than CalDAV responses, and no per-pass tallies are kept.
     */
    private ThirdMultiGetEngine doThirdSync(final SyncOp op, List<String> uris, ArrayList<MEvent> eventsSnapshot,
        ArrayList<MEvent> eventsSystem, int calendarId, String mbUser, StringBuffer token) throws CalDAV4JException, CancelException,
        PendingException {
        final CalSyncListener listener = op.getListener();
        final Progress p = new Progress(75, 80, 0.01f);
        final Sign engineSign = new Sign();
        final ThirdMultiGetEngine engine = new ThirdMultiGetEngine(mContext, eventsSnapshot, eventsSystem, calendarId, mbUser);
        engine.start(new IEngineListener() {

            @Override
            public boolean isCancel() {
                return CalSyncManager.this.isInterrupted(op);
            }

            @Override
            public void notifyOne() {
                p.stepOne();
                if (listener != null) {
                    listener.onProgress(p.getProgress());
                }
            }

            @Override
            public void notifyFinish() {
                engineSign.toNotify();
            }
        });

        LogUtil.i(TAG, "doThirdSync queryByUrisAsync start:" + token);
        try {
            mServerCalUtils.queryByUrisAsync(uris, new IDataListener() {

                @Override
                public void callbackData(int operatorType, Object data) {
                    if (data == null) {
                        return;
                    }

                    List<MEvent> events = (List<MEvent>)data;
                    engine.putAll(events);
                }

                @Override
                public boolean isCancel() {
                    return CalSyncManager.this.isInterrupted(op);
                }

                @Override
                public boolean isWait() {
                    return engine.isWait();
                }

                @Override
                public void notifyFinish() {
                    engine.finish();
                }

                @Override
                public void notifyTerminate() {
                    op.cancel();
                }
            });

        } catch (Exception e) {
            LogUtil.e(TAG, "synccal doThirdSync Exception:", e);
            engine.stop(); // 出现异常，结束所有线程

            if (isInterrupted(op)) {
                throw new CancelException("synccal doThirdSync cancel...");
            }
            if (isPendinged()) {
                throw new PendingException("synccal doFirstSync pending...");
            }

            throw e;
        }

        engineSign.toWait();
        assertNotInterrupt(op);
        return engine;
    }

    /**
     * Reads all system events and all snapshot events of the calendar, filling the two id maps
     * along the way, then diffs them into eventsSystemChange. The op's cancel flag can stop each
     * read. Any exception from a read is reported as CancelException. Progress reaches 5, 10 and
     * 20.
     */
    private void getSysChange(int calendarId, final SyncOp op, ArrayList<MEvent> eventsSystemChange,
        HashMap<Integer, MEvent> eventsSystemAllMap, HashMap<Integer, MEvent> eventsSnapshotAllMap)
        throws CalDAV4JException, CancelException {
        final CalSyncListener listener = op.getListener();
        List<MEvent> eventsFromSystem = null;
        try {
            eventsFromSystem = SysCalUtils.getEventsByCalendarId(mContext, calendarId, new IMonitor() {
                @Override
                public boolean isCanceled() {
                    return CalSyncManager.this.isInterrupted(op);
                }
            }, eventsSystemAllMap);
        } catch (Exception e) {
            throw new CancelException("get system events cancel");
        }

        LogUtil.d(TAG, "synccal eventsFromSystem count:" + (eventsFromSystem == null ? 0 : eventsFromSystem.size()));
        assertNotInterrupt(op);
        if (listener != null) {
            listener.onProgress(5.0f);
        }

        List<MEvent> eventsFromSnapshot = null;
        try {
            eventsFromSnapshot = SnapshotCalUtils.getMEvents(mContext, calendarId, mUser, new IMonitor() {

                @Override
                public boolean isCanceled() {
                    return CalSyncManager.this.isInterrupted(op);
                }
            }, eventsSnapshotAllMap);
        } catch (Exception e) {
            throw new CancelException("get snapshot events cancel");
        }

        LogUtil.d(TAG,
            "synccal eventsFromSnapshot count:" + (eventsFromSnapshot == null ? 0 : eventsFromSnapshot.size()));
        assertNotInterrupt(op);
        if (listener != null) {
            listener.onProgress(10.0f);
        }

        getSystemChange(eventsFromSystem, eventsFromSnapshot, eventsSystemChange);

        StringBuilder sb2 = new StringBuilder();
        int type = (op != null && "user".equals(op.getSource())) ? 1 : 0;
        sb2.append("syncType:").append(type).append(",")
            .append("systemSize:").append(eventsFromSystem == null ? 0 : eventsFromSystem.size()).append(",")
            .append("snapshotSize:").append(eventsFromSnapshot == null ? 0 : eventsFromSnapshot.size()).append(",")
            .append("systemChangeSize:").append(eventsSystemChange != null ? eventsSystemChange.size() : 0);
        RecordPackage qlRecord2 = RecordPackageUtils.getInstance().get("CL.Sync.MergeSystemSnap");
        qlRecord2.builder().setDefault(mContext).setOther(sb2.toString());
        qlRecord2.finish(true);
        LogUtil.i(TAG, "synccal meege complete:" + sb2.toString());

        assertNotInterrupt(op);
        if (listener != null) {
            listener.onProgress(20.0f);
        }
    }

    /**
     * Returns null when init has not run or the server query fails; the CalDAV exception is only
     * printed.
     */
    public List<MEvent> getEventsByTimeRange(Date startDate, Date endDate) {
        List<MEvent> returnList = null;
        if (mServerCalUtils != null) {
            try {
                returnList = mServerCalUtils.queryByDateTime(startDate, endDate, 1);
            } catch (CalDAV4JException e) {
                e.printStackTrace();
            }
        }
        return returnList;
    }

    /**
     * Sorts events into a create-or-update list and a delete list, counting each one into
     * recordCalCount. The progress span is split by share. With 30 creates or updates and 10
     * deletes over 50 to 70, the split point is 50 + 30/40 × 20 = 65. Uploads then move progress
     * from 50 to 65 and deletes from 65 to 70. Events with any other status are neither sent nor
     * counted, but still count in the denominator.
     */
    private void submitSystemChangeToServer(final SyncOp op, List<MEvent> eventsToServer, int retryCount,
        final CalSyncListener listener, int minProgress, int maxProgress) throws CalDAV4JException, CancelException {
        if (eventsToServer == null || eventsToServer.isEmpty()) {
            return;
        }

        if (retryCount >= CALDAV_RETRY_TIMES) {
            throw new CalDAV4JException("already try times");
        }

        List<MEvent> add = new ArrayList<MEvent>();
        List<MEvent> delete = new ArrayList<MEvent>();
        if (eventsToServer != null && eventsToServer.size() > 0) {
            for (MEvent event : eventsToServer) {
                // 1：新增，2：修改，3：删除
                switch (event.getServerStatus().getStatus()) {
                    case 1:
                        // On a retry the UID from the first attempt is kept, so a repeated create
                        // does not get yet another id.
                        if (retryCount == 0) {
                            // 需要生成新的uid
                            event.setUID(EventUtils.makeUid());
                        }
                        add.add(event);

                        recordCalCount.serverCreateCount++;
                        break;
                    case 2:
                        add.add(event);
                        recordCalCount.serverUpdateCount++;
                        break;
                    case 3:
                        delete.add(event);
                        recordCalCount.serverDeleteCount++;
                        break;
                    default:
                        break;
                }
            }
        }

        float progress = minProgress + ((float)add.size() / eventsToServer.size()) * (maxProgress - minProgress);
        LogUtil.i(TAG, "synccal doOtherCommit begin:");
        doOtherCommit(op, add, listener, minProgress, progress);
        doDelCommit(op, delete, listener, progress, maxProgress);
    }

    /**
     * Sends at most 50 events (THRESHOLD_COMMIT) per request. With fewer than 50 events, one
     * request covers the whole range. Otherwise each batch adds range / size × 50, so 100 events
     * over a range of 10 advance 5 per batch. The total never passes the range.
     */
    private void doOtherCommit(final SyncOp op, List<MEvent> add, final CalSyncListener listener, int minProgress,
        float maxProgress) throws CalDAV4JException, CancelException {
        if (add == null || add.isEmpty()) {
            return;
        }

        List<MEvent> temp = new ArrayList<MEvent>();
        float oneProgress = maxProgress - minProgress;
        if (add.size() >= THRESHOLD_COMMIT) {
            oneProgress = (oneProgress / add.size()) * THRESHOLD_COMMIT;
        }
        float progress = 0.0f;
        int index = 0;

        while (add != null && add.size() > 0 && index < add.size()) {
            temp.clear();
            for (int i = 0; i < THRESHOLD_COMMIT; ++i) {
                if (index < add.size()) {
                    temp.add(add.get(index));
                    index++;
                }
            }

            // The cancel flag is checked before and after each request, so a cancel during a
            // request stops the loop before progress is reported.
            if (op != null && op.isCancel()) {
                throw new CancelException("sync cancel");
            }
            mServerCalUtils.batchCommitEvents(op, temp);

            if (op != null && op.isCancel()) {
                throw new CancelException("sync cancel");
            }

            LogUtil.i(TAG, "synccal doCommit size:" + temp.size());

            // For example, 120 events over a span of 10 step about 4.17 per batch of 50, 50 and
            // 20, and the third total of 12.5 is cut back to 10.
            progress = Math.min(progress + oneProgress, maxProgress - minProgress);
            if (listener != null) {
                listener.onProgress(minProgress + progress);
            }
        }
    }

    /**
     * Same batching as doOtherCommit but with THRESHOLD_DELETE; the lower bound is a float split
     * point and the upper one an int. With 20 deletes over 65 to 70, the single batch jumps
     * straight to 70.
     */
    private void doDelCommit(final SyncOp op, List<MEvent> d, final CalSyncListener listener, float minProgress,
        int maxProgress) throws CalDAV4JException, CancelException {
        if (d == null || d.isEmpty()) {
            return;
        }

        List<MEvent> temp = new ArrayList<MEvent>();
        float oneProgress = maxProgress - minProgress;
        if (d.size() >= THRESHOLD_DELETE) {
            oneProgress = (oneProgress / d.size()) * THRESHOLD_DELETE;
        }
        float progress = 0.0f;
        int index = 0;

        while (d != null && d.size() > 0 && index < d.size()) {
            temp.clear();
            for (int i = 0; i < THRESHOLD_DELETE; ++i) {
                if (index < d.size()) {
                    temp.add(d.get(index));
                    index++;
                }
            }

            if (op != null && op.isCancel()) {
                throw new CancelException("sync cancel");
            }
            mServerCalUtils.batchDeleteEvents(op, temp);

            if (op != null && op.isCancel()) {
                throw new CancelException("sync cancel");
            }

            LogUtil.i(TAG, "synccal doCommit size:" + temp.size());

            progress = Math.min(progress + oneProgress, maxProgress - minProgress);
            if (listener != null) {
                listener.onProgress(minProgress + progress);
            }
        }
    }

    /**
     * Quick local check that runs no sync. Returns -1 when there is no default calendar, no user,
     * or either read fails. Returns 1 when the system and snapshot counts differ, whatever the
     * gap. Otherwise returns the number of changed events, found by the same diff the sync uses.
     */
    public int checkSystemChange() {
        int calendarId = SysCalUtils.getDefaultCalendarId(mContext);
        if (calendarId < 0) {
            return -1;
        }

        if (mUser == null || mUser.length() == 0) {
            return -1;
        }

        List<MEvent> list1 = null;
        try {
            list1 = SysCalUtils.getEventsByCalendarId(mContext, calendarId, null);
        } catch (Exception ex) {

        }
        List<MEvent> list2 = null;
        try {
            list2 = SnapshotCalUtils
                .getMEvents(mContext, calendarId, mUser, null);
        } catch (Exception ex) {

        }

        if (list1 == null || list2 == null) {
            return -1;
        }

        if (list1.size() != list2.size()) {
            return 1;
        }

        List<MEvent> changes = new ArrayList<MEvent>();
        getSystemChange(list1, list2, changes);
        LogUtil.i(TAG, "系统日历事件数量 size:" + list1.size() + " 本地日历事件数量 size:" + list2.size() + " 变化事件数量 size:"
            + changes.size());
        return changes.size();
    }

    // 检查系统日历中是否存在默认日历账户
    public boolean checkSystemAccount() {
        if (SysCalUtils.getDefaultCalendarId(mContext) < 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Always throws, so a full_sync op ends with onError(-1) and a failure record.
     */
    private void doFullSync(SyncOp op) throws CalDAV4JException, CancelException, PendingException {
        throw new CalDAV4JException("full notify not supported ...");
    }

    private void doIncreNotify(SyncOp op) throws CalDAV4JException, CancelException, PendingException {

    }

    /**
     * Called between steps; it looks only at the cancel flag, never at network state.
     */
    private void assertNotInterrupt(final SyncOp op) throws CalDAV4JException, CancelException {
        if (op != null && op.isCancel()) {
            throw new CancelException("operate cancel");
        }
    }

    /**
     * Keys by UID, so events sharing a UID collapse to the last one, and null entries are skipped.
     */
    private HashMap<String, MEvent> listToMap(ArrayList<MEvent> list) {
        HashMap<String, MEvent> map = new HashMap<String, MEvent>(list.size());

        for (int i = 0; i < list.size(); ++i) {
            MEvent e = list.get(i);
            if (e == null) {
                continue;
            }

            map.put(e.getUID(), e);
        }

        return map;
    }

    /**
     * Applies server results to the system calendar through queued provider operations. REMOVE
     * queues a delete. CHANGE queues an update when the map holds the event's id; otherwise it
     * queues a create, marks the event CREATE and keeps it in addEvents. Other actions are skipped
     * but still count toward the final flush. Progress moves between 80 and 89.
     */
    private void doSystemLocal(final SyncOp op, HashMap<String, MEvent> eventsToSystemLocalMap, int calendarId, HashMap<Integer, MEvent> eventsSnapshotAllMap)
        throws Exception {
        final CalSyncListener listener = op.getListener();
        final Progress p = new Progress(80, 89, 0.01f);
        // Total entries; reaching the last one forces a flush even when fewer than SYNC_CHECK_SIZE
        // operations are queued.
        int total = eventsToSystemLocalMap.size();

        ArrayList<MEvent> addEvents = new ArrayList<MEvent>(100); // 需要回写eventId的新增事件
        if (eventsToSystemLocalMap != null && eventsToSystemLocalMap.size() > 0) {
            int j = 0;
            int delCount = 0;
            int addCount = 0;
            int modCount = 0;
            for (Map.Entry<String, MEvent> entry : eventsToSystemLocalMap.entrySet()) {
                MEvent e = entry.getValue();
                assertNotInterrupt(op);
                // Owner and calendar are stamped on each event before its operation is queued.
                e.setUserId(mUser);
                e.setCalendarId(calendarId);

                switch (e.getAction()) {
                    case REMOVE:
                        SysCalUtils.deleteOps(mContext, e);

                        delCount++;
                        break;
                    case CHANGE:
                        if (eventsSnapshotAllMap.get(e.getEventId()) != null) {
                            // change;
                            SysCalUtils.updateOps(mContext, e);
                            modCount++;
                        } else {
                            SysCalUtils.createOps(mContext, e);
                            e.setAction(MEvent.Action.CREATE); // 重新更新状态
                            addEvents.add(e); // 保存起来
                            addCount++;
                        }
                        break;
                    default:
                        break;
                }

                j++;
                // 批量提交
                int count = SysCalUtils.getOpsCount();
                // Flushes when 200 or more operations are queued or at the last entry, whichever
                // comes first; j counts entries, while count counts queued operations.
                if ((count != 0 && count >= SYNC_CHECK_SIZE) || j >= total) { // j >= total 保证最后一次提交
                    ContentProviderResult[] r = SysCalUtils.doSystemLocal(mContext);
                    // New rows get their ids from the flush results, in order. updateEventId then
                    // queues related operations for each new row, and the second flush writes
                    // them. addEvents is cleared afterwards, so ids are never assigned twice.
                    updateEventId(addEvents, r);
                    // 添加过的数据回写
                    if (SysCalUtils.getOpsCount() > 0) {
                        // 再次批量几次操作
                        SysCalUtils.doSystemLocal(mContext);
                    }
                    addEvents.clear();

                    if (j >= total) {
                        LogUtil.i(TAG, "finish doSystemLocal updateCount:" + modCount + " createCount:" + addCount
                            + " deleteCount:" + delCount);
                    }
                }

                p.stepOne();
                if (listener != null) {
                    listener.onProgress(p.getProgress());
                }
            }
        }
    }

    /**
     * Writes server results into the snapshot inside one database transaction. REMOVE deletes by
     * event id. CREATE and CHANGE update when the snapshot map held the id, and create otherwise.
     * Any event still carrying id -1 aborts the whole batch. The new token is stored only after
     * every entry is processed and the transaction is marked successful. With an empty map nothing
     * is written, not even the token.
     */
    private void doSnapshot(final SyncOp op, HashMap<String, MEvent> eventsToSnapshotMap, int calendarId,
        StringBuffer nowSyncToken, HashMap<Integer, MEvent> eventsSnapshotAllMap) throws CalDAV4JException,
        CancelException, PendingException {
        SQLiteDatabase db = null;
        final CalSyncListener listener = op.getListener();
        final Progress p = new Progress(90, 99, 0.01f);

        if (eventsToSnapshotMap != null && eventsToSnapshotMap.size() > 0) {
            int createCount = 0;
            int updateCount = 0;
            int deleteCount = 0;
            db = SnapshotCalUtils.beginTransaction();
            try {
                for (Map.Entry<String, MEvent> entry : eventsToSnapshotMap.entrySet()) {
                    MEvent e = entry.getValue();
                    assertNotInterrupt(op);
                    e.setUserId(mUser);
                    e.setCalendarId(calendarId);

                    if (e.getEventId() == -1) {
                        throw new CalDAV4JException("the event to snapshot, event id = -1, error");
                    }
                    switch (e.getAction()) {
                        case REMOVE:
                            SnapshotCalUtils.delete(mContext, e.getEventId(), e.getUserId());
                            deleteCount++;
                            break;
                        case CREATE:
                        case CHANGE:
                            if (eventsSnapshotAllMap.get(e.getEventId()) != null) {
                                // update
                                SnapshotCalUtils.update(mContext, e);
                                updateCount++;
                            } else {
                                SnapshotCalUtils.create(mContext, e);
                                createCount++;
                            }
                            break;
                        default:
                            break;
                    }

                    p.stepOne();
                    if (listener != null) {
                        listener.onProgress(p.getProgress());
                    }
                }
                SnapshotCalUtils.setTransactionSuccessful(db);
                SnapshotCalUtils.setSyncToken(mContext, nowSyncToken.toString());
            } catch (Exception ex) {
                LogUtil.e(TAG, "doSnapshot Exception:", ex);
                if (ex instanceof CancelException) {
                    throw (CancelException) ex;
                }
                throw new CalDAV4JException("doSnapshot error...", ex);
            } finally {
                SnapshotCalUtils.endTransaction(db);
                LogUtil.i(TAG, "finish doSnapshot updateCount:" + updateCount + " createCount:" + createCount
                    + " deleteCount:" + deleteCount);
            }
        }
    }

    /**
     * Takes the last path segment of an inserted row's URI: a path ending in events/42 gives 42.
     * Returns -1 for null, for a path without events/, for a trailing slash (empty segment) or for
     * a non-numeric segment.
     */
    private int getEventId(Uri uri) {
        if (uri == null) {
            return -1;
        }

        String temp = uri.getPath();

        if (TextUtils.isEmpty(temp) || !temp.contains("events/")) {
            return -1;
        }

        int start = temp.lastIndexOf("/") + 1;
        if (start > temp.length()) {
            return -1;
        }

        String id = temp.substring(start);

        try {
            return Integer.parseInt(id);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * Results carrying a parsable event URI are matched to addEvents in order: the first such
     * result goes to the first added event, and so on. For each match the event id is set and a
     * related operation is queued. Returns the number matched, or -1 when there are no results.
     */
    private int updateEventId(ArrayList<MEvent> addEvents, ContentProviderResult[] r) {
        if (r == null || r.length <= 0) {
            return -1;
        }

        int count = 0;

        for (int i = 0; i < r.length; i++) {
            int eventId = getEventId(r[i].uri);
            if (eventId != -1) {
                MEvent a = addEvents.get(count);
                a.setEventId(eventId);
                count++;

                SysCalUtils.createRelateOps(mContext, a);
            }
        }

        return count;
    }

    /**
     * Diffs system events against the snapshot by event id and appends every change to difference.
     * Snapshot events missing from the system get server status 3. System events whose content
     * differs get status 2 and take the snapshot's UID. System events missing from the snapshot
     * get status 1. The input events themselves are modified. When one side is empty, every event
     * of the other side is marked.
     */
    private void getSystemChange(List<MEvent> eventsFromSystem, List<MEvent> eventsFromSnapshot,
        List<MEvent> difference) {
        if (eventsFromSystem == null || eventsFromSystem.size() == 0) {
            if (eventsFromSnapshot == null || eventsFromSnapshot.size() == 0) {
                return;
            }

            for (MEvent e : eventsFromSnapshot) {
                e.getServerStatus().setStatus(3);
                difference.add(e);
            }
        } else if (eventsFromSnapshot == null || eventsFromSnapshot.size() == 0) {
            for (MEvent e : eventsFromSystem) {
                e.getServerStatus().setStatus(1);
                difference.add(e);
            }
        } else {
            // Indexes start at 1 so that negating one always flips its sign; index 0 could not be
            // marked, since -0 equals 0.
            @SuppressLint("UseSparseArrays")
            HashMap<Integer, Integer> eventsMap = new HashMap<Integer, Integer>(
                eventsFromSystem.size() + eventsFromSnapshot.size());

            // 按序数填人
            for (int i = 0; i < eventsFromSystem.size(); ++i) {
                eventsMap.put(eventsFromSystem.get(i).getEventId(), i + 1);
            }

            // 相同标志为负序数
            int delCount = 0;
            int modCount = 0;
            // For example, system ids 7 and 9 map to 1 and 2. Snapshot id 9 turns its entry into
            // -2 and is reported as status 2 only if the contents differ. Snapshot id 4 is not in
            // the map, so it is marked deleted. Id 7 keeps its 1 and is added as new.
            for (MEvent e : eventsFromSnapshot) {
                if (eventsMap.get(e.getEventId()) != null) {
                    MEvent temp = eventsFromSystem.get(eventsMap.get(e.getEventId()) - 1);
                    if (!e.equals(temp)) {
                        temp.setUID(e.getUID());
                        temp.getServerStatus().setStatus(2);
                        difference.add(temp);
                        LogUtil.i(TAG, "变更  本地日历事件:" + e.toString() + "  系统日历事件：" + temp.toString());
                        modCount++;
                    }

                    eventsMap.put(e.getEventId(), eventsMap.get(e.getEventId()) * (-1));
                } else {
                    e.getServerStatus().setStatus(3);
                    difference.add(e);
                    LogUtil.i(TAG, "删除  本地日历事件:" + e.toString());
                    delCount++;
                }
            }

            // 统计新增
            int addCount = 0;
            // Only entries that are still positive are unmatched; the order here follows the hash
            // map, not the system list.
            for (Map.Entry e : eventsMap.entrySet()) {
                if ((Integer)e.getValue() <= 0) {
                    continue;
                }

                MEvent temp = eventsFromSystem.get((Integer)e.getValue() - 1);
                temp.getServerStatus().setStatus(1);
                difference.add(temp);
                LogUtil.i(TAG, "新增  本地日历事件:" + temp.toString());
                addCount++;
            }

            LogUtil.i(TAG, "变更事件的数量（事件新增）:" + addCount);
            LogUtil.i(TAG, "变更事件的数量（事件内容变更）:" + modCount);
            LogUtil.i(TAG, "变更事件的数量（事件删除）:" + delCount);
        }
    }
}
