/*
 * Eager singleton that tracks URL download tasks in its own concurrent id map and decides which of
 * them may start. It reads only the queue under key 5, the key genTransQueueKey gives to
 * downloadURL nodes. Concurrent URL downloads are capped at maxDownloadUrlTaskNum on top of the
 * global limit checked by checkTotalTaskNum.
 */
package com.huawei.mcs.transfer.trans.task.info;

import com.huawei.mcs.transfer.base.constant.McsStatus;
import com.huawei.mcs.transfer.trans.node.TransNode;
import com.huawei.tep.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 下载url文件的任务管理的接口类
 *
 */
public class UrlTaskInfoCenter extends TransTaskInfoCenter
{
    private static final String TAG = "UrlTaskInfoCenter";

    /**
     * 同时下载url的最大个数
     */
    private static int maxDownloadUrlTaskNum = 1;

    private static UrlTaskInfoCenter instance = new UrlTaskInfoCenter();

    /**
     * Backing map returned by getCurIdList, so all inherited bookkeeping for this center lives
     * here.
     */
    private Map<String, TransNode> idTransNodeMap = new ConcurrentHashMap<String, TransNode>();

    /**
     * 使任务管理为单例模式
     */
    private UrlTaskInfoCenter()
    {
        super();
    }

    private int getDownloadUrlTaskNum()
    {
        // Counts only nodes in the URL queue whose status is running; being in the queue alone
        // does not count.
        int curDownloadUrlTaskNum = 0;
        BlockingQueue<TransNode> urlWaitingTasks = waitingTasks.get(5);
        if (urlWaitingTasks == null || urlWaitingTasks.isEmpty())
        {
            return 0;
        }

        for (TransNode transNode : urlWaitingTasks)
        {
            if (transNode.status == McsStatus.running)
            {
                curDownloadUrlTaskNum++;
            }
        }
        return curDownloadUrlTaskNum;
    }

    synchronized public static UrlTaskInfoCenter getInstance()
    {
        return instance;
    }

    @Override
    protected Map<String, TransNode> getCurIdList()
    {
        return idTransNodeMap;
    }

    /**
     * Returns the last running node in queue iteration order once running URL tasks reach the cap,
     * else null; with the cap of 1 and one running node, that node is returned.
     */
    public TransNode getLowPriorityRunTask(TransNode.Type type)
    {
        List<TransNode> runTaskList = new ArrayList<TransNode>();
        BlockingQueue<TransNode> urlWaitingTasks = waitingTasks.get(5);
        if (urlWaitingTasks == null || urlWaitingTasks.isEmpty())
        {
            return null;
        }

        for (TransNode transNode : urlWaitingTasks)
        {
            if (transNode.status == McsStatus.running)
            {
                runTaskList.add(transNode);
            }
        }
        if (runTaskList.size() >= maxDownloadUrlTaskNum)
        {
            return runTaskList.get(runTaskList.size() - 1);
        }
        return null;
    }

    synchronized public List<TransNode> getUrlTaskToRun()
    {
        List<TransNode> urlRunningTaskInfoList = new ArrayList<TransNode>();
        BlockingQueue<TransNode> tasks = waitingTasks.get(5);
        if (tasks == null || tasks.isEmpty())
        {
            return urlRunningTaskInfoList;
        }

        // The global running count is read once before the loop and is not advanced as nodes are
        // picked, so within one call only the URL count grows.
        int curRunningTaskNum = TransTaskDispatcher.getCurRunningTaskNum();

        int curDownloadUrlTaskNum = getDownloadUrlTaskNum();

        for (TransNode taskNode : tasks)
        {
            if (checkTotalTaskNum(curRunningTaskNum))
            {
                Logger.i(TAG, "transTask, getUrlTaskToRun, curRunningTaskNum over MaxNum");
                break;
            }

            if (curDownloadUrlTaskNum >= maxDownloadUrlTaskNum)
            {
                Logger.i(TAG, "transTask, getUrlTaskToRun, curDownloadUrlTaskNum over MaxNum, curDownloadUrlTaskNum = "
                        + curDownloadUrlTaskNum);
                break;
            }

            // Only waitting and pendding nodes are picked, and their status is not changed here.
            // Until they are marked running they still count as startable on the next call.
            // Example: cap 1, nothing running, queue [waitting A, pendding B] gives [A].
            if (taskNode.status == McsStatus.waitting || taskNode.status == McsStatus.pendding)
            {
                urlRunningTaskInfoList.add(taskNode);
                curDownloadUrlTaskNum++;
            }

        }

        return urlRunningTaskInfoList;
    }

}
