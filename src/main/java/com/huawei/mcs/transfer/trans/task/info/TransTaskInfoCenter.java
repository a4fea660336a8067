/*
 * Keeps the shared bookkeeping for transfer tasks: a subclass-supplied map from task id to
 * TransNode, plus per-category waiting queues keyed by the integer that genTransQueueKey derives
 * from each node's type and mode. Adding a task writes it to both the id map and its category
 * queue. Removal takes it out of both and marks it canceled. Status, progress and priority updates
 * touch only the node held in the id map. Priorities come from two counters: a rising one for
 * lowered priority and a falling one for raised priority, and both snap back to BASE_PRIORITY
 * whenever the id map is empty. Most mutators are synchronized on the instance, which also guards
 * the plain HashMap of queues.
 */
package com.huawei.mcs.transfer.trans.task.info;

import android.annotation.SuppressLint;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.transfer.base.constant.McsStatus;
import com.huawei.mcs.transfer.file.node.FileNode;
import com.huawei.mcs.transfer.trans.node.TransNode;
import com.huawei.tep.utils.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 上传下载任务管理的基类
 * 
 */
public abstract class TransTaskInfoCenter
{
    private static final long BASE_PRIORITY = 0;

    private static final String TAG = "TransTaskInfoCenter";

    /**
     * 任务到达的时间，当该值为0时，表示Map为空，需要重新设定该值
     */
    private long curLowPriority = BASE_PRIORITY;

    /**
     * Next value handed out by getNewHighPriority; it only moves downward until the id map empties
     * or init reloads it.
     */
    private long curHighPriority = BASE_PRIORITY;

    /**
     * 处于等待状态的任务，注意map索引和上传下载有关
     */
    @SuppressLint("UseSparseArrays")
    protected Map<Integer, BlockingQueue<TransNode>> waitingTasks = new HashMap<Integer, BlockingQueue<TransNode>>();

    protected ConcurrentHashMap<String, ArrayList<TransNode>> idGroupShareTransNodeMap = new ConcurrentHashMap<String, ArrayList<TransNode>>();

    /**
     * Supplies the id-to-node map that every method here reads and writes; the subclass decides
     * which map backs it.
     */
    protected abstract Map<String, TransNode> getCurIdList();

    /**
     * 表示一个要上传的任务，或已经上传成功的任务，或者失败的任务引用，key为uploadid
     *
     * @param transTaskInfo transTaskInfo
     */
    synchronized public void addTaskToWaitQueue(TransNode transTaskInfo)
    {
        if (transTaskInfo == null)
        {
            Logger.e(TAG, "addTaskToWaitQueue, transTaskInfo is null");
            return;
        }

        // The id map keeps only the latest node for an id, but the queue below appends regardless,
        // so adding the same id twice leaves two queue entries while the map holds one.
        getCurIdList().put(transTaskInfo.id, transTaskInfo);
        // Queues are created lazily, one per category key, on first use.
        BlockingQueue<TransNode> tasks = waitingTasks.get(genTransQueueKey(transTaskInfo));
        if (tasks == null)
        {
            tasks = new LinkedBlockingQueue<TransNode>();
            tasks.add(transTaskInfo);
            waitingTasks.put(genTransQueueKey(transTaskInfo), tasks);
        }
        else
        {
            tasks.add(transTaskInfo);
        }
    }

    /**
     * 注意如果一个任务没有脱离Centor，是不要重复加到我们的任务管理队列中的<br>
     * 表示要上传的任务，或者已经上传成功的任务，或者失败的任务引用，key为uploadid.
     *
     * @param taskInfoList taskInfoList
     */
    synchronized public void addTasksToWaitQueue(TransNode[] taskInfoList)
    {
        if (taskInfoList == null)
        {
            Logger.e(TAG, "addTasksToWaitQueue, taskInfoList is null");
            return;
        }

        for (TransNode transNode : taskInfoList)
        {
            // Null array elements are logged and skipped by addTaskToWaitQueue; the whole batch
            // runs under one lock because this call re-enters the same monitor.
            addTaskToWaitQueue(transNode);
        }
    }

    /**
     * Sets the status unconditionally, then re-ranks the node if the config flag for that status
     * is on: waitting draws from the high counter, while pendding, paused and failed draw from the
     * low one; running, succeed and the rest keep their order. Not synchronized itself;
     * updateTaskStatusAndPriority calls it under the lock.
     */
    public TransNode changeStatus(TransNode taskInfo, McsStatus newStatus)
    {
        taskInfo.status = newStatus;
        switch (newStatus)
        {
            case waitting:
                // The config value is unboxed directly, so each of these keys must resolve to a
                // Boolean.
                boolean isOrderStart = (Boolean)McsConfig.getObject("HiCloud_TransTask_Order_Start");
                if (isOrderStart)
                {
                    taskInfo.order = getNewHighPriority();
                }
                break;
            case pendding:
                boolean isOrderRunning = (Boolean)McsConfig.getObject("hicloud_transtask_order_pendding");
                if (isOrderRunning)
                {
                    taskInfo.order = getNewLowPriority();
                }
                break;
            case paused:
                boolean isOrderPause = (Boolean)McsConfig.getObject("HiCloud_TransTask_Order_Pause");
                if (isOrderPause)
                {
                    taskInfo.order = getNewLowPriority();
                }
                break;
            case failed:
                boolean isOrderFailed = (Boolean)McsConfig.getObject("HiCloud_TransTask_Order_Fail");
                if (isOrderFailed)
                {
                    taskInfo.order = getNewLowPriority();
                }
                break;
            default:
                break;
        }
        return taskInfo;
    }

