/*
 * Schedules album and video backup uploads as a single shared instance built on
 * TransTaskInfoCenter. Every task of this center sits in one waiting queue, because
 * genTransQueueKey returns the same key for any node, and the id map records each task of the
 * current backup. getTaskToRun reads the dispatcher's running count and picks waiting tasks up to
 * the upload cap in maxUploadTaskNum. getLowPriorityRunTask returns a running task when that cap
 * is already full for a new backup task. filterTaskByTypes drops tasks of given file types from
 * both the queue and the map.
 */
package com.chinamobile.mcloud.client.cloudmigrate.logic.backup;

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

public class AlbumAndVideoTaskCenter extends TransTaskInfoCenter {
    private static final String TAG = "AlbumAndVideoTaskCenter";

    public static AlbumAndVideoTaskCenter getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The holder class delays creating the instance until getInstance first touches it, and JVM
     * class initialization yields exactly one shared instance.
     */
    private static class InstanceHolder {
        private static AlbumAndVideoTaskCenter instance = new AlbumAndVideoTaskCenter();
    }

    /**
     * Keyed by task id. getCurIdList hands out this same map, and filterTaskByTypes removes
     * entries from it directly.
     */
    private Map<String, TransNode> idTransNodeMap = new ConcurrentHashMap<String, TransNode>(); //记录本次上传备份文件所有的任务
    /**
     * Cap on upload tasks in the running state at once. getUploadTaskToRun and
     * getLowPriorityRunTask both compare against it, and being public it can be changed from
     * outside.
     */
    public int maxUploadTaskNum = 2;

    @Override
    protected Map<String, TransNode> getCurIdList() {
        return idTransNodeMap;
    }

    /**
     * Counts the tasks in the shared queue whose status is running. An absent or empty queue gives
     * 0.
     */
    private int getUploadTaskNum() {
        int taskNum = 0;
        int type = genTransQueueKey(null);
        BlockingQueue<TransNode> queue = waitingTasks.get(type);

        if (queue == null || queue.isEmpty()) {
            return 0;
        }
        Iterator<TransNode> iterator = queue.iterator();
        while (iterator.hasNext()) {
            TransNode task = iterator.next();
            if (task.status == McsStatus.running) {
                taskNum++;
            }
        }
        return taskNum;
    }

    private List<TransNode> getUploadTaskToRun(int curRunningTaskNum) {
        List<TransNode> taskList = new ArrayList<TransNode>();
        int type = genTransQueueKey(null);
        BlockingQueue<TransNode> queue = waitingTasks.get(type);
        if (queue == null || queue.isEmpty()) {
            return taskList;
        }
        // This local count shadows the field. It starts at the number already running and grows
        // with each pick, so with 1 running and a cap of 2, one waiting task is taken and the next
        // iteration breaks.
        int maxUploadTaskNum = getUploadTaskNum();
        Iterator<TransNode> uiterator = queue.iterator();
        while (uiterator.hasNext()) {
            TransNode task = uiterator.next();
            // Checked before each task, so the inherited total limit ends selection even when
            // upload slots remain. curRunningTaskNum is raised per pick so this check also counts
            // the tasks chosen here.
            if (checkTotalTaskNum(curRunningTaskNum)) {
                Logger.i(TAG, "transTask, getUploadTaskToRun, curRunningTaskNum over MaxNum");
                break;
            }
            if (maxUploadTaskNum >= this.maxUploadTaskNum) {
                Logger.i(TAG, "transTask, getUploadTaskToRun, maxUploadTaskNum over MaxNum, maxUploadTaskNum = " + maxUploadTaskNum);
                break;
            }
            // Only waiting tasks are chosen. Tasks in other states are passed over without using a
            // slot.
            if (task.status == McsStatus.waitting) {
                taskList.add(task);
                maxUploadTaskNum++;
                curRunningTaskNum++;
            }
        }
        return taskList;
    }

    /**
     * 过滤任务操作
     *
     * @param types 需要移除的文件类型
     */
    public void filterTaskByTypes(List<FileNode.Type> types) {
        BlockingQueue<TransNode> queue = waitingTasks.get(genTransQueueKey(null));
        if (queue != null && !queue.isEmpty()) {
            for (Iterator<TransNode> it = queue.iterator(); (it != null && it.hasNext()); ) {
                TransNode node = it.next();
                if (node == null) continue;
                FileNode file = node.file;
                if (file == null) continue;
                // Removal goes through the iterator so the queue walk stays valid, and the id is
                // dropped from the map in the same step.
                if (types.contains(file.type)) {
                    String id = node.id;
                    it.remove();
                    getCurIdList().remove(id);
                }
            }
        }

        // The second pass removes any remaining map entries of those types, covering tasks the
        // queue walk did not find.
        Map<String, TransNode> transNodeMap = getCurIdList();
        if (transNodeMap != null && !transNodeMap.isEmpty()) {
            for (Iterator<Map.Entry<String, TransNode>> it = transNodeMap.entrySet().iterator(); (it != null && it.hasNext()); ) {
                Map.Entry<String, TransNode> entry = it.next();
                if (entry == null) continue;
                TransNode transNode = entry.getValue();
                if (transNode == null) continue;
                FileNode file = transNode.file;
                if (file == null) continue;
                if (types.contains(file.type)) {
                    it.remove();
                }
            }
        } else {
            LogUtil.i(TAG, "album an dvideo backup filterTaskByTypes task center is empty");
        }

    }

    /**
     * Collects running tasks in queue order. Only when the new task is an album-and-video backup
     * and that count has reached the cap does it return the last one collected; for example, a cap
     * of 2 with two running returns the second. Otherwise it returns null.
     */
    public TransNode getLowPriorityRunTask(TransNode.Type addTaskType) {
        List<TransNode> runningTasks = new ArrayList<>();
        int type = genTransQueueKey(null);
        BlockingQueue<TransNode> queue = waitingTasks.get(type);
        if (queue == null || queue.isEmpty()) {
            return null;
        }
        Iterator<TransNode> uiterator = queue.iterator();
        while (uiterator.hasNext()) {
            TransNode task = uiterator.next();
            if (task.status == McsStatus.running) {
                runningTasks.add(task);
            }
        }
        //相册视频备份任务且运行中的上传任务已达上限时，返回最后一个运行中的任务
        if (addTaskType == TransNode.Type.albumAndVideoBackUp && runningTasks.size() >= maxUploadTaskNum) {
            return runningTasks.get(runningTasks.size() - 1);
        }
        return null;
    }

    /**
     * Reads the dispatcher's overall running count and passes it to getUploadTaskToRun, returning
     * its picks in a new list.
     */
    public List<TransNode> getTaskToRun() {
        List<TransNode> resultTasks = new ArrayList<>();
        int curRunningTaskNum = TransTaskDispatcher.getCurRunningTaskNum();
        //相册任务
        List<TransNode> selectTasks = getUploadTaskToRun(curRunningTaskNum);
        int selectSize = selectTasks.size();
        resultTasks.addAll(selectTasks);
        return resultTasks;
    }

    @Override
    protected int genTransQueueKey(TransNode transNode) {
        return 11;
    }

}
