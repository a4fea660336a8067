/*
 * Provides the shared base for auto-sync tasks. Each instance gets a sequential ID and a creation
 * timestamp when it is built, and it tracks a run counter and a state value. Subclasses supply
 * execute, delete and the pause methods. When a task ends, it posts handler message 1 with its ID
 * and result code to ask for the next task. Alternatively, a worker thread posts message 2 with
 * its ID after ten seconds to run the same task again. checkRetry combines the run counter with
 * the per-catalog sync setting to pick retry, move on, or drop.
 */
package com.chinamobile.mcloud.client.logic.autosync.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.autosync.AutoSyncConstants;
import com.chinamobile.mcloud.client.logic.autosync.AutoSyncLogic;
import com.chinamobile.mcloud.client.logic.autosync.AutoSyncSetting;
import com.chinamobile.mcloud.client.logic.autosync.IAutoSyncLogic;
import com.chinamobile.mcloud.client.utils.DateUtil;

public abstract class AutoSyncBaseTask implements ITask, AutoSyncConstants {

    protected Context mContext;
    protected Handler mHandler;
    protected String mRootCatalogID;
    /**
     * Counts executions since the last clearRunTimes and is compared against MAX_RETRY_TIME in
     * checkRetry.
     */
    protected int mRunTimes = 0;
    protected int mState;
    protected int mTaskID;
    protected long createTime;
    protected String mCreateTimeStr;

    /**
     * Static counter shared by every task subclass; the constructor pre-increments it, so the
     * first task built gets ID 1.
     */
    private static int id = 0;
    public static final int STATE_INIT = 0;
    public static final int STATE_FINISH = 1;

    /**
     * Starts every task in STATE_INIT and formats the creation time once, so toString does not
     * reformat it on each call.
     */
    public AutoSyncBaseTask(Context c, Handler h, String rootID) {
        mContext = c;
        mHandler = h;
        mRootCatalogID = rootID;
        mState = STATE_INIT;
        mTaskID = ++id;
        createTime = System.currentTimeMillis();
        mCreateTimeStr = DateUtil.getDateToS(createTime);
    }

    /**
     * Hook for subclasses to append extra fields inside the brackets of toString; the base appends
     * nothing.
     */
    protected String getChildString() {
        return "";
    }

    public String toString() {
        return (new StringBuilder(128))
                .append(getClass().getSimpleName())
                .append(" [ id=")
                .append(mTaskID)
                .append(" rootcatalogid=")
                .append(mRootCatalogID)
                .append(" createTime=")
                .append(mCreateTimeStr)
                .append(getChildString())
                .append(" ]")
                .toString();
    }

    @Override
    public void addRunTimes() {
        ++mRunTimes;
    }

    @Override
    public int checkRetry() {
        // The retry limit is tested before the sync setting, so a task run 5 times (greater than
        // the limit of 4) gets RUN_NEXT_TIME even when sync for its catalog is off.
        if (getRunTimes() > MAX_RETRY_TIME) {
            return RETRY_FLAG_RUN_NEXT_TIME;
        } else if (!isSyncOn()) {
            return RETRY_FLAG_NEVER;
        } else {
            return RETRY_FLAG_OK;
        }
    }

    @Override
    public void clearRunTimes() {
        mRunTimes = 0;
    }

    @Override
    public void executeNextTask(int code) {
        // The handler receives what=1 with arg1 set to this task's ID and arg2 set to the result
        // code, and decides what to run next.
        Message msg = mHandler.obtainMessage(1);
        msg.arg1 = mTaskID;
        msg.arg2 = code;
        mHandler.sendMessage(msg);
    }

    @Override
    public void executeSameTask() {
        // A separate thread is used because sleep(10) blocks for ten seconds; the rerun request
        // (what=2, arg1 set to the task ID) is posted only after that wait.
        new Thread(new Runnable() {

            @Override
            public void run() {
                sleep(10);
                Message msg = mHandler.obtainMessage(2);
                msg.arg1 = mTaskID;
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    @Override
    public long getCreateTime() {
        return createTime;
    }

    @Override
    public String getRootCatalogID() {
        return mRootCatalogID;
    }

    @Override
    public int getRunTimes() {
        return mRunTimes;
    }

    @Override
    public int getState() {
        return mState;
    }

    @Override
    public int getTaskID() {
        return mTaskID;
    }

    @Override
    public boolean isSyncOn() {
        // A null root catalog ID, as EmptyTask passes, counts as sync enabled; otherwise the
        // per-catalog setting decides.
        if (mRootCatalogID == null) {
            return true;
        }
        return AutoSyncSetting.getInstance().isSyncEnabledByID(mRootCatalogID);
    }

    @Override
    public void sendUpdateUIMessage(int what) {
        // Finds the auto-sync logic through the LogicBuilder registry and forwards the code; the
        // casts require that the registered objects are these concrete classes.
        LogicBuilder builder = (LogicBuilder) LogicBuilder.getInstance(mContext);
        AutoSyncLogic logic = (AutoSyncLogic) builder
                .getLogicByInterfaceClass(IAutoSyncLogic.class);
        logic.sendUpdateUIMessage(what);
    }

    @Override
    public void setState(int state) {
        mState = state;
    }

    /**
     * The argument is in seconds and is multiplied by 1000 for Thread.sleep; an interrupt ends the
     * wait early and is ignored.
     */
    protected void sleep(long second) {
        try {
            Thread.sleep(second * 1000);
        } catch (InterruptedException e) {
        }
    }
}
