/*
 * Keeps music backup transfer tasks in one queue and decides which of them may start, building on
 * the task-center logic it inherits. getTaskToRun reads the dispatcher's running-task count and
 * passes it to getUploadTaskToRun, which picks waiting nodes until the inherited total check or
 * maxUploadTaskNum stops it. Because genTransQueueKey returns the same key for every node, every
 * method reads the same entry of the inherited waitingTasks map, alongside the single id map
 * shared by the singleton.
 */
package com.chinamobile.mcloud.client.logic.backup.music;

import com.chinamobile.mcloud.client.utils.LogUtil;
import com.huawei.mcs.transfer.base.constant.McsStatus;
import com.huawei.mcs.transfer.file.node.FileNode;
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

public class MusicTaskCenter extends TransTaskInfoCenter {
    private static final String TAG = "MusicTaskCenter";

    /**
     * Id-to-node map returned by getCurIdList; as a ConcurrentHashMap its iterators never throw
     * ConcurrentModificationException, so filterTaskByTypes can remove entries while iterating.
     */
    private Map<String, TransNode> idTransNodeMap = new ConcurrentHashMap<String, TransNode>();

    /**
     * Cap on running nodes in this queue; public and mutable, default 1, so by default no waiting
     * node is picked while another is running.
     */
    public int maxUploadTaskNum = 1;

    public static MusicTaskCenter getInstance() {
        return MusicTaskCenter.InstanceHolder.instance;
    }

    /**
     * The holder class is initialized on the first getInstance call, which creates the instance
     * lazily and, under JVM class-initialization rules, only once.
     */
    private static class InstanceHolder {
        private static MusicTaskCenter instance = new MusicTaskCenter();
    }

    private int getUploadTaskNum() {
        BlockingQueue<TransNode> localQueue = waitingTasks.get(genTransQueueKey(null));
        int uploadTaskNum = 0;

        if (localQueue == null || localQueue.isEmpty()) {
            return uploadTaskNum;
        }

        for (TransNode node : localQueue) {
            if (node.status == McsStatus.running) {
                uploadTaskNum++;
            }
        }
        return uploadTaskNum;
    }

    private List<TransNode> getUploadTaskToRun(int curRunningTaskNum) {
        List<TransNode> nodes = new ArrayList<TransNode>();
        BlockingQueue<TransNode> localQueue = waitingTasks.get(genTransQueueKey(null));

        if (localQueue == null || localQueue.isEmpty()) {
            return nodes;
        }

        int uploadTaskNum = getUploadTaskNum();

        for (TransNode node : localQueue) {
            // curRunningTaskNum is a local int copy, so incrementing it below counts this pass's
            // picks without changing the caller's value.
            if (checkTotalTaskNum(curRunningTaskNum)) {
                Logger.i(TAG, "transTask, getUploadTaskToRun, curRunningTaskNum over MaxNum");
                break;
            }

            // With maxUploadTaskNum 1: if one node is already running, uploadTaskNum starts at 1
            // and the loop breaks before picking anything; if none is running, the first waiting
            // node is taken, the count becomes 1, and the next iteration breaks.
            if (uploadTaskNum >= maxUploadTaskNum) {
                Logger.i(TAG, "transTask, getUploadTaskToRun, maxUploadTaskNum over MaxNum, maxUploadTaskNum = " + uploadTaskNum);
                break;
            }

            if (node.status == McsStatus.waitting) {
                nodes.add(node);
                uploadTaskNum++;
                curRunningTaskNum++;
            }
        }

        return nodes;
    }

    @Override
    protected int genTransQueueKey(TransNode node) {
        return 13;
    }

    @Override
    protected Map<String, TransNode> getCurIdList() {
        return idTransNodeMap;
    }

    /**
     * get low priority running task
     */
    public TransNode getLowPriorityRunTask(TransNode.Type type) {
        List<TransNode> nodes = new ArrayList<TransNode>();
        int key = genTransQueueKey(null);
        BlockingQueue<TransNode> localQueue = waitingTasks.get(key);
        if (localQueue == null || localQueue.isEmpty()) {
            return null;
        }

        for (TransNode node : localQueue) {
            if (node.status == McsStatus.running) {
                nodes.add(node);
            }
        }

        // Only backup requests get a result, and only once the running nodes reach the cap; the
        // last running node in queue iteration order is returned, e.g. with cap 1 and running
        // nodes A then B, it returns B.
        if (type == TransNode.Type.backup && nodes.size() >= maxUploadTaskNum) {
            return nodes.get(nodes.size()-1);
        }
        return null;
    }

    public List<TransNode> getTaskToRun() {
        List<TransNode> nodes = new ArrayList<TransNode>();
        int totalRunningTaskNum = TransTaskDispatcher.getCurRunningTaskNum();

        List<TransNode> uploadTaskList = getUploadTaskToRun(totalRunningTaskNum);
        totalRunningTaskNum += uploadTaskList.size();
        nodes.addAll(uploadTaskList);
        return nodes;
    }

    /**
     * filter task by task type
     */
    public void filterTaskByTypes(List<FileNode.Type> transTypes) {
        BlockingQueue<TransNode> localQueue = waitingTasks.get(genTransQueueKey(null));
        if (localQueue != null && !localQueue.isEmpty()) {
            Iterator<TransNode> iterator = localQueue.iterator();
            while (iterator != null && iterator.hasNext()) {
                TransNode node = iterator.next();
                if (node == null) {
                    continue;
                }
                FileNode file = node.file;
                if (file == null) {
                    continue;
                }
                // A match leaves the queue and its id leaves the id map in the same step, keeping
                // both in step for queued nodes.
                if (transTypes.contains(file.type)) {
                    String transNodeId = node.id;
                    iterator.remove();
                    getCurIdList().remove(transNodeId);
                }
            }
        }

        Map<String, TransNode> taskIdList = getCurIdList();
        if (taskIdList != null && !taskIdList.isEmpty()) {
            // Second pass catches nodes of the filtered types that are in the id map but were not
            // found in the queue.
            Iterator<Map.Entry<String, TransNode>> iterator = taskIdList.entrySet().iterator();
            while (iterator != null && iterator.hasNext()) {
                Map.Entry<String, TransNode> node = iterator.next();
                if (node == null) {
                    continue;
                }

                TransNode transNode = node.getValue();
                if(transNode != null ){
                    FileNode fileNode = transNode.file;
                    if(fileNode != null && transTypes.contains(fileNode.type)){
                        String transNodeId = transNode.id;
                        iterator.remove();
                    }
                }
            }

        } else {
            // Also reached when the first pass removed every entry, so this log does not by itself
            // mean nothing was queued.
            LogUtil.i(TAG, "music backup filterTaskByTypes task center is empty");
        }
    }
}
