/*
 * Chooses which queued safebox transfers to start next, and keeps finished nodes by id.
 * getSafeBoxTaskRunList uses the download, upload, shoot order of the cloud file center, but over
 * the waitingTasks queues at keys 7, 8 and 9. It starts from
 * TransTaskDispatcher.getSafeBoxCurRunningTaskNum. Download and upload limits share one config
 * value read once when the singleton is built, and shoot tasks are capped at one. Finished nodes
 * sit in idSucceedNodeMap, apart from the id map handed out through getCurIdList.
 */
package com.huawei.mcs.transfer.trans.task.info;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.transfer.base.constant.McsStatus;
import com.huawei.mcs.transfer.trans.node.TransNode;
import com.huawei.tep.utils.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;

public class SafeBoxTaskInfoCenter extends TransTaskInfoCenter{
    private static final String TAG = "SafeBoxTaskInfoCenter";

    /**
     * Eager singleton, so the constructor's config read runs once at class load.
     */
    private static SafeBoxTaskInfoCenter instance = new SafeBoxTaskInfoCenter();

    /**
     * Both limits start at 1 and change only in the constructor.
     */
    private static int maxDownloadTaskNum = 1;
    private static int maxUploadTaskNum = 1;

    //已经完成的上传或者下载任务
    protected Map<String, TransNode> idSucceedNodeMap = new ConcurrentHashMap<>();

    /**
     * Returned from getCurIdList, so id lookups made through TransTaskInfoCenter for safebox work
     * on this map alone.
     */
    private Map<String, TransNode> idTransNodeMap = new ConcurrentHashMap<>();


    private SafeBoxTaskInfoCenter(){
        // Both limits take the same value. A value that is not a whole number makes
        // Integer.valueOf throw during creation.
        if (McsConfig.get("hicloud_safebox_task_threads") != null) {
            maxDownloadTaskNum = Integer.valueOf(McsConfig.get("hicloud_safebox_task_threads"));
            maxUploadTaskNum = Integer.valueOf(McsConfig.get("hicloud_safebox_task_threads"));

            Logger.d(TAG, "SafeBoxTaskInfoCenter, maxDownloadTaskNum = " + maxDownloadTaskNum + "; maxUploadTaskNum = " + maxUploadTaskNum);
        }
    }

    public static synchronized SafeBoxTaskInfoCenter getInstance() {
        return instance;
    }

    @Override
    protected Map<String, TransNode> getCurIdList() {
       return idTransNodeMap;
    }

    /**
     * A null node is logged and ignored. A node whose id is already stored replaces the earlier
     * entry.
     */
    public synchronized void addSucceedTasksToList(TransNode taskInfo) {
        if (taskInfo == null) {
            Logger.e(TAG, "addTasksToWaitQueue, taskInfoList is null");
            return;
        }

        idSucceedNodeMap.put(taskInfo.id,taskInfo);
    }

    public void clearSucceedList(){
        idSucceedNodeMap.clear();
    }

    /**
     * Keeps only entries whose status is currently succeed. A stored node whose status has since
     * changed stays in the map but is left out.
     */
    public ArrayList<TransNode> getSucceedList(){
        ArrayList<TransNode> resultList = new ArrayList<>();

        for (Map.Entry<String, TransNode> entry : idSucceedNodeMap.entrySet()) {
            TransNode curInfo = entry.getValue();
            if(curInfo.status == McsStatus.succeed){
                resultList.add(curInfo);
            }
        }

        TransNode[] array = resultList.toArray(new TransNode[resultList.size()]);
        Arrays.sort(array);

        return resultList;
    }

