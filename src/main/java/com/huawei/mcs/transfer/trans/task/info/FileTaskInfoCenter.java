/*
 * Chooses which queued cloud file transfers to start next, and groups group-share nodes by batch
 * id. getFileTaskToRun fills free slots in a fixed order: first the download queue at key 0, then
 * the upload queue at key 1, then the shoot queue at key 6 of the inherited waitingTasks map. Each
 * step gets a running count raised by what the earlier steps picked, so downloads get first claim
 * on the overall limit. getLowPriorityRunTask names a running transfer once a kind's slots are
 * full.
 */
package com.huawei.mcs.transfer.trans.task.info;

import android.text.TextUtils;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.transfer.base.constant.McsStatus;
import com.huawei.mcs.transfer.trans.node.TransNode;
import com.huawei.tep.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;

public class FileTaskInfoCenter extends TransTaskInfoCenter {
    private static final String TAG = "FileTaskInfoCenter";

    /**
     * Built eagerly when the class loads, so the constructor and its config read run once.
     */
    private static FileTaskInfoCenter instance = new FileTaskInfoCenter();
    /**
     * Returned from getCurIdList, so id lookups made through the TransTaskInfoCenter logic use
     * this map and not the safebox center's.
     */
    protected  Map<String, TransNode> idTransNodeMap = new ConcurrentHashMap<>();

    /**
     * Both limits start at 1 and change only in the constructor. Volatile makes that write visible
     * to threads that later run the selection methods.
     */
    private static volatile int maxDownloadTaskNum = 1;
    private static volatile int maxUploadTaskNum = 1;

    private FileTaskInfoCenter(){
        // Download and upload limits take the same config value. A value that is not a whole
        // number makes Integer.valueOf throw while the singleton is created.
        if (McsConfig.getObject("HiCloud_FileTask_Threads") != null) {
            maxDownloadTaskNum = Integer.valueOf(McsConfig.get("HiCloud_FileTask_Threads"));
            maxUploadTaskNum = Integer.valueOf(McsConfig.get("HiCloud_FileTask_Threads"));

            Logger.d(TAG, "FileTaskInfoCenter, maxDownloadTaskNum = " + maxDownloadTaskNum + "; maxUploadTaskNum = " + maxUploadTaskNum);
        }
    }

    public static synchronized FileTaskInfoCenter getInstance() {
        return instance;
    }

    @Override
    protected Map<String, TransNode> getCurIdList() {
       return idTransNodeMap;
    }

    /**
     * Synchronized so selections run one at a time. Example: the dispatcher reports 1 running and
     * the download step picks 1, so the upload step starts from 2. The shoot step then starts from
     * 2 plus the uploads picked.
     */
    public synchronized List<TransNode> getFileTaskToRun() {
        List<TransNode> resultList = new ArrayList<>();

        int curRunningTaskNum = TransTaskDispatcher.getCurRunningTaskNum();
        List<TransNode> downloadTasklist = getDownloadTaskToRun(curRunningTaskNum);
        curRunningTaskNum += downloadTasklist.size();

        List<TransNode> uploadTasklist = getUploadTaskToRun(curRunningTaskNum);
        curRunningTaskNum += uploadTasklist.size();

        List<TransNode> shootTasklist = getShootTaskToRun(curRunningTaskNum);
        int shootTaskNum = shootTasklist.size();

        resultList.addAll(downloadTasklist);
        resultList.addAll(uploadTasklist);
        resultList.addAll(shootTasklist);

        return resultList;
    }

    /**
     * Running nodes stay in the same queue as waiting ones, so this count scans the queue for
     * status running. A missing or empty queue gives 0.
     */
    private int getUploadTaskNum() {
        int curUploadTaskNum = 0;

        BlockingQueue<TransNode> uploadWaitingTasks = waitingTasks.get(1);
        if (uploadWaitingTasks != null && !uploadWaitingTasks.isEmpty()) {
            for (TransNode uploadWaitingTask : uploadWaitingTasks) {
                if (uploadWaitingTask.status == McsStatus.running) {
                    curUploadTaskNum++;
                }
            }
        }

        return curUploadTaskNum;
    }

