/*
 * Manages file upload, download, shot-photo and group-share transfers as one shared instance of
 * the generic transfer task. In-memory queue state lives in FileTaskInfoCenter, task state is
 * written to HiCloudSdkTransListDb (mostly on worker threads), and transfers are started or
 * stopped through TransTaskDispatcher. New tasks are built by addTasks, placed in the wait queue
 * and bulk-saved, while load rebuilds the queues from the database. Nothing runs until exec or a
 * start method sets status to running. autoRunAllTask then drains getTaskToRun into runTask, which
 * may hang a task up instead when the network forbids it.
 */
package com.huawei.mcs.custom.trans;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.mcs.contact.util.ThreadUtils;
import com.huawei.mcs.transfer.base.McsRuntime;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsStatus;
import com.huawei.mcs.transfer.file.node.FileNode;
import com.huawei.mcs.transfer.trans.base.constant.TransConstant;
import com.huawei.mcs.transfer.trans.base.db.HiCloudSdkTransListDb;
import com.huawei.mcs.transfer.trans.base.db.util.TransBeanUtil;
import com.huawei.mcs.transfer.trans.node.TransNode;
import com.huawei.mcs.transfer.trans.task.TransTask;
import com.huawei.mcs.transfer.trans.task.info.FileTaskInfoCenter;
import com.huawei.mcs.transfer.trans.task.info.FileTransTaskControler;
import com.huawei.mcs.transfer.trans.task.info.TransTaskDispatcher;
import com.huawei.mcs.transfer.trans.util.NetworkUtil;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class FileTask extends TransTask {
    private static final String TAG = "FileTask";

    /**
     * Created eagerly at class load, so getInstance only hands back this object.
     */
    private static FileTask mInstance = new FileTask();

    public static synchronized FileTask getInstance() {
        return mInstance;
    }

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected String getTaskKey() {
        return "fileTask";
    }

    @Override
    public TransNode[] load() {
        // Clears the in-memory center first so a repeated load rebuilds the queues instead of
        // adding the stored tasks twice.
        FileTaskInfoCenter.getInstance().clear();

        TransNode[] taskList = HiCloudSdkTransListDb.queryFileTask(McsRuntime.getContext());
        // Called before the empty check, so it also receives a null or empty array.
        isRunningChange(taskList);
        if (taskList == null || 0 == taskList.length) {
            return null;
        }

        // Stored tasks go into the wait queue first, and init then moves some into the run queue;
        // the returned list reflects that split. No stored tasks gives null, not an empty array.
        FileTaskInfoCenter.getInstance().addTasksToWaitQueue(taskList);
        // 分配运行队列
        FileTaskInfoCenter.getInstance().init();

        return getCurTaskLst();
    }

    @Override
    public TransNode[] list() {
        return getCurTaskLst();
    }

    @Override
    public void exec() {
        Logger.d(getTAG(), "transTask, exec");
        // Status must be running before autoRunAllTask, which returns at once for any other
        // status.
        this.status = McsStatus.running;
        // 恢复开始，所有等待中的任务都会开始
        startRunningTasks();
        // 尝试继续执行任务
        autoRunAllTask();
    }

    // handle task status
    @Override
    public void hungupTask(final String transID, boolean autoRun) {

        if (StringUtil.isNullOrEmpty(transID)) {
            return;
        }

        // The in-memory state changes first and decides everything else: an unknown id returns
        // here, with no dispatcher stop and no database write.
        TransNode retTrans = hungupTaskInMem(transID);
        if (null == retTrans) {
            return;
        }
        TransTaskDispatcher.stopTask(retTrans);

        // The database write runs on a worker thread, so it may finish after the autoRunAllTask
        // call below.
        ThreadUtils.execute(new Runnable() {
            public void run() {
                HiCloudSdkTransListDb.updateTransTaskState(McsRuntime.getContext(), transID, 5);
            }
        });
        // 挂起后尝试调度其他任务
        if (autoRun) {
            autoRunAllTask();
        }
    }

    @Override
    public void deleteTask(final String[] taskIDs) {
        super.deleteTask(taskIDs);
    }

    @Override
    public void startTask(String taskID, boolean autoRun) {
        super.startTask(taskID, autoRun);
    }

    @Override
    public void pauseTask(String transID) {
        super.pauseTask(transID);
    }

    /**
     * Set while autoRunAllTask is draining the queue, so a second call that arrives meanwhile
     * returns instead of starting another loop.
     */
    private boolean isAutoRunTask = false;

    /**
     * Lock that serialises the drain loop in autoRunAllTask.
     */
    private Object autoRunTaskObject = new Object();

    @Override
    protected void runTask(final TransNode runTaskInfo) {
        Logger.i(getTAG(), "transTask, runTask, runTaskInfo.id = " + runTaskInfo.id);

        // 将运行信息推送
        final TransNode[] callBackTaskTrans = new TransNode[] {runTaskInfo};

        // Marked running in memory before the network check, and the hangup below then overwrites
        // this status.
        runTaskInfo.status = McsStatus.running;

        // Off Wi-Fi, the task runs only if the task allows cellular or the cellular switch is on.
        // Otherwise it is hung up: no sub_started callback, no database running state, no
        // dispatch.
        if (NetworkUtil.getNetType(McsRuntime.getContext()) != NetworkUtil.NET_WIFI
                && !runTaskInfo.isAllowCellular
                && !runTaskInfo.isCellularOn) {
            runTaskInfo.mode = FileNode.Type.searchByExt;
            hungupTask(runTaskInfo.id, true);
            return;
        }
        // The database update runs on a worker thread, so the callback and dispatch below do not
        // wait for it.
        ThreadUtils.execute(new Runnable() {
            public void run() {
                // 开始执行的任务更新任务列表
                HiCloudSdkTransListDb.updateTransTaskState(McsRuntime.getContext(), runTaskInfo.id, 2);

            }
        });
        callback(McsEvent.sub_started, null, callBackTaskTrans);
        // 执行调度
        TransTaskDispatcher.runTask(runTaskInfo);
    }

    /**
     * 执行任务,只有调用exec后才能真实执行任务 可以调用addTask添加任务
     */
    @Override
    protected void autoRunAllTask() {
        Logger.i(getTAG(), "transTask, autoRunAllTask, status is " + status);
        if (status != McsStatus.running) {
            // 当前没开始运行时，不自动执行排队中的任务
            Logger.i(getTAG(), "transTask, autoRunAllTask, no need to autoRunAllTask, status = " + status);
            return;
        }
        // This check and the assignment below happen outside the lock. The lock still stops two
        // drain loops from running together.
        if (isAutoRunTask) {
            // 避免多线程同时调用
            Logger.i(getTAG(), "transTask, autoRunAllTask, no need to autoRunAllTask, isAutoRunTask = " + isAutoRunTask);
            return;
        }
        isAutoRunTask = true;

        synchronized (autoRunTaskObject) {
            // The loop asks for new work after each pass, because running tasks can free or change
            // slots. It ends when the list is null or empty, or when status leaves running, for
            // example after a pause.
            List<TransNode> todoList = getTaskToRun();

            // 如果还有任务，继续执行
            while (null != todoList && !todoList.isEmpty() && status == McsStatus.running) {
                for (TransNode task : todoList) {
                    // 执行任务
                    runTask(task);
                }

                // 重新获取下
                todoList = getTaskToRun();
            }

            Logger.i(getTAG(), "transTask, autoRunAllTask, no task need to run, status = " + status);
            // Cleared only on the normal exit. If runTask throws, the exception leaves the loop
            // with the flag still set.
            isAutoRunTask = false;
        }
    }

    @Override
    protected TransNode getLowPriorityRunTask(TransNode taskInfo) {
        return FileTaskInfoCenter.getInstance().getLowPriorityRunTask(taskInfo.type);
    }

    /**
     * 从全局数据队列将任务更新为暂停/挂起状态
     * 
     * @param transID
     * @return 需要更新的TransNode
     */
    @Override
    protected TransNode hungupTaskInMem(String transID) {
        return FileTaskInfoCenter.getInstance().updateTaskStatusAndPriority(transID, McsStatus.pendding);
    }

    /**
     * 将任务更新为暂停状态
     * 
     * @param transID
     * @return 需要更新的TransNode
     */
    @Override
    protected TransNode removeTaskInMem(String transID) {
        return FileTaskInfoCenter.getInstance().removeTaskFromQueue(transID);
    }

    @Override
    protected TransNode stopTaskInMem(String transID) {
        return FileTaskInfoCenter.getInstance().updateTaskStatusAndPriority(transID, McsStatus.paused);
    }

    /**
     * 增加任务优先级
     * 
     * @param transID
     * @return 需要更新的TransNode
     */
    @Override
    protected TransNode increaseTaskPriority(String transID) {
        return FileTaskInfoCenter.getInstance().increaseTaskPriority(transID);
    }

    /**
     * 更新内容相关信息，并返回更新后的内容
     * 
     * @param taskId
     */
    @Override
    protected TransNode updateTaskStatus(String taskId, McsStatus status) {
        return FileTaskInfoCenter.getInstance().updateTaskStatus(taskId, status);
    }

    /**
     * 更新taskId相关状态和优先级
     * 
     * @param taskId
     * @param status
     */
    @Override
    protected TransNode updateTaskStatusAndPriority(String taskId, McsStatus status) {
        return FileTaskInfoCenter.getInstance().updateTaskStatusAndPriority(taskId, status);
    }

    @Override
    protected void updateTaskProgress(String taskId, long finishsize) {
        FileTaskInfoCenter.getInstance().updateTaskProgress(taskId, finishsize);
    }

    @Override
    protected int getTaskNumByStatus(McsStatus status) {
        return FileTaskInfoCenter.getInstance().getTaskNumByStatus(status);
    }

    @Override
    protected List<TransNode> getTaskToRun() {
        return FileTaskInfoCenter.getInstance().getFileTaskToRun();
    }

    @Override
    protected TransNode[] getTaskLstByStatus(McsStatus status) {
        return FileTaskInfoCenter.getInstance().getCurTaskLstByStatus(status);
    }

    @Override
    protected TransNode[] getCurTaskLst() {
        return FileTaskInfoCenter.getInstance().getCurTaskLst();
    }

    @Override
    protected TransNode getTransNodeByID(String transID) {
        return FileTaskInfoCenter.getInstance().getTransNodeByID(transID);
    }

    @Override
    protected Long getNewLowPriority() {
        return FileTaskInfoCenter.getInstance().getNewLowPriority();
    }

    @Override
    protected Long getNewHighPriority() {
        return FileTaskInfoCenter.getInstance().getNewHighPriority();
    }

    @Override
    protected void addTaskToMem(TransNode trans, TransNode.Type type) {
        // Only these five types enter the wait queue. A task of any other type is returned to the
        // caller but is never queued.
        if ((type == TransNode.Type.download) || (type == TransNode.Type.upload) || (type == TransNode.Type.shoot) || (type == TransNode.Type.groupShareUpload) || (type == TransNode.Type.groupShareDownload)) {
            FileTaskInfoCenter.getInstance().addTaskToWaitQueue(trans);

            // Group-share uploads are also indexed by batch ID, so the whole batch can be found
            // together.
            if (type == TransNode.Type.groupShareUpload) {
                FileTaskInfoCenter.getInstance().addGroupShareUploadTaskToList(trans.batchID, trans);
            }
        }
    }
    
    @Override
    protected void addTaskToMemory(TransNode trans, TransNode.Type type) {
        addTaskToMem(trans, type);
    }

    @Override
    protected void doTaskFinish(String status, String taskID) {
        super.doTaskFinish(status, taskID);
    }

    private TransNode createTask(FileNode fileNode, String batchID, TransNode.Type type,
        FileNode.Type sourceType, String tagId){
        TransNode taskInfo = new TransNode();
        // A random UUID gives each task a unique id, even when the same file is added twice.
        taskInfo.id = UUID.randomUUID().toString();
        taskInfo.batchID = batchID;
        taskInfo.localPath = fileNode.localPath;
        //根据网络类型和是否允许使用流量设置初始状态
        if(NetworkUtil.getNetType(McsRuntime.getContext())==NetworkUtil.NET_WIFI||fileNode.isAllowCellular){
            taskInfo.status = McsStatus.waitting;
        }else {
            taskInfo.status = McsStatus.pendding;
        }
        // New tasks take a fresh low priority, so they queue behind tasks already waiting.
        taskInfo.order = getNewLowPriority();
        taskInfo.type = type;
        taskInfo.mode = sourceType;
        // The FileNode and its fields map are shared by reference, not copied. The EventID entry
        // and the filtered name below therefore also change the caller's FileNode.
        taskInfo.file = fileNode;
        taskInfo.fields = fileNode.fields;
        taskInfo.isAllowCellular = fileNode.isAllowCellular;
        taskInfo.parentID = fileNode.parentID;
        taskInfo.uploadFullPathName = fileNode.uploadFullPathName;

        // The tagId argument is stored only as the EventID field; taskInfo.tagId comes from
        // fileNode.tagId instead.
        if (!StringUtil.isNullOrEmpty(tagId)) {
            if (null == taskInfo.fields) {
                taskInfo.fields = new HashMap<String, String>();
            }
            taskInfo.fields.put("EventID", tagId);
        }

        //过滤文件名
        if (!StringUtil.isNullOrEmpty(fileNode.name)) {
            taskInfo.file.name = TransTask.filterString(fileNode.name);
        }

        if (!StringUtil.isNullOrEmpty(fileNode.tagId)) {
            taskInfo.tagId = fileNode.tagId;
        }

        taskInfo.seqNo = fileNode.seqNo;
        //是否为重复文件
        taskInfo.isDuplicate = getIsDuplicate(fileNode.digest);
        return taskInfo;
    }
    
    /**
     * Without a digest a file never counts as a duplicate.
     */
    private boolean getIsDuplicate(String digest) {
        if (TextUtils.isEmpty(digest)) {
            return false;
        }
        try {
            // Looks up the helper class and static method by name through reflection, so this
            // module does not need that class at compile time.
            Object object = Class.forName("com.chinamobile.mcloud.client.component.core.db.transferfinish.DBTransFinishedUtil")
                    .getMethod("isFileDuplicate", Context.class, String.class)
                    .invoke(null, McsRuntime.getContext(), digest);
            // Any failure gives false: a missing class or method, an exception from the call, or a
            // null result, whose unboxing throws inside the try.
            return (Boolean) object;
        } catch(Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 添加图片上传任务
     * @param files 待上传图片
     * @param photoQuality 图片转换压缩质量
     */
    public TransNode[] putPhotos(FileNode[] files, TransConstant.Quality photoQuality, String tagId,
            String localPath) {
        if (files == null || 0 == files.length) {
            return null;
        }

        Logger.i(getTAG(), "transTask, putPhotos, size = " + files.length);

        // A batch ID is shared only by multi-file requests. For example, one photo gets null,
        // while three photos share one UUID.
        String batchID = null;
        if (files.length > 1) {
            batchID = UUID.randomUUID().toString();
        }

        // Calls the five-argument addTasks overload with a null tag ID.
        return addTasks(files, null, TransNode.Type.upload, FileNode.Type.all, batchID);
    }

    /**
     * 添加拍照上传图片
     */
    public TransNode[] shootPhotos(FileNode[] files, String tagId, String localPath) {
        if (files == null || 0 == files.length) {
            return null;
        }

        Logger.i(getTAG(), "transTask, shootPhotos, size = " + files.length);

        String batchID = null;
        if (files.length > 1) {
            batchID = UUID.randomUUID().toString();
        }

        // Shot photos use the shoot type and the photo source type, with the same batch rule as
        // putPhotos.
        return addTasks(files, null, TransNode.Type.shoot, FileNode.Type.photo, batchID);
    }

    public TransNode[] addUploadTasks(FileNode[] files, String remotePath, String albumId, String localPath,
            TransNode.Type type) {
        if (files == null || 0 == files.length) {
            return null;
        }

        Logger.i(getTAG(), "transTask, addUploadTasks, size = " + files.length);

        // Upload batches always get a batch ID, even for a single file.
        String batchID = UUID.randomUUID().toString();

        // The sixth argument is the tagId slot of addTasks, so localPath is the value that ends up
        // in the EventID field.
        return addTasks(files, null, type, FileNode.Type.all, batchID, localPath);
    }

    public TransNode[] addDownloadTasks(FileNode[] files, String localPath, String batchID, String tagId,
            TransNode.Type type) {
        if (files == null || 0 == files.length) {
            return null;
        }

        Logger.i(getTAG(), "transTask, addDownloadTasks, size = " + files.length);

        // A new group ID is made for multi-file requests and used as the batch ID; the batchID
        // argument is not passed on.
        String groupID = null;
        if (files.length > 1) {
            groupID = UUID.randomUUID().toString();
        }

        return addTasks(files, null, type, FileNode.Type.searchByExt, groupID, tagId);
    }

    @Override
    protected TransNode[] addTasks(FileNode[] files, String[] ids, TransNode.Type type, FileNode.Type sourceType,
            String batchID, String tagId) {
        Logger.i(getTAG(), "transTask, addUploadTasks, start");

        List<TransNode> retList = new ArrayList<TransNode>();

        if (files == null || 0 == files.length) {
            Logger.e(getTAG(), "transTask, addUploadTasks, files is null or empty");
            // Empty input gives an empty array here, unlike the public wrappers, which give null.
            return retList.toArray(new TransNode[retList.size()]);
        }

        final ArrayList transList = new ArrayList<>();
        TransNode taskInfo;
        for (FileNode fileNode : files) {
            taskInfo = createTask(fileNode, batchID, type, sourceType, tagId);
            // 加入到内存队列
            addTaskToMemory(taskInfo, type);
            retList.add(taskInfo);
            // Duplicates are still queued in memory and returned, but are left out of the database
            // batch.
            if (!taskInfo.isDuplicate) {
                // 重复文件不插入数据库
                transList.add(TransBeanUtil.convertTransNode2Model(taskInfo));
            }
        }

        // One bulk write after the loop saves all the new tasks in a single call on a worker
        // thread; the method returns without waiting for it.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                HiCloudSdkTransListDb.bulkInsertOrUpdate(McsRuntime.getContext(), transList);
            }
        });
        Logger.i(getTAG(), "transTask, add Task Finish");

        return retList.toArray(new TransNode[retList.size()]);
    }

    // global task run control
    public void startAll(boolean isSync) {
        Logger.d(TAG, "transTask, startAll, forceStart = " + isSync);
        // Without isSync the status is left as it is, so the run attempt at the end starts tasks
        // only if status is already running.
        if (isSync) {
            // 强制开始
            this.status = McsStatus.running;
        }
        startRunningTasks();
        FileTransTaskControler.getInstance().startAllTask();

        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                HiCloudSdkTransListDb.startAllFileTask(McsRuntime.getContext());
            }
        });

        // Calls the parent's version, which skips this class's isAutoRunTask guard and lock.
        super.autoRunAllTask();
    }

    public void startAll(boolean isSync, TransNode.Type type) {
        Logger.d(TAG, "transTask, startAll, forceStart = " + isSync);
        if (isSync) {
            // 强制开始
            this.status = McsStatus.running;
        }
        startRunningTasks();
        // Only tasks of the given type are started. Unlike the other startAll, no database update
        // is made here.
        FileTransTaskControler.getInstance().startAllTask(type, true);

        //尝试执行任务
        super.autoRunAllTask();
    }

    public void startAll4GTask() {
        // Forces running status, so the autoRunAllTask call below can dispatch tasks.
        this.status = McsStatus.running;
        startRunningTasks();
        FileTransTaskControler.getInstance().startAll4GTask();
        // 尝试执行任务
        autoRunAllTask();
    }

    /**
     * 暂停所有任务
     */
    public void pauseAll() {
        Logger.d("FileTask", "transTask, pauseAll");
        //task manager pause task
        FileTransTaskControler.getInstance().stopAllTask();
        //database pause task
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                HiCloudSdkTransListDb.stopAllFileTask(McsRuntime.getContext());
            }
        });

        // 下载模块进行停止
        TransTaskDispatcher.stopTask(TransNode.Type.download);

        // 上传模块进行停止
        TransTaskDispatcher.stopTask(TransNode.Type.upload);
    }

    public void pauseAll(TransNode.Type type) {
        Logger.d("FileTask", "transTask, pauseAll");
        FileTransTaskControler.getInstance().stopAllTask(type);
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                HiCloudSdkTransListDb.stopAllFileTask(McsRuntime.getContext(), type);
            }
        });

        // 下载模块进行停止
        if (type == TransNode.Type.download || type == TransNode.Type.groupShareDownload) {
            TransTaskDispatcher.stopTask(TransNode.Type.download);
        } else {
            // 上传模块进行停止
            TransTaskDispatcher.stopTask(TransNode.Type.upload);
        }
    }

    public void pauseAllExcept4gTask() {
        Logger.d("FileTask", "transTask, pauseAll");
        //task manager pause task
        FileTransTaskControler.getInstance().stopAllTaskExcept4gTask();

        // 下载模块进行停止
        TransTaskDispatcher.stopTaskExcept4g(TransNode.Type.download);

        // 上传模块进行停止
        TransTaskDispatcher.stopTaskExcept4g(TransNode.Type.upload);
    }


    public void startAllTaskExceptPause() {
        this.status = McsStatus.running;
        startRunningTasks();
        // Tasks paused on purpose stay paused; the other waiting tasks are then offered to the
        // runner.
        FileTransTaskControler.getInstance().startAllTaskExceptPause();

        // 尝试执行任务
        autoRunAllTask();

    }

    /**
     * Unlike startAllTaskExceptPause, this method and its overloads do not call startRunningTasks
     * before the run attempt.
     */
    public void startAllTaskExceptPauseAnd4g(final boolean allowCellular) {
        this.status = McsStatus.running;
        FileTransTaskControler.getInstance().startAllTaskExceptPauseAnd4g(allowCellular);

        // 尝试执行任务
        autoRunAllTask();
    }

    public void startAllTaskExceptPauseAnd4g() {
        this.status = McsStatus.running;
        FileTransTaskControler.getInstance().startAllTaskExceptPauseAnd4g();

        // 尝试执行任务
        autoRunAllTask();
    }

    public void startAllTaskExceptPauseAnd4g(TransNode.Type type, final boolean allowCellular) {
        this.status = McsStatus.running;

        FileTransTaskControler.getInstance().startAllTaskExceptPauseAnd4g(type, allowCellular);
        // 尝试执行任务
        super.autoRunAllTask();
    }


    public void updateTransTask4gAllowState(List<TransNode> transList, boolean allowCellular) {
        // Runs on the calling thread, unlike most database writes in this class.
        HiCloudSdkTransListDb.updateTaskAllow4GStateUseSql(McsRuntime.getContext(), transList, allowCellular);

    }

    public void updateTransTask4gAllowState(TransNode retTrans, boolean allowCellular) {
        // Wraps one node in a list so the same batch update can be reused.
        List<TransNode> transNodeList = new ArrayList<>();
        transNodeList.add(retTrans);
        HiCloudSdkTransListDb.updateTaskAllow4GStateUseSql(McsRuntime.getContext(), transNodeList, allowCellular);

    }

    @Override
    public void pauseTask(final String transID, boolean needAutoRun) {
        super.pauseTask(transID, needAutoRun);
    }

    /* 删除任务调用
     * 1.清空任务内存队列
     * 2.从调度中移除任务
     * 3.清空数据库
     */
    public void deleteAll(String[] transIds, final int taskType) {
        // Despite its name, this only deletes the given ids from memory and the dispatcher. The
        // database deletion is done by task type.
        clearFileTask(transIds, taskType);
    }

    private void clearFileTask(String[] transIds, final int taskType) {
        Logger.i(getTAG(), "transTask, deleteTask");

        if (CommonUtil.isObjArrayNullOrEmpty(transIds)){
            return;
        }

        // 删除task内存中的任务
        TransNode retTrans;
        // Each id is removed from memory, then from the dispatcher, and its local file is handled.
        // If an id is not found, the method returns at once: ids already handled stay removed, but
        // the database delete and the run attempt are skipped.
        for (String transID : transIds) {
            retTrans = removeTaskInMem(transID);
            if (null == retTrans){
                Logger.d(getTAG(), "transTask, deleteTask, removeTaskInMem return null");
                return;
            }
            TransTaskDispatcher.removeTask(retTrans);
            deleteLocalFile(retTrans);
        }

        // 更新数据库
        ThreadUtils.execute(new Runnable() {
            public void run() {
                HiCloudSdkTransListDb.deleteFileTasks(McsRuntime.getContext(), taskType);
            }
        });

        // Removing tasks can free run slots, so the runner tries to start waiting tasks.
        autoRunAllTask();
    }
}