    /**
     * Counts running nodes in the download queue at key 7; a missing or empty queue gives 0.
     */
    private int getDownloadTaskNum() {
        int curDownloadTaskNum = 0;

        BlockingQueue<TransNode> downloadWaitingTasks = waitingTasks.get(7);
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
     * The same walk as the cloud version, over key 7. Example with a limit of 1 and queue
     * [waiting, waiting] and nothing running: the first node is taken, raising the count to 1. The
     * second pass returns one node.
     */
    private List<TransNode> getDownloadTaskToRun(int curRunningTaskNum) {
        List<TransNode> downloadTasklist = new ArrayList<>();

        BlockingQueue<TransNode> downloadWaitingTasks = waitingTasks.get(7);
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
     * Counts running nodes in the upload queue at key 8.
     */
    private int getUploadTaskNum() {
        int curUploadTaskNum = 0;

        BlockingQueue<TransNode> uploadWaitingTasks = waitingTasks.get(8);
        if (uploadWaitingTasks != null && !uploadWaitingTasks.isEmpty()) {
            for (TransNode uploadWaitingTask : uploadWaitingTasks) {
                if (uploadWaitingTask.status == McsStatus.running) {
                    curUploadTaskNum++;
                }
            }
        }

        return curUploadTaskNum;
    }

    /**
     * The start value already includes downloads picked in this round, so a full overall limit can
     * leave uploads with nothing.
     */
    private List<TransNode> getUploadTaskToRun(int curRunningTaskNum) {
        List<TransNode> uploadTasklist = new ArrayList<>();

        BlockingQueue<TransNode> uploadWaitingTasks = waitingTasks.get(8);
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
     * Counts running nodes in the shoot queue at key 9.
     */
    private int getShootTaskNum(){
        int curShootTaskNum = 0;

        BlockingQueue<TransNode> shootFileTasks = waitingTasks.get(9);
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
     * Accepts waitting or pendding nodes. It returns at most one, and none when a shoot node is
     * already running.
     */
    private List<TransNode> getShootTaskToRun(int curRunningTaskNum) {
        List<TransNode> shootTasklist = new ArrayList<>();

        BlockingQueue<TransNode> waitingShootTasks = waitingTasks.get(9);
        if (waitingShootTasks != null && !waitingShootTasks.isEmpty()) {
            int curShootTaskNum = getShootTaskNum();

            for (TransNode shootTask : waitingShootTasks) {
                if (checkTotalTaskNum(curRunningTaskNum)) {
                    Logger.i(TAG, "transTask, getShootTaskToRun, curRunningTaskNum over MaxNum");
                    return shootTasklist;
                }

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

    // puts running safebox upload tasks back into the waiting state
    private int fixUploadTaskNum(){
        BlockingQueue<TransNode> waitingUploadTasks = waitingTasks.get(8);
        if (waitingUploadTasks != null && !waitingUploadTasks.isEmpty()) {
            for (TransNode uploadTask: waitingUploadTasks){
                if(uploadTask.status == McsStatus.running){
                    uploadTask.status = McsStatus.waitting;
                }
            }
        }

        return 0;
    }



    /**
     * safeBoxDownload reads key 7 and every other type reads key 8. The last running node is
     * returned only once the running count reaches the limit. Example: with a limit of 2 and
     * running [A, B], B is returned. Types other than safeBoxDownload and safeBoxUpload give null.
     */
    public synchronized TransNode getLowPriorityRunTask(TransNode.Type type) {
        List<TransNode> runningTasks = new ArrayList<>();

        int compairePriority;
        if(type == TransNode.Type.safeBoxDownload){
            compairePriority = 7;
        }else{
            compairePriority = 8;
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
        if(type == TransNode.Type.safeBoxDownload){
            if(runningTasks.size() < maxDownloadTaskNum){
                return null;
            }

            return runningTasks.get(runningTasks.size() - 1);
        }

        // upload slots are full: hand back the last running upload task
        if(type == TransNode.Type.safeBoxUpload) {
            if(runningTasks.size() <  maxUploadTaskNum){
                return null;
            }

            return runningTasks.get(runningTasks.size() - 1);
        }

        return null;
    }

    //首先从优先级队列中选择符合条件的上传下载文件需要启动的优先级
    public synchronized List<TransNode> getSafeBoxTaskRunList() {
        // Synchronized so selections run one at a time. Example: 0 running and one download picked
        // means uploads start counting from 1. The result lists downloads, then uploads, then
        // shoot tasks.
        List<TransNode> resultList = new ArrayList<>();

        int curRunningTaskNum = TransTaskDispatcher.getSafeBoxCurRunningTaskNum();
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
}