    private int getDownloadTaskNum() {
        int curDownloadTaskNum = 0;

        BlockingQueue<TransNode> downloadWaitingTasks = waitingTasks.get(0);
        if (downloadWaitingTasks != null && !downloadWaitingTasks.isEmpty()) {
            for (TransNode downloadWaittingTask : downloadWaitingTasks) {
                if (downloadWaittingTask.status == McsStatus.running) {
                    curDownloadTaskNum++;
                }
            }
        }

        return curDownloadTaskNum;
    }

    /**
     * The same scan over key 6. It feeds the one-at-a-time cap in getShootTaskToRun.
     */
    private int getShootTaskNum(){
        int curShootTaskNum = 0;

        BlockingQueue<TransNode> shootFileTasks = waitingTasks.get(6);
        if (shootFileTasks != null && !shootFileTasks.isEmpty()) {
            for (TransNode shootTask : shootFileTasks) {
                if (shootTask.status == McsStatus.running) {
                    curShootTaskNum++;
                }
            }
        }

        return curShootTaskNum;
    }

    /**
     * Walks the queue and returns what it has once checkTotalTaskNum reports the overall limit or
     * the count reaches maxDownloadTaskNum. Both checks run before the status check, so a node
     * that is not waitting can still end the walk. Example with a limit of 2 and queue [running,
     * waiting, waiting]: the count starts at 1 and the running node is skipped. The next node is
     * taken, raising the count to 2, and the third pass returns one node.
     */
    private List<TransNode> getDownloadTaskToRun(int curRunningTaskNum) {
        List<TransNode> downloadTasklist = new ArrayList<>();

        BlockingQueue<TransNode> downloadWaitingTasks = waitingTasks.get(0);
        if (downloadWaitingTasks != null && !downloadWaitingTasks.isEmpty()) {
            int curDownloadTaskNum = getDownloadTaskNum();

            for (TransNode downloadTask : downloadWaitingTasks) {
                if (checkTotalTaskNum(curRunningTaskNum)) {
                    Logger.i(TAG, "transTask, getDownloadTaskToRun, curRunningTaskNum over MaxNum");
                    return downloadTasklist;
                }

                if (curDownloadTaskNum >= maxDownloadTaskNum) {
                    Logger.i(TAG, "transTask, getDownloadTaskToRun, curDownloadTaskNum over MaxNum, curDownloadTaskNum = " + curDownloadTaskNum);
                    return downloadTasklist;
                }

                if (downloadTask.status != McsStatus.waitting) {
                    continue;
                }

                downloadTasklist.add(downloadTask);
                curDownloadTaskNum++;
                curRunningTaskNum++;
            }
        }

        return downloadTasklist;
    }

    /**
     * Mirrors getDownloadTaskToRun for key 1, capped by maxUploadTaskNum.
     */
    private List<TransNode> getUploadTaskToRun(int curRunningTaskNum) {
        List<TransNode> uploadTasklist = new ArrayList<>();

        BlockingQueue<TransNode> uploadWaitingTasks = waitingTasks.get(1);
        if (uploadWaitingTasks != null && !uploadWaitingTasks.isEmpty()) {
            int curUploadTaskNum = getUploadTaskNum();

            for (TransNode uploadTask : uploadWaitingTasks) {
                if (checkTotalTaskNum(curRunningTaskNum)) {
                    Logger.i(TAG, "transTask, getUploadTaskToRun, curRunningTaskNum over MaxNum");
                    return uploadTasklist;
                }

                if (curUploadTaskNum >= maxUploadTaskNum) {
                    Logger.i(TAG, "transTask, getUploadTaskToRun, maxUploadTaskNum over MaxNum, maxUploadTaskNum = " + curUploadTaskNum);
                    return uploadTasklist;
                }

                if (uploadTask.status != McsStatus.waitting) {
                    continue;
                }

                uploadTasklist.add(uploadTask);
                curUploadTaskNum++;
                curRunningTaskNum++;
            }
        }

        return uploadTasklist;
    }

