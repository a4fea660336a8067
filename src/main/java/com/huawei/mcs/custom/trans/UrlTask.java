/*
 * Runs URL download tasks through the shared TransTask machinery, keeping the queue state in the
 * UrlTaskInfoCenter singleton. TransTask calls the protected hooks defined here, and each forwards
 * directly to the center: queueing, choosing tasks to run, changing status, priority and progress,
 * and removal. load rebuilds that in-memory state from the transfer database, and addTask is the
 * entry point for a single URL and file name.
 */
package com.huawei.mcs.custom.trans;

import com.huawei.mcs.transfer.base.McsRuntime;
import com.huawei.mcs.transfer.base.constant.McsStatus;
import com.huawei.mcs.transfer.file.node.FileNode;
import com.huawei.mcs.transfer.trans.base.db.HiCloudSdkTransListDb;
import com.huawei.mcs.transfer.trans.node.TransNode;
import com.huawei.mcs.transfer.trans.task.TransTask;
import com.huawei.mcs.transfer.trans.task.info.UrlTaskInfoCenter;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.util.List;

public class UrlTask extends TransTask {
    private static final String TAG = "UrlTask";
    
    /**
     * Created eagerly when the class loads, so getInstance only returns this object.
     */
    private static UrlTask mInstance = new UrlTask();
    
    public synchronized static UrlTask getInstance(){
        return mInstance;
    }
    
    @Override
    protected String getTAG() {
        return TAG;
    }
    
    @Override
    protected String getTaskKey(){
        return "urlTask";
    }
    
    @Override
    public TransNode[] list() {
        return getCurTaskLst();
    }

    /**
     * Clears the center first so a reload does not queue stored tasks twice, then adds them to the
     * wait queue and calls init. isRunningChange runs before the empty check, so it also receives
     * null or empty arrays. With no stored tasks the method returns null, not an empty array.
     */
    @Override
    public TransNode[] load() {
        UrlTaskInfoCenter.getInstance().clear();
        //加载URL下载任务
        TransNode[] shareNodes = HiCloudSdkTransListDb.queryUrlTask( McsRuntime.getContext());
        
        isRunningChange(shareNodes);
        
        if(shareNodes == null || shareNodes.length == 0){
            return null;
        }
        
        UrlTaskInfoCenter.getInstance().addTasksToWaitQueue(shareNodes);
        UrlTaskInfoCenter.getInstance().init();
        return getCurTaskLst();
    }
    
    /**
     * Returns null for a null or empty URL or file name. Otherwise wraps both in one-element
     * arrays for addTasks with type downloadURL and FileNode.Type.all, and returns the first node,
     * or null when addTasks produced none.
     */
    public TransNode addTask(String url, String fileName){
        if(StringUtil.isNullOrEmpty(url) || StringUtil.isNullOrEmpty(fileName)){
            Logger.e(TAG, "transTask, addTaskToMemory, url = " + url + ", localPath = " + fileName);
            return null;
        }
        
        TransNode[] transNodes = addTasks(new String[]{url}, new String[]{fileName}, null, TransNode.Type.downloadURL, FileNode.Type.all, null);
        if(transNodes == null || transNodes.length < 1){
            Logger.e(TAG, "transTask, addTaskToMemory, transNodeLst is null or empty.");
            return null;
        }

        return transNodes[0];
    }
    
    @Override
    protected void addTaskToMem(TransNode task, TransNode.Type type) {
        // Nodes of any other type are dropped without notice, so only downloadURL tasks enter the
        // center's wait queue.
        if(type == TransNode.Type.downloadURL){
            UrlTaskInfoCenter.getInstance().addTaskToWaitQueue(task);
        }
    }

    @Override
    protected TransNode[] getCurTaskLst() {
        return UrlTaskInfoCenter.getInstance().getCurTaskLst();
    }
    
    @Override
    protected TransNode getLowPriorityRunTask(TransNode task){
        // The center is queried by the task's type alone, not by the task itself.
        return UrlTaskInfoCenter.getInstance().getLowPriorityRunTask(task.type);
    }

    @Override
    protected Long getNewHighPriority() {
        return UrlTaskInfoCenter.getInstance().getNewHighPriority();
    }

    @Override
    protected Long getNewLowPriority() {
        return UrlTaskInfoCenter.getInstance().getNewLowPriority();
    }

    @Override
    protected TransNode[] getTaskLstByStatus(McsStatus status) {
        return UrlTaskInfoCenter.getInstance().getCurTaskLstByStatus(status);
    }

    @Override
    protected int getTaskNumByStatus(McsStatus status) {
        return UrlTaskInfoCenter.getInstance().getTaskNumByStatus(status);
    }

    @Override
    protected List<TransNode> getTaskToRun() {
        return UrlTaskInfoCenter.getInstance().getUrlTaskToRun();
    }

    @Override
    protected TransNode getTransNodeByID(String uuid) {
        return UrlTaskInfoCenter.getInstance().getTransNodeByID(uuid);
    }

    /**
     * Hanging up and stopping both go through updateTaskStatusAndPriority and differ only in the
     * status passed: pendding here, paused in stopTaskInMem.
     */
    @Override
    protected TransNode hungupTaskInMem(String uuid) {
        return UrlTaskInfoCenter.getInstance().updateTaskStatusAndPriority(uuid, McsStatus.pendding);
    }

    @Override
    protected TransNode increaseTaskPriority(String uuid) {
        return UrlTaskInfoCenter.getInstance().increaseTaskPriority(uuid);
    }

    @Override
    protected TransNode removeTaskInMem(String uuid){
        return UrlTaskInfoCenter.getInstance().removeTaskFromQueue(uuid);
    }

    @Override
    protected TransNode stopTaskInMem(String uuid) {
        return UrlTaskInfoCenter.getInstance().updateTaskStatusAndPriority(uuid, McsStatus.paused);
    }

    @Override
    protected void updateTaskProgress(String uuid, long process) {
        UrlTaskInfoCenter.getInstance().updateTaskProgress(uuid, process);
    }

    @Override
    protected TransNode updateTaskStatus(String uuid, McsStatus status) {
        // Unlike updateTaskStatusAndPriority below, this call changes only the status in the
        // center.
        return UrlTaskInfoCenter.getInstance().updateTaskStatus(uuid, status);
    }

    @Override
    protected TransNode updateTaskStatusAndPriority(String uuid, McsStatus status) {
        return UrlTaskInfoCenter.getInstance().updateTaskStatusAndPriority(uuid, status);
    }

}
