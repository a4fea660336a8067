/*
 * Buffers MsgNode items in one static unbounded queue and saves them to the local database on a
 * background thread, in batches of at most 20. Callers call init with a callback, which clears the
 * queue and re-enables restoring, then queue nodes with addSmsMsg and call start. Repeated start
 * calls are ignored while a worker runs. Each batch reports its saved and failed counts through a
 * progress event. When a poll finds the queue empty, or restoring has been disabled, the worker
 * sets loopFinished and sends a success event with zero counts.
 */
package com.huawei.mcs.cloud.msg.operation.restoremsg;

import com.huawei.mcs.cloud.msg.base.mms.DBHandler;
import com.huawei.mcs.cloud.msg.node.MsgNode;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.tep.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class RestoreMsgTask
{
    private static final String TAG = "RestoreMsgTask";

    /**
     * Upper bound on nodes taken from the queue per database write.
     */
    private static final int MSG_RESTORE_ONCE_NUM = 20;

    private static RestoreMsgTask instant = new RestoreMsgTask();

    private McsCallback mSaveMsgCallback;

    private static BlockingQueue<MsgNode> smsTaskQueue = new LinkedBlockingQueue<MsgNode>();

    /**
     * Volatile so that disableSmsResore, called from another thread, stops the worker loop before
     * its next batch; the batch already being written still finishes.
     */
    private volatile boolean isSmsResoreEnable = true;

    private Thread mRestoreMsgTask;

    /**
     * Set under the start lock and cleared in the worker's finally block, so a new worker can be
     * started after the previous one ends, even if it ended by an exception.
     */
    private volatile boolean isStart = false;

    /**
     * Static and reset to false when each worker begins, so it reflects only the most recent run.
     */
    private static volatile boolean loopFinished = false;

    private RestoreMsgTask()
    {

    }

    /**
     * Packs the counts as paramInt {success, fail}; when no callback was set through init, it only
     * logs.
     */
    private void callback(McsEvent event, int success, int fail)
    {
        if (mSaveMsgCallback == null)
        {
            Logger.e(TAG, "callback, mSaveMsgCallback is null");
            return;
        }
        McsParam mcsParam = new McsParam();
        mcsParam.paramInt = new int[] { success, fail };
        mSaveMsgCallback.mcsCallback(null, null, event, mcsParam);
    }

    public static RestoreMsgTask getInstant()
    {
        return instant;
    }

    /**
     * Uses non-blocking polls, so it never waits for new items; it returns an empty list when the
     * queue is empty. For example, 45 queued nodes come out as 20, 20, 5 and then an empty list.
     */
    private synchronized List<MsgNode> getSms2Restore()
    {
        List<MsgNode> list = new ArrayList<MsgNode>();
        for (int i = 0; i < MSG_RESTORE_ONCE_NUM; i++)
        {
            MsgNode msgNode = smsTaskQueue.poll();
            if (null == msgNode)
            {
                break;
            }
            list.add(msgNode);
        }
        return list;
    }

    public static int getSmsTaskQueueSize()
    {
        return smsTaskQueue.size();
    }

    public static boolean isLoopFinished()
    {
        return loopFinished;
    }

    private void saveMsg2Db()
    {
        List<MsgNode> list = getSms2Restore();
        Logger.d(TAG, "RestoreMsg, saveSMSMsg2DB, getSms2Restore = " + list.size() + ", smsTaskQueue.size = "
                + smsTaskQueue.size());
        // The loop ends at the first empty batch, so nodes added after that stay queued until
        // start runs again.
        while (!list.isEmpty() && isSmsResoreEnable)
        {
            List<MsgNode> msgList = list;
            try
            {
                int cnt = DBHandler.getInstance().saveSms2DB(msgList);
                // Failures are the batch size minus what the database reports saved: 20 passed and
                // 18 saved gives progress(18, 2).
                int failCnt = msgList.size() - cnt;
                callback(McsEvent.progress, cnt, failCnt);
            }
            catch (Exception exception)
            {
                Logger.e(TAG, "saveSMSMsg2DB, exception occurs, e = " + exception);
                // A thrown exception counts the whole batch as failed and the loop goes on with
                // the next batch.
                callback(McsEvent.progress, 0, msgList.size());
            }
            list = getSms2Restore();
        }
        // Reached both when the queue drains and when restoring is disabled, so success is also
        // sent after a stop.
        loopFinished = true;
        callback(McsEvent.success, 0, 0);
    }

    public boolean addSmsMsg(MsgNode msgNode)
    {
        return smsTaskQueue.offer(msgNode);
    }

    public void disableSmsResore()
    {
        isSmsResoreEnable = false;
    }

    public void enableSmsResore()
    {
        isSmsResoreEnable = true;
    }

    private class RestoreMsgRunnable implements Runnable
    {
        @Override
        public void run()
        {
            try
            {
                loopFinished = false;
                saveMsg2Db();
            }
            catch (Exception exception)
            {
                Logger.e(TAG, "RestoreMsgRunnable, exception occurs, e = " + exception);
            }
            finally
            {
                isStart = false;
            }
        }
    }

    public void init(McsCallback callback)
    {
        mSaveMsgCallback = callback;
        isSmsResoreEnable = true;
        // Drops anything still queued from an earlier run.
        smsTaskQueue.clear();
    }

    /**
     * Synchronized together with the isStart check, so two concurrent calls cannot both create a
     * worker thread.
     */
    public synchronized void start()
    {
        if (isStart)
        {
            Logger.d(TAG, "start(), task has already started");
            return;
        }
        isStart = true;
        Logger.d(TAG, "start(), init mRestoreMsgTask");
        mRestoreMsgTask = new Thread(new RestoreMsgRunnable(), TAG);
        mRestoreMsgTask.start();
    }
}