    protected boolean checkTotalTaskNum(int curRunningTaskNum)
    {
        Logger.d(TAG, "transTask, checkTotalTaskNum, curRunningTaskNum = " + curRunningTaskNum);

        // Returns true once the running count reaches HiCloud_TransTask_MaxTotal; with a limit of
        // 3, counts of 3 and above give true and 2 gives false. A non-numeric value makes
        // Integer.valueOf throw NumberFormatException.
        int maxNum = Integer.valueOf(McsConfig.get("HiCloud_TransTask_MaxTotal"));

        return curRunningTaskNum >= maxNum;
    }

    synchronized public void clear()
    {
        // The priority counters are left as they are; the next getNew*Priority call resets them
        // because the map is then empty.
        waitingTasks.clear();
        getCurIdList().clear();
    }

    synchronized public TransNode decreaseTaskPriority(String transID)
    {
        // Moves the node behind others by giving it the next low-priority value; an unknown id
        // returns null with no change.
        TransNode transNode = getCurIdList().get(transID);
        if (transNode != null)
        {
            transNode.order = getNewLowPriority();
        }
        return transNode;
    }

    /**
     * 根据不同的任务类型来生成队列识别的key
     *
     * @param transTaskInfo transTaskInfo
     * @return 队列key
     */
    protected int genTransQueueKey(TransNode transTaskInfo)
    {
        // Default key. Download types map to 0, upload types to 1, downloadURL to 5, shoot to 6,
        // safeBoxDownload to 7, safeBoxUpload to 8 and safeBoxShoot to 9. Any other type falls
        // through to its mode: photo gives 2, video 3, application 4, and anything else stays 0,
        // which shares the download queue.
        int key = 0;

        TransNode.Type transType = transTaskInfo.type;
        if (transType == TransNode.Type.download || transType == TransNode.Type.groupShareDownload)
        {
            key = 0;
        }
        else if (transType == TransNode.Type.upload || transType == TransNode.Type.groupShareUpload)
        {
            key = 1;
        }
        else if (transType == TransNode.Type.downloadURL)
        {
            key = 5;
        }
        else if (transType == TransNode.Type.shoot)
        {
            key = 6;
        }
        else if (transType == TransNode.Type.safeBoxUpload)
        {
            key = 8;
        }
        else if (transType == TransNode.Type.safeBoxDownload)
        {
            key = 7;
        }
        else if (transType == TransNode.Type.safeBoxShoot)
        {
            key = 9;
        }
        else
        {
            // 备份，相册，视频，普通上传
            FileNode.Type fileTaskNodeType = transTaskInfo.mode;

            if (fileTaskNodeType == FileNode.Type.photo)
            {
                key = 2;
            }
            else if (fileTaskNodeType == FileNode.Type.video)
            {
                key = 3;
            }
            else if (fileTaskNodeType == FileNode.Type.application)
            {
                key = 4;
            }
        }

        return key;
    }

    synchronized public TransNode[] getCurTaskLst()
    {
        // Fresh array of the current node references, sorted by TransNode's own ordering; later
        // map changes do not alter it.
        TransNode[] taskInfoList = getCurIdList().values().toArray(new TransNode[getCurIdList().size()]);
        Arrays.sort(taskInfoList);

        return taskInfoList;
    }

    /**
     * 根据任务状态获取任务列表.
     *
     * @param statusType statusType
     * @return 对应状态的任务列表
     */
    synchronized public TransNode[] getCurTaskLstByStatus(McsStatus statusType)
    {
        // Matches status by identity, so a status no task holds yields an empty array, never null.
        List<TransNode> taskList = new ArrayList<TransNode>();

        Set<Entry<String, TransNode>> taskSet = getCurIdList().entrySet();
        for (Entry<String, TransNode> entry : taskSet)
        {
            TransNode taskNode = entry.getValue();
            if (taskNode.status == statusType)
            {
                taskList.add(taskNode);
            }
        }

        TransNode[] taskArray = taskList.toArray(new TransNode[taskList.size()]);
        Arrays.sort(taskArray);

        return taskArray;
    }

