/*
 * Eagerly created singleton that holds bak transfer nodes by id and chooses which queued nodes may
 * start. The inherited waitingTasks map holds one queue per key: photo 2, video 3, application 4.
 * Running nodes stay in these queues, so running counts are taken by scanning them.
 * getBakTaskToRun asks photo, then video, then application for candidates, passing along a growing
 * running count. Earlier modes therefore take the global capacity first, and each mode also has
 * its own cap of 2, 2 and 1.
 */
package com.huawei.mcs.transfer.trans.task.info;

import com.huawei.mcs.transfer.base.constant.McsStatus;
import com.huawei.mcs.transfer.file.node.FileNode.Type;
import com.huawei.mcs.transfer.trans.node.TransNode;
import com.huawei.tep.utils.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;

public class BakTaskInfoCenter extends TransTaskInfoCenter {
    private static final int MAX_APP_TASK_NUM = 1;
    private static final int MAX_PHOTO_TASK_NUM = 2;
    private static final int MAX_VIDEO_TASK_NUM = 2;
    private static final String TAG = "BakTaskInfoCenter";
    private static BakTaskInfoCenter instance = new BakTaskInfoCenter();
    /**
     * Concurrent map so readers outside the synchronized methods can iterate it while nodes are
     * added or removed.
     */
    private Map<String, TransNode> idTransNodeMap = new ConcurrentHashMap();

    private BakTaskInfoCenter() {
    }

    public static synchronized BakTaskInfoCenter getInstance() {
        return instance;
    }

    protected Map<String, TransNode> getCurIdList() {
        return this.idTransNodeMap;
    }

    /**
     * Cancels the node and clears the whole queue for its mode's key, not only this node.
     */
    public synchronized TransNode removeAllTaskFromQueue(String id) {
        TransNode transInfo = this.idTransNodeMap.remove(id);
        if (transInfo == null) {
            return null;
        }
        transInfo.status = McsStatus.canceled;
        BlockingQueue<TransNode> queue = waitingTasks.get(genTransQueueKey(transInfo));
        queue.clear();
        return transInfo;
    }

    /**
     * Returns the most recently queued running node of the mode once that mode is at its cap,
     * otherwise null. Example: video with two running nodes returns the second; with one it
     * returns null.
     */
    public synchronized TransNode getLowPriorityRunTask(Type bakFolderType) {
        List<TransNode> tasks = new ArrayList();
        BlockingQueue<TransNode> queue = waitingTasks.get(getTransQueueKeyByMode(bakFolderType));
        if (!(queue == null || queue.isEmpty())) {
            for (TransNode transNode : queue) {
                if (transNode.mode == bakFolderType && transNode.status == McsStatus.running) {
                    tasks.add(transNode);
                }
            }
            if (bakFolderType == Type.application && tasks.size() >= MAX_APP_TASK_NUM) {
                return tasks.get(tasks.size() - 1);
            } else if (bakFolderType == Type.video && tasks.size() >= MAX_VIDEO_TASK_NUM) {
                return tasks.get(tasks.size() - 1);
            } else if (bakFolderType != Type.photo || tasks.size() < MAX_PHOTO_TASK_NUM) {
                return null;
            } else {
                return tasks.get(tasks.size() - 1);
            }
        }
        return null;
    }

    private int getRunningTaskNumByMode(Type mode) {
        BlockingQueue<TransNode> queue = waitingTasks.get(getTransQueueKeyByMode(mode));
        int currentRunNum = 0;
        if (!(queue == null || queue.isEmpty())) {
            Iterator it = queue.iterator();
            while (it.hasNext()) {
                TransNode transNode = (TransNode) it.next();
                if (transNode.mode == mode && transNode.status == McsStatus.running) {
                    currentRunNum++;
                }
            }
        }
        return currentRunNum;
    }

    /**
     * Unknown modes fall back to the photo key 2.
     */
    private int getTransQueueKeyByMode(Type mode) {
        if (mode == Type.photo) {
            return 2;
        }
        if (mode == Type.video) {
            return 3;
        }
        if (mode == Type.application) {
            return 4;
        }
        return 2;
    }

