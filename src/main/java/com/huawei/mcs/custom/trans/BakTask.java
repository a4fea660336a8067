/*
 * Manages backup and restore transfers as one shared instance that plugs into the generic
 * TransTask machinery. It routes every queue, status and priority hook to the BakTaskInfoCenter
 * singleton. The public backup and restore entry points validate the paired arrays, default the
 * batch ID to a random UUID and build tasks that are then added to memory. load rebuilds the
 * in-memory queue from the transfer-list database. Deletion pulls tasks out of the queue and the
 * dispatcher, deletes their local files, passes the affected parent IDs and paths to the database
 * update, drops the batch rows and restarts the remaining tasks.
 */
package com.huawei.mcs.custom.trans;

import com.huawei.mcs.transfer.base.McsRuntime;
import com.huawei.mcs.transfer.base.constant.McsStatus;
import com.huawei.mcs.transfer.file.node.FileNode;
import com.huawei.mcs.transfer.trans.base.constant.TransConstant;
import com.huawei.mcs.transfer.trans.base.db.HiCloudSdkTransListDb;
import com.huawei.mcs.transfer.trans.node.TransNode;
import com.huawei.mcs.transfer.trans.task.TransTask;
import com.huawei.mcs.transfer.trans.task.info.BakTaskInfoCenter;
import com.huawei.mcs.transfer.trans.task.info.TransTaskDispatcher;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class BakTask extends TransTask {
    private static final String TAG = "BakTask";
    /**
     * Created eagerly, so getInstance always returns this same object and every caller shares the
     * queue state kept in BakTaskInfoCenter.
     */
    private static BakTask mInstance = new BakTask();

    public synchronized static BakTask getInstance() {
        return mInstance;
    }

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected String getTaskKey() {
        return "bakTask";
    }

    @Override
    protected TransNode[] getCurTaskLst() {
        return BakTaskInfoCenter.getInstance().getCurTaskLst();
    }

    @Override
    protected void updateTaskProgress(String taskID, long progress) {
        BakTaskInfoCenter.getInstance().updateTaskProgress(taskID, progress);
    }

    @Override
    protected TransNode updateTaskStatus(String taskID, McsStatus status) {
        return BakTaskInfoCenter.getInstance().updateTaskStatus(taskID, status);
    }

    @Override
    protected TransNode stopTaskInMem(String taskID) {
        // Pausing is a combined status-and-priority update to paused. The node returned here, or
        // null for an unknown ID, is what pauseTask hands to the dispatcher.
        return BakTaskInfoCenter.getInstance().updateTaskStatusAndPriority(taskID, McsStatus.paused);
    }

    @Override
    protected void addTaskToMem(TransNode task, TransNode.Type taskType) {
        // Only backup and restore tasks reach the wait queue; a task of any other type is dropped
        // without notice.
        if (taskType == TransNode.Type.backup || taskType == TransNode.Type.restore) {
            BakTaskInfoCenter.getInstance().addTaskToWaitQueue(task);
        }
    }

    @Override
    protected List<TransNode> getTaskToRun() {
        return BakTaskInfoCenter.getInstance().getBakTaskToRun();
    }

    @Override
    protected TransNode getTransNodeByID(String taskID) {
        return BakTaskInfoCenter.getInstance().getTransNodeByID(taskID);
    }

    @Override
    protected TransNode getLowPriorityRunTask(TransNode task) {
        // The lookup uses the file type of the given task, so task.file must be non-null. Nodes
        // built by createTaskWithTime always have a file set.
        return BakTaskInfoCenter.getInstance().getLowPriorityRunTask(task.file.type);
    }

    @Override
    protected int getTaskNumByStatus(McsStatus status) {
        return BakTaskInfoCenter.getInstance().getTaskNumByStatus(status);
    }

    @Override
    protected TransNode hungupTaskInMem(String taskID) {
        // Hang-up goes through the same update as pause but sets the pendding status.
        return BakTaskInfoCenter.getInstance().updateTaskStatusAndPriority(taskID, McsStatus.pendding);
    }

    @Override
    protected TransNode increaseTaskPriority(String taskID) {
        return BakTaskInfoCenter.getInstance().increaseTaskPriority(taskID);
    }

    @Override
    protected TransNode[] getTaskLstByStatus(McsStatus status) {
        return BakTaskInfoCenter.getInstance().getCurTaskLstByStatus(status);
    }

    @Override
    protected Long getNewLowPriority() {
        return BakTaskInfoCenter.getInstance().getNewLowPriority();
    }

    @Override
    protected Long getNewHighPriority() {
        return BakTaskInfoCenter.getInstance().getNewHighPriority();
    }

    /**
     * Deletes the given task IDs and then the stored rows of the whole batch. A null or empty ids
     * array returns before any database work or restart happens.
     */
    protected void deleteTaskByIds(String[] ids, String batchID) {
        Logger.i(getTAG(), "transTask, deleteTask");
        if (CommonUtil.isStrArrayNullOrEmpty(ids)) {
            return;
        }
        StringBuilder parentBuilder = new StringBuilder();
        List<String> parentList = new ArrayList<String>();
        StringBuilder localPathBuilder = new StringBuilder();
        List<String> localPathList = new ArrayList<String>();
        for (String id : ids) {
            // Returns null for an ID that is in no queue, and that ID is then skipped entirely.
            TransNode task = BakTaskInfoCenter.getInstance().removeAllTaskFromQueue(id);
            if (task != null) {
                // Only tasks for which the dispatcher returns false feed the database update
                // lists. Every removed task still has its local file deleted below.
                boolean isTaskRunning = TransTaskDispatcher.removeTaskInMemory(task);
                if (!isTaskRunning) {
                    // collect parent IDs and local paths of removed upload-like tasks for the DB update
                    if (task.type == TransNode.Type.upload || task.type == TransNode.Type.backup
                            || task.type == TransNode.Type.shoot) {
                        // The lists keep each parent ID and local path once, so two tasks sharing
                        // a folder add a single quoted entry.
                        if (!parentList.contains(task.file.parentID)) {
                            parentList.add(task.file.parentID);
                            parentBuilder.append(toSqlLiteral(task.file.parentID) + ",");
                        }
                        if (!localPathList.contains(task.localPath)) {
                            localPathList.add(task.localPath);
                            localPathBuilder.append(toSqlLiteral(task.localPath) + ",");
                        }
                    }
                }
                deleteLocalFile(task);
            }
        }
        // Removes the trailing separator. For parents "a" and "b" the builder goes from 'a','b',
        // to 'a','b'.
        if (parentBuilder.length() > 0) {
            parentBuilder = parentBuilder.deleteCharAt(parentBuilder.lastIndexOf(","));
        }
        if (localPathBuilder.length() > 0) {
            localPathBuilder = localPathBuilder.deleteCharAt(localPathBuilder.lastIndexOf(","));
        }
        // Runs even when nothing was collected, in which case both arguments are empty strings.
        TransTaskDispatcher.updateTaskInDB(parentBuilder.toString(), localPathBuilder.toString());
        // Rows are removed by the batch ID, not by the individual task IDs passed in.
        HiCloudSdkTransListDb.deleteByTransIDs(McsRuntime.getContext(), batchID);
        // Restarts scheduling so queued tasks can take the place of those just removed.
        autoRunAllTask();
    }

    /**
     * Builds a single-quoted SQL literal by doubling embedded quotes, so O'Brien becomes
     * 'O''Brien'. A null value becomes the text 'null' through String.valueOf.
     */
    private static String toSqlLiteral(String value) {
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }

    private TransNode createTaskWithTime(String url, String localPath, String time, String batchID,
                                         TransNode.Type taskType, FileNode.Type type) {
        TransNode task = new TransNode();
        task.id = UUID.randomUUID().toString();
        task.batchID = batchID;
        task.localPath = localPath;
        task.status = McsStatus.waitting;
        // New tasks take the next low-priority order value, which places them behind the tasks
        // already queued.
        task.order = getNewLowPriority();
        task.type = taskType;
        task.mode = type;
        FileNode file = new FileNode();
        // The meaning of url depends on the task type: a file ID for download and restore, a
        // target parent ID for upload and backup, and the task URL for downloadURL. For any other
        // type, such as shoot, it is not stored at all.
        if (taskType == TransNode.Type.download || taskType == TransNode.Type.restore)
            file.id = url;
        else if (taskType == TransNode.Type.upload || taskType == TransNode.Type.backup) {
            file.parentID = url;
        } else if (taskType == TransNode.Type.downloadURL) {
            task.url = url;
        }
        file.localPath = localPath;
        task.file = file;
        // The capture time is attached only when it is non-empty; otherwise fields stays unset.
        if (!StringUtil.isNullOrEmpty(time)) {
            task.fields = new HashMap<String, String>();
            task.fields.put("ExifCreateTime", time);
        }
        return task;
    }

    @Override
    protected TransNode updateTaskStatusAndPriority(String taskID, McsStatus status) {
        return BakTaskInfoCenter.getInstance().updateTaskStatusAndPriority(taskID, status);
    }

    @Override
    protected TransNode removeTaskInMem(String taskID) {
        return BakTaskInfoCenter.getInstance().removeTaskFromQueue(taskID);
    }

    @Override
    protected void doTaskFinish(String taskID, String status) {
        super.doTaskFinish(taskID, status);
    }

    @Override
    public TransNode[] load() {
        // Clearing first means a reload replaces the queue instead of adding duplicates. If the
        // database holds no tasks, the center stays empty and null is returned rather than an
        // empty array.
        BakTaskInfoCenter.getInstance().clear();
        TransNode[] transNodes = HiCloudSdkTransListDb.queryBakTask(McsRuntime.getContext());
        // Called before the empty check, so it also receives a null or empty array.
        isRunningChange(transNodes);
        if (transNodes == null || transNodes.length == 0)
            return null;
        BakTaskInfoCenter.getInstance().addTasksToWaitQueue(transNodes);
        // Initialisation runs only after the stored tasks are in the wait queue.
        BakTaskInfoCenter.getInstance().init();
        return getCurTaskLst();
    }

    @Override
    public TransNode[] list() {
        return getCurTaskLst();
    }

    @Override
    public void pauseTask(String taskID) {
        // A null or empty ID, or an ID the info center does not know, is ignored without notifying
        // the dispatcher.
        if (StringUtil.isNullOrEmpty(taskID))
            return;
        TransNode task = stopTaskInMem(taskID);
        if (task == null)
            return;
        TransTaskDispatcher.stopTask(task);
    }

    @Override
    public void startTask(String taskID, boolean isBlock) {
        super.startTask(taskID, isBlock);
    }

    @Override
    public void deleteTask(String[] ids) {
        // The single-argument form uses the inherited deletion; the overload below also removes
        // the batch rows through deleteTaskByIds.
        super.deleteTask(ids);
    }

    public void deleteTask(String[] taskID, String batchID) {
        deleteTaskByIds(taskID, batchID);
    }

    public TransNode[] backupApp(String[] parentID, String[] localPath, String batchID,
                                 boolean isSync) {
        if (!checkInput(parentID, localPath)) {
            Logger.e(getTAG(), "transTask, backupApp, checkInput error");
            return new TransNode[0];
        }
        Logger.i(getTAG(), "transTask, backupApp, size = " + parentID.length + ", batchID = " + batchID);
        // A generated batch ID is shared by every task created in this call, so deleting by that
        // batch covers them all.
        if (batchID == null)
            batchID = UUID.randomUUID().toString();
        // For backups the first array holds target parent IDs, and no md5 values are supplied.
        return addTasks(parentID, localPath, null, TransNode.Type.backup, FileNode.Type.application, batchID);
    }

    public TransNode[] backupPhotos(String[] parentID, String[] localPath, String batchID,
                                    TransConstant.Quality quality, boolean isSync) {
        if (!checkInput(parentID, localPath)) {
            Logger.e(getTAG(), "transTask, backupPhotos, checkInput error");
            return new TransNode[0];
        }
        Logger.i(getTAG(), "transTask, backupPhotos, size = " + parentID.length + ", batchID = " + batchID);
        if (batchID == null)
            batchID = UUID.randomUUID().toString();
        return addTasks(parentID, localPath, null, TransNode.Type.backup, FileNode.Type.photo, batchID);
    }

    public TransNode[] backupPhotosWithTime(String[] parentID, String[] localPath, String[] time, String batchID,
                                            TransConstant.Quality quality,
                                            boolean isSync) {
        if (!checkInput(parentID, localPath)) {
            Logger.e(getTAG(), "transTask, backupPhotos, checkInput error");
            return new TransNode[0];
        }
        Logger.i(getTAG(), "transTask, backupPhotos, size = " + parentID.length + ", batchID = " + batchID);
        if (batchID == null)
            batchID = UUID.randomUUID().toString();
        // The time array is read at the same index as parentID, so it must have at least as many
        // entries, or the loop throws ArrayIndexOutOfBoundsException.
        return addTasksWtihTime(parentID, localPath, time, null, TransNode.Type.backup, FileNode.Type.photo, batchID);
    }

    public TransNode[] backupVideo(String[] parentID, String[] localPath, String batchID,
                                   boolean isSync) {
        if (!checkInput(parentID, localPath)) {
            Logger.e(getTAG(), "transTask, backupVideo, checkInput error");
            return new TransNode[0];
        }
        Logger.i(getTAG(), "transTask, backupVideo, size = " + parentID.length + ", batchID = " + batchID);
        if (batchID == null)
            batchID = UUID.randomUUID().toString();
        return addTasks(parentID, localPath, null, TransNode.Type.backup, FileNode.Type.video, batchID);
    }

    public TransNode[] restoreApp(String[] fileID, String[] localPath, String[] md5, String batchID) {
        if (!checkInput(fileID, localPath)) {
            Logger.e(getTAG(), "transTask, restoreApp, checkInput error");
            return new TransNode[0];
        }
        Logger.i(getTAG(), "transTask, restoreApp, size = " + fileID.length + ", batchID = " + batchID);
        if (batchID == null)
            batchID = UUID.randomUUID().toString();
        // For restores the first array holds remote file IDs, and the md5 array is passed along
        // with them.
        return addTasks(fileID, localPath, md5, TransNode.Type.restore, FileNode.Type.application, batchID);
    }

    public TransNode[] restorePhotos(String[] fileID, String[] localPath, String[] md5, String batchID) {
        if (!checkInput(fileID, localPath)) {
            Logger.e(getTAG(), "transTask, restorePhotos, checkInput error");
            return new TransNode[0];
        }
        Logger.i(getTAG(), "transTask, restorePhotos, size = " + fileID.length + ", batchID = " + batchID);
        if (batchID == null)
            batchID = UUID.randomUUID().toString();
        return addTasks(fileID, localPath, md5, TransNode.Type.restore, FileNode.Type.photo, batchID);
    }

    public TransNode[] restoreVideo(String[] fileID, String[] localPath, String[] md5, String batchID) {
        if (!checkInput(fileID, localPath)) {
            Logger.e(getTAG(), "transTask, restoreVideo, checkInput error");
            return new TransNode[0];
        }
        Logger.i(getTAG(), "transTask, restoreVideo, size = " + fileID.length + ", batchID = " + batchID);
        if (batchID == null)
            batchID = UUID.randomUUID().toString();
        return addTasks(fileID, localPath, md5, TransNode.Type.restore, FileNode.Type.video, batchID);
    }

    private TransNode[] addTasksWtihTime(String[] url, String[] localPath, String[] time, String[] md5,
                                         TransNode.Type taskType, FileNode.Type type, String batchID) {
        Logger.i(getTAG(), "transTask, addUploadTasks, start");
        List<TransNode> tasks = new ArrayList<TransNode>();
        // Builds tasks in input order, so element i of the result matches url[i], localPath[i] and
        // time[i].
        for (int i = 0; i < url.length; i++) {
            TransNode task = createTaskWithTime(url[i], localPath[i], time[i], batchID, taskType, type);
            addTaskToMemory(task, taskType);
            tasks.add(task);
        }
        Logger.i(getTAG(), "transTask, addUploadTasks, end");
        return tasks.toArray(new TransNode[tasks.size()]);
    }
}