    synchronized public long getNewHighPriority()
    {
        // When no task is tracked, both counters restart at BASE_PRIORITY, so values start again
        // from zero once everything has been removed.
        if (getCurIdList().isEmpty())
        {
            curLowPriority = BASE_PRIORITY;
            curHighPriority = BASE_PRIORITY;
        }

        // Post-decrement: after a reset, successive calls return 0, -1, -2, and curHighPriority
        // ends one below the last value returned.
        return curHighPriority--;
    }

    synchronized public long getNewLowPriority()
    {
        if (getCurIdList().isEmpty())
        {
            curLowPriority = BASE_PRIORITY;
            curHighPriority = BASE_PRIORITY;
        }

        // Post-increment: after a reset, successive calls return 0, 1, 2; a first high call and a
        // first low call after a reset both return 0.
        return curLowPriority++;
    }

    public int getTaskNumByStatus(McsStatus status)
    {
        int taskNum = 0;

        // Unlike getCurTaskLstByStatus, this is not synchronized and walks the live entry set of
        // the id map.
        Set<Entry<String, TransNode>> taskSet = getCurIdList().entrySet();
        for (Entry<String, TransNode> entry : taskSet)
        {
            TransNode taskNode = entry.getValue();
            if (taskNode.status == status)
            {
                taskNum++;
            }
        }

        return taskNum;
    }

    public TransNode getTransNodeByID(String id)
    {
        return getCurIdList().get(id);
    }

    /**
     * 获取正在传输的任务数
     *
     * @param transType transType
     * @return 正在传输的任务数
     */
    public int getTransportingTaskNum(int transType)
    {
        // transType is compared with genTransQueueKey, so callers pass a queue key (such as 5 for
        // URL downloads) rather than a TransNode.Type. Running, waitting and pendding all count as
        // transporting.
        int count = 0;
        Set<Entry<String, TransNode>> taskSet = getCurIdList().entrySet();
        for (Entry<String, TransNode> entry : taskSet)
        {
            TransNode node = entry.getValue();

            if (node.status == McsStatus.running || node.status == McsStatus.waitting
                    || node.status == McsStatus.pendding)
            {
                if (genTransQueueKey(node) == transType)
                {
                    count++;
                }
            }
        }
        return count;
    }

    synchronized public TransNode increaseTaskPriority(String transID)
    {
        TransNode transNode = getCurIdList().get(transID);
        if (transNode != null)
        {
            // Pulls the node ahead of others with the next high-priority value; an unknown id
            // returns null.
            transNode.order = getNewHighPriority();
        }

        return transNode;
    }

    /**
     * 根据当前任务列表中首尾任务的order，重置最高和最低优先级
     */
    synchronized public void init()
    {
        // Rebuilds the counters from the sorted list, taking the first element's order as the high
        // bound and the last element's as the low bound; an empty list leaves them unchanged.
        // Because the getters return the current value before moving it, the next values handed
        // out equal those existing orders.
        TransNode[] taskList = getCurTaskLst();
        if (taskList != null && taskList.length > 0)
        {
            curHighPriority = taskList[0].order;
            curLowPriority = taskList[taskList.length - 1].order;
        }
    }

    public boolean isTaskExist(String transID)
    {
        return getCurIdList().containsKey(transID);
    }

    synchronized public TransNode removeTaskFromQueue(String transID)
    {
        // An unknown id returns null before any queue is touched.
        TransNode taskInfo = getCurIdList().remove(transID);
        if (taskInfo == null)
        {
            return null;
        }
        // Marked canceled so that any holder of this node sees the change, such as a task whose
        // callback checks for canceled.
        taskInfo.status = McsStatus.canceled;
        BlockingQueue<TransNode> tasks = waitingTasks.get(genTransQueueKey(taskInfo));
        Iterator<TransNode> iter = tasks.iterator();
        // Removes every queue entry with this id, including duplicates left by repeated adds.
        while (iter.hasNext())
        {
            TransNode node = iter.next();
            if (transID.equals(node.id))
            {
                iter.remove();
            }
        }
        return taskInfo;
    }

    synchronized public TransNode updateTaskProgress(String transID, long completeSize)
    {
        TransNode progressTaskNode = getCurIdList().get(transID);
        if (progressTaskNode != null)
        {
            progressTaskNode.completeSize = completeSize;
        }

        return progressTaskNode;
    }

    synchronized public TransNode updateTaskStatus(String transID, McsStatus status)
    {
        TransNode transTaskNode = getCurIdList().get(transID);
        if (transTaskNode != null)
        {
            transTaskNode.status = status;
        }

        return transTaskNode;
    }

    synchronized public TransNode updateTaskStatusAndPriority(String transID, McsStatus status)
    {
        TransNode transNode = getCurIdList().get(transID);
        if (transNode != null)
        {
            // Unlike updateTaskStatus, this also re-ranks the node through the config-driven rules
            // in changeStatus.
            changeStatus(transNode, status);
        }
        return transNode;
    }

}