    /**
     * Only waitting photo nodes qualify, while video and app also accept pendding. The parameter
     * is a local copy; the caller adds the returned size itself.
     */
    private List<TransNode> getPhotoTaskToRun(int curRunningTaskNum) {
        List<TransNode> photoTasks = new ArrayList();
        BlockingQueue<TransNode> queue = waitingTasks.get(2);
        if (queue == null || queue.isEmpty()) {
            return photoTasks;
        }
        int curPhotoTaskNum = getRunningTaskNumByMode(Type.photo);
        Iterator it = queue.iterator();
        while (it.hasNext()) {
            TransNode transNode = (TransNode) it.next();
            // Caps are checked before each node, so the scan stops as soon as either cap is hit.
            // Example: one photo node running and two waiting ones: the first is taken (count 2),
            // then the loop returns at the cap.
            if (checkTotalTaskNum(curRunningTaskNum)) {
                Logger.i(TAG, "transTask, getPhotoTaskToRun, curRunningTaskNum over MaxNum");
                return photoTasks;
            } else if (curPhotoTaskNum >= MAX_PHOTO_TASK_NUM) {
                Logger.i(TAG, "transTask, getPhotoTaskToRun, curPhotoTaskNum over MaxNum, curPhotoTaskNum = " + curPhotoTaskNum);
                return photoTasks;
            } else if (transNode.status == McsStatus.waitting) {
                photoTasks.add(transNode);
                curPhotoTaskNum++;
                curRunningTaskNum++;
            }
        }
        return photoTasks;
    }

    private List<TransNode> getVideoTaskToRun(int curRunningTaskNum) {
        List<TransNode> videoTasks = new ArrayList();
        BlockingQueue<TransNode> queue = waitingTasks.get(3);
        if (queue == null || queue.isEmpty()) {
            return videoTasks;
        }
        int curVideoTaskNum = getRunningTaskNumByMode(Type.video);
        Iterator it = queue.iterator();
        while (it.hasNext()) {
            TransNode transNode = (TransNode) it.next();
            if (checkTotalTaskNum(curRunningTaskNum)) {
                Logger.i(TAG, "transTask, getVideoTaskToRun, curRunningTaskNum over MaxNum");
                return videoTasks;
            } else if (curVideoTaskNum >= MAX_VIDEO_TASK_NUM) {
                Logger.i(TAG, "transTask, getVideoTaskToRun, curVideoTaskNum over MaxNum, curVideoTaskNum = " + curVideoTaskNum);
                return videoTasks;
            } else if (transNode.status == McsStatus.waitting || transNode.status == McsStatus.pendding) {
                videoTasks.add(transNode);
                curVideoTaskNum++;
                curRunningTaskNum++;
            }
        }
        return videoTasks;
    }

    private List<TransNode> getAppTaskToRun(int curRunningTaskNum) {
        List<TransNode> appTasks = new ArrayList();
        BlockingQueue<TransNode> queue = waitingTasks.get(4);
        if (queue == null || queue.isEmpty()) {
            return appTasks;
        }
        int curAppTaskNum = getRunningTaskNumByMode(Type.application);
        Iterator it = queue.iterator();
        while (it.hasNext()) {
            TransNode transNode = (TransNode) it.next();
            if (checkTotalTaskNum(curRunningTaskNum)) {
                Logger.i(TAG, "transTask, getAppTaskToRun, curRunningTaskNum over MaxNum");
                return appTasks;
            } else if (curAppTaskNum >= MAX_APP_TASK_NUM) {
                Logger.i(TAG, "transTask, getAppTaskToRun, curAppTaskNum over MaxNum, curAppTaskNum = " + curAppTaskNum);
                return appTasks;
            } else if (transNode.status == McsStatus.waitting || transNode.status == McsStatus.pendding) {
                appTasks.add(transNode);
                curAppTaskNum++;
                curRunningTaskNum++;
            }
        }
        return appTasks;
    }

    /**
     * Candidates are only returned, not marked running. Calling this twice before they start can
     * return the same nodes again.
     */
    public synchronized List<TransNode> getBakTaskToRun() {
        List<TransNode> bakTasks;
        bakTasks = new ArrayList();
        int curRunningTaskNum = TransTaskDispatcher.getCurRunningTaskNum();
        List<TransNode> photoTasks = getPhotoTaskToRun(curRunningTaskNum);
        // Adding each list's size keeps the global cap shared, so video and app see the slots
        // photo just took.
        curRunningTaskNum += photoTasks.size();
        List<TransNode> videoTasks = getVideoTaskToRun(curRunningTaskNum);
        curRunningTaskNum += videoTasks.size();
        List<TransNode> appTasks = getAppTaskToRun(curRunningTaskNum);
        curRunningTaskNum += appTasks.size();
        bakTasks.addAll(photoTasks);
        bakTasks.addAll(videoTasks);
        bakTasks.addAll(appTasks);
        return bakTasks;
    }
}