    /**
     * Nodes in pendding as well as waitting qualify. With the cap of one, at most one node is
     * returned, and none if a shoot node is already running.
     */
    private List<TransNode> getShootTaskToRun(int curRunningTaskNum) {
        List<TransNode> shootTasklist = new ArrayList<>();

        BlockingQueue<TransNode> waitingShootTasks = waitingTasks.get(6);
        if (waitingShootTasks != null && !waitingShootTasks.isEmpty()) {
            int curShootTaskNum = getShootTaskNum();

            for (TransNode shootTask : waitingShootTasks) {
                if (checkTotalTaskNum(curRunningTaskNum)) {
                    Logger.i(TAG, "transTask, getShootTaskToRun, curRunningTaskNum over MaxNum");
                    return shootTasklist;
                }
                // only one shoot task runs at a time
                if (curShootTaskNum >= 1) {
                    Logger.i(TAG, "transTask, getShootTaskToRun, curShootTaskNum over MaxNum, curShootTaskNum = " + curShootTaskNum);
                    return shootTasklist;
                }

                if (shootTask.status != McsStatus.waitting && shootTask.status != McsStatus.pendding) {
                    continue;
                }

                shootTasklist.add(shootTask);
                curShootTaskNum++;
                curRunningTaskNum++;
            }
        }

        return shootTasklist;
    }

    /**
     * Gives null for a null or empty id and for an unknown batch id.
     */
    public ArrayList<TransNode> getGroupShareTaskList(String taskId) {
        if (TextUtils.isEmpty(taskId)) {
            return null;
        }

        ArrayList<TransNode> curList = null;
        if (idGroupShareTransNodeMap.containsKey(taskId)) {
            curList = idGroupShareTransNodeMap.get(taskId);
        }

        return curList;
    }

    /**
     * Creates the batch list on first use and appends after that. The same node added twice
     * appears twice.
     */
    public synchronized void addGroupShareUploadTaskToList(String taskId, TransNode taskInfo) {
        if (idGroupShareTransNodeMap.containsKey(taskId)) {
            ArrayList<TransNode> list = idGroupShareTransNodeMap.get(taskId);
            list.add(taskInfo);
        } else {
            ArrayList<TransNode> list = new ArrayList<>();
            list.add(taskInfo);
            idGroupShareTransNodeMap.put(taskId, list);
        }

    }

    /**
     * Sets the status on each node in the batch whose id equals packetTask.id, changing those node
     * objects themselves. Returns whatever getGroupShareTaskList gave, null included.
     */
    public ArrayList<TransNode> changeGroupShareTaskStatus(TransNode packetTask, McsStatus status) {
        ArrayList<TransNode> groupShareTasks = getGroupShareTaskList(packetTask.batchID);
        if(null != groupShareTasks && groupShareTasks.size() > 0){
            for (TransNode shareTask : groupShareTasks){
                if(packetTask.id.equals(shareTask.id)){
                    shareTask.status = status;
                }
            }
        }

        return groupShareTasks;
    }

    public void removeGroupShareTaskStatus(TransNode packetTask){
        ArrayList<TransNode> groupShareTasks = getGroupShareTaskList(packetTask.batchID);
        // ArrayList.remove(Object) drops only the first element equal to packetTask.
        groupShareTasks.remove(packetTask);
    }

    /**
     * Only download and groupShareDownload read key 0; every other type reads key 1. A node is
     * returned only when the running count has reached the kind's limit, and it is the last
     * running node in queue order. Example: with a limit of 1 and one running upload, that upload
     * is returned. Other types fall through to null.
     */
    public synchronized TransNode getLowPriorityRunTask(TransNode.Type type) {
        List<TransNode> runningTasks = new ArrayList<>();

        int compairePriority;
        if(type != TransNode.Type.download && type != TransNode.Type.groupShareDownload){
            compairePriority = 1;
        }else{
            compairePriority = 0;
        }

        BlockingQueue<TransNode> curTasks = waitingTasks.get(compairePriority);
        if (curTasks == null ||curTasks.isEmpty()){
            return null;
        }

        for (TransNode curTask: curTasks){
            if (curTask.status != McsStatus.running){
                continue;
            }
            runningTasks.add(curTask);
        }

        // download slots are full: hand back the last running download task
        if(type == TransNode.Type.download || type == TransNode.Type.groupShareDownload){
            if(runningTasks.size() < maxDownloadTaskNum){
                return null;
            }

            return runningTasks.get(runningTasks.size() - 1);
        }

        // upload slots are full: hand back the last running upload task
        if(type == TransNode.Type.upload ||type == TransNode.Type.groupShareUpload) {
            if(runningTasks.size() <  maxUploadTaskNum){
                return null;
            }

            return runningTasks.get(runningTasks.size() - 1);
        }

        return null;
    }
}
