/*
 * Keeps one recovery transfer queue on top of TransTaskInfoCenter and decides which of its waiting
 * nodes may start. Every node maps to the same queue key, so each count and pick reads the same
 * BlockingQueue from the inherited waitingTasks map. getTaskToRun takes the dispatcher's running
 * count, counts the nodes in the queue that are already running, then admits waiting nodes in
 * queue order until the inherited total check or maxUploadTaskNum stops it. getLowPriorityRunTask
 * hands back the last running node when a migrateRestore request finds the running slots full.
 */
package com.chinamobile.mcloud.client.cloudmigrate.logic.recover.common;

import com.huawei.mcs.transfer.base.constant.McsStatus;
import com.huawei.mcs.transfer.trans.node.TransNode;
import com.huawei.mcs.transfer.trans.task.info.TransTaskDispatcher;
import com.huawei.mcs.transfer.trans.task.info.TransTaskInfoCenter;
import com.huawei.tep.utils.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 恢复任务中心
 */
public class RecoverTaskCenter extends TransTaskInfoCenter {
    private static final String TAG = "RecoverTaskCenter";
    /**
     * A ConcurrentHashMap returned as-is by getCurIdList, so the base class works on this instance
     * and not on a copy.
     */
    private Map<String, TransNode> idTransNodeMap;
    /**
     * Limit on nodes running at once in the queue; public, and 1 at start, so by default one node
     * runs and the next waiting node is held back.
     */
    public int maxUploadTaskNum;

    public RecoverTaskCenter() {
        this.idTransNodeMap = new ConcurrentHashMap();
        this.maxUploadTaskNum = 1;
    }

    /**
     * Holder idiom: the JVM builds instance the first time getInstance touches InstanceHolder,
     * once, with no explicit locking.
     */
    private static class InstanceHolder {
        private static RecoverTaskCenter instance = new RecoverTaskCenter();

        private InstanceHolder() {
        }
    }

    public static RecoverTaskCenter getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Walks the whole shared queue and counts nodes whose status is running; gives 0 when the
     * queue is missing or empty.
     */
    private int getUploadTaskNum() {
        int uploadTaskNum = 0;
        BlockingQueue<TransNode> blockingQueue = waitingTasks.get(genTransQueueKey(null));
        if (blockingQueue != null && !blockingQueue.isEmpty()) {
            Iterator it = blockingQueue.iterator();
            while (it.hasNext()) {
                if (((TransNode) it.next()).status == McsStatus.running) {
                    uploadTaskNum++;
                }
            }
        }
        return uploadTaskNum;
    }

    @Override  // com.huawei.mcs.transfer.trans.task.info.TransTaskInfoCenter
    protected Map<String, TransNode> getCurIdList() {
        return this.idTransNodeMap;
    }

    /**
     * Gathers the running nodes in queue order. It returns the last one gathered only for
     * migrateRestore when their count is at or above maxUploadTaskNum, and returns null otherwise.
     * Example: limit 1, queue [running A, waiting B] returns A.
     */
    public TransNode getLowPriorityRunTask(TransNode.Type type) {
        List<TransNode> lowRunningNodes = new ArrayList<>();
        BlockingQueue<TransNode> blockingQueue = waitingTasks.get(genTransQueueKey(null));
        if (blockingQueue != null && !blockingQueue.isEmpty()) {
            for (TransNode transNode : blockingQueue) {
                if (transNode.status == McsStatus.running) {
                    lowRunningNodes.add(transNode);
                }
            }
            if (type == TransNode.Type.migrateRestore && lowRunningNodes.size() >= maxUploadTaskNum) {
                return lowRunningNodes.get(lowRunningNodes.size() - 1);
            }
        }
        return null;
    }

    /**
     * Passes the dispatcher's current running count to the private overload and returns the picks
     * in a new list.
     */
    public List<TransNode> getTaskToRun() {
        List<TransNode> taskToRun = new ArrayList<>();
        List<TransNode> runList = getTaskToRun(TransTaskDispatcher.getCurRunningTaskNum());
        runList.size();
        taskToRun.addAll(runList);
        return taskToRun;
    }

    /**
     * Example: limit 1, nothing running, queue [waiting A, waiting B]: uploadTaskNum is 0, so A is
     * admitted and both counters go up by one, then the limit check breaks the loop before B.
     * Nodes in other states use no slot.
     */
    private List<TransNode> getTaskToRun(int curRunningTaskNum) {
        List<TransNode> runList = new ArrayList<>();
        BlockingQueue<TransNode> lows = waitingTasks.get(genTransQueueKey(null));
        if (lows == null || lows.isEmpty()) {
            return runList;
        }
        int uploadTaskNum = getUploadTaskNum();
        for (TransNode node : lows) {
            // Checked first on each pass, against the dispatcher count plus the nodes admitted so
            // far.
            if (checkTotalTaskNum(curRunningTaskNum)) {
                Logger.i(TAG, "transTask, getTaskToRun, curRunningTaskNum over MaxNum");
                break;
            }
            if (uploadTaskNum >= this.maxUploadTaskNum) {
                Logger.i(TAG, "transTask, getTaskToRun, maxUploadTaskNum over MaxNum, maxUploadTaskNum = " + uploadTaskNum);
                break;
            }
            // Only waiting nodes are picked; they stay in the queue and their status is not
            // changed here.
            if (node.status == McsStatus.waitting) {
                runList.add(node);
                uploadTaskNum++;
                curRunningTaskNum++;
            }
        }
        return runList;
    }

    @Override  // com.huawei.mcs.transfer.trans.task.info.TransTaskInfoCenter
    protected int genTransQueueKey(TransNode node) {
        // The same key for every node, null included, so all nodes share one queue and the lookups
        // above can pass null.
        return 12;
    }
}
