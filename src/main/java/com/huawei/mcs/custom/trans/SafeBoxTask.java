/*
 * Manages safe-box upload, download and shoot transfers as one shared singleton. The add methods
 * build a TransNode for each FileNode and put it in the in-memory queues of SafeBoxTaskInfoCenter.
 * They also write a database row through HiCloudSdkTransListDb on a ThreadUtils worker. Start and
 * pause methods set the inherited status field, hand the bulk work to SafeBoxTransTaskControler
 * and TransTaskDispatcher, and then call autoRunAllTask. That method keeps taking run lists from
 * the info center and dispatching each node while status stays running. Pause, hang-up, delete and
 * finish paths update memory, the dispatcher and the database (asynchronously), then reschedule;
 * load rebuilds the queues from the database.
 */
package com.huawei.mcs.custom.trans;

import com.huawei.mcs.contact.util.ThreadUtils;
import com.huawei.mcs.transfer.base.McsRuntime;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsStatus;
import com.huawei.mcs.transfer.file.node.FileNode;
import com.huawei.mcs.transfer.trans.base.constant.TransConstant;
import com.huawei.mcs.transfer.trans.base.db.HiCloudSdkTransListDb;
import com.huawei.mcs.transfer.trans.base.db.model.HiCloudSdkTransListModel;
import com.huawei.mcs.transfer.trans.base.db.util.TransBeanUtil;
import com.huawei.mcs.transfer.trans.node.TransNode;
import com.huawei.mcs.transfer.trans.task.TransTask;
import com.huawei.mcs.transfer.trans.task.info.SafeBoxTaskInfoCenter;
import com.huawei.mcs.transfer.trans.task.info.SafeBoxTransTaskControler;
import com.huawei.mcs.transfer.trans.task.info.TransTaskDispatcher;
import com.huawei.mcs.transfer.trans.util.NetworkUtil;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class SafeBoxTask extends TransTask
{

    /**
     * Log tag returned by getTAG and used by every log call in this class.
     */
    private static final String TAG = "SafeBoxTask";

    // 用来保持对象实例
    private static SafeBoxTask mInstance = new SafeBoxTask();

    // 正在自动运行任务
    private boolean isAutoRunTask = false;

    /**
     * Lock held for the whole dispatch loop in autoRunAllTask, so only one thread walks the run
     * lists at a time.
     */
    private Object autoRunTaskObject = new Object();

    /**
     * Supplies the log tag used by the logging calls in this class.
     */
    @Override
    protected String getTAG() {

        return TAG;
    }

    /**
     * 功能简述：获取单例对象
     */
    public synchronized static SafeBoxTask getInstance() {

        // Returns the instance created when the class is initialized; every caller shares its
        // status flag and queues.
        return mInstance;
    }

    /**
     * 功能简述：上传文件
     * 
     * @param files 文件列表
     * @param ownerCard 用户账号
     * @param eventID 事件ID 功能详细描述：
     */
    public TransNode[] addUploadTasks(FileNode[] files, String ownerCard, String localCard,
            String eventID) {

        // Null or empty input returns null here, while addTasks itself returns an empty array for
        // the same case.
        if (files == null || files.length == 0) {
            return null;
        }

        Logger.i(getTAG(), "transTask, addUploadTasks, size = " + files.length);
        // Only a multi-file call gets a batch ID: three files share one random UUID, a single file
        // gets null.
        String batchID = files.length > 1 ? UUID.randomUUID().toString() : null;

        // Upload nodes are queued with file mode all and no asses array.
        return addTasks(files, null, TransNode.Type.safeBoxUpload, FileNode.Type.all, batchID,
                eventID);
    }

    /**
     * 功能简述：下载文件 功能详细描述：
     * 
     * @param files 文件对象
     */
    public TransNode[] addDownloadTasks(FileNode[] files, String ownerCard, String localCard,
            String eventID) {

        if (files == null || files.length == 0) {
            return null;
        }

        Logger.i(getTAG(), "transTask, addDownloadTasks, size = " + files.length);
        String batchID = files.length > 1 ? UUID.randomUUID().toString() : null;

        // Download nodes use file mode searchByExt.
        return addTasks(files, null, TransNode.Type.safeBoxDownload, FileNode.Type.searchByExt,
                batchID, eventID);
    }

    /**
     * 功能简述：拍照 功能详细描述：
     */
    public TransNode[] shootPhotos(FileNode[] files, String path, String eventID) {

        if (files == null || files.length == 0) {
            return null;
        }

        Logger.i(getTAG(), "transTask, shootPhotos, size = " + files.length);
        String batchID = files.length > 1 ? UUID.randomUUID().toString() : null;

        // Calls the five-argument addTasks overload inherited from TransTask, which takes no event
        // ID, with type safeBoxShoot and mode photo.
        return addTasks(files, null, TransNode.Type.safeBoxShoot, FileNode.Type.photo, batchID);

    }

    /**
     * 功能简述：压缩上传 功能详细描述：
     */
    public TransNode[] putPhotos(FileNode[] files, TransConstant.Quality quality, String ownerCard,
            String eventID) {

        if (files == null || files.length == 0) {
            return null;
        }

        Logger.i(getTAG(), "transTask, putPhotos, size = " + files.length);
        String batchID = files.length > 1 ? UUID.randomUUID().toString() : null;

        // Compressed photos are queued as ordinary safeBoxUpload tasks with mode all, through the
        // inherited five-argument overload.
        return addTasks(files, null, TransNode.Type.safeBoxUpload, FileNode.Type.all, batchID);
    }

    /**
     * 功能简述：开始所有任务 功能详细描述：
     */
    public void startAll(boolean isUserStart) {

        Logger.d(TAG, "transTask, startAll, forceStart = " + isUserStart);
        // Only a user start forces status to running; otherwise the autoRunAllTask call below
        // returns at once unless status was already running.
        if (isUserStart) {
            // 用户手动操作，则修改任务
            status = McsStatus.running;
        }

        startRunningTasks();
        SafeBoxTransTaskControler.getInstance().startAllTask();
        // Marks upload rows as started on a worker thread, so the caller is not blocked and
        // dispatching may begin before this write lands.
        ThreadUtils.execute(new Runnable() {

            @Override
            public void run() {

                HiCloudSdkTransListDb.startAllSafeBoxTask(McsRuntime.getContext(),
                        TransNode.Type.safeBoxUpload);
            }
        });
        autoRunAllTask();

    }

    /** 
     * 功能简述：启动4G
     * 功能详细描述：
     */
    public void startAll4GTask() {
        // Forces running without a user flag, then lets the controller start tasks allowed on 4G
        // before dispatching.
        status = McsStatus.running;
        startRunningTasks();
        SafeBoxTransTaskControler.getInstance().startAll4GTask();
        autoRunAllTask();
    }
    
    /** 
     * 功能简述：启动除暂停任务外的所有任务
     * 功能详细描述：
     */
    public void startAllTaskExceptPause() {
        status = McsStatus.running;
        startRunningTasks();
        SafeBoxTransTaskControler.getInstance().startAllTaskExceptPause();
        autoRunAllTask();
    }
    
    /**
     * 功能简述：启动除暂停任务和4G任务外的所有任务
     */
    public void startAllTaskExceptPauseAnd4g() {
        // Unlike the other start variants, this one does not call startRunningTasks before handing
        // off to the controller.
        status = McsStatus.running;
        SafeBoxTransTaskControler.getInstance().startAllTaskExceptPauseAnd4g();
        autoRunAllTask();
    }

    /**
     * 功能简述：暂停所有任务 功能详细描述：
     */
    public void pauseAll() {

        Logger.d(TAG, "transTask, pauseAll");
        // Stops tasks through the controller; the database rows for every safe-box type are then
        // stopped on a worker thread.
        SafeBoxTransTaskControler.getInstance().stopAllTask();
        ThreadUtils.execute(new Runnable() {

            @Override
            public void run() {

                HiCloudSdkTransListDb.stopAllSafeBoxTask(McsRuntime.getContext());
            }
        });

        // 暂停阻塞队列中正在执行的所有任务
        TransTaskDispatcher.stopTask(TransNode.Type.safeBoxDownload);
        // All three safe-box types are stopped in the dispatcher, so transfers already executing
        // halt, not only queued ones.
        TransTaskDispatcher.stopTask(TransNode.Type.safeBoxUpload);
        TransTaskDispatcher.stopTask(TransNode.Type.safeBoxShoot);

    }

    /**
     * 功能简述：开始所有任务 功能详细描述：
     */
    public void startAll(boolean isUserStart, final TransNode.Type type) {

        // Same as startAll(boolean) but limited to one type, passes true to the controller, and
        // writes nothing to the database here.
        Logger.d(TAG, "transTask, startAll, forceStart = " + isUserStart);
        if (isUserStart) {
            // 用户手动操作，则修改任务
            status = McsStatus.running;
        }

        startRunningTasks();
        SafeBoxTransTaskControler.getInstance().startAllTask(type, true);
        autoRunAllTask();

    }

    /**
     * 功能简述：按类型启动除暂停任务和4G任务外的所有任务
     */
    public void startAllTaskExceptPauseAnd4g(TransNode.Type type, boolean isAllow4G) {
        status = McsStatus.running;
        // Forwards the type and the 4G permission flag to the controller, then schedules.
        SafeBoxTransTaskControler.getInstance().startAllTaskExceptPauseAnd4g(type, isAllow4G);
        autoRunAllTask();
    }

    public void updateTransTask4gAllowState(List<TransNode> uploads, boolean allow4g) {

        // Writes the 4G permission for all given nodes in one SQL update; the in-memory nodes are
        // not changed here.
        HiCloudSdkTransListDb.updateTaskAllow4GStateUseSql(McsRuntime.getContext(), uploads,
                allow4g);
    }

    public void updateTransTask4gAllowState(TransNode node, boolean allow4g) {

        // Wraps the single node in a one-element list so the same batch SQL update can be reused.
        List<TransNode> nodes = new ArrayList<TransNode>();
        nodes.add(node);
        HiCloudSdkTransListDb.updateTaskAllow4GStateUseSql(McsRuntime.getContext(), nodes, allow4g);
    }

    /**
     * 功能简述：暂停所有任务 功能详细描述：
     */
    public void pauseAll(TransNode.Type type) {

        Logger.d(TAG, "transTask, pauseAll");
        SafeBoxTransTaskControler.getInstance().stopAllTask(type);
        // Copied into a final local so the anonymous Runnable can capture it.
        final TransNode.Type thisType = type;
        ThreadUtils.execute(new Runnable() {

            @Override
            public void run() {

                HiCloudSdkTransListDb.stopAllSafeBoxTask(McsRuntime.getContext(), thisType);
            }
        });

        // 暂停阻塞队列中正在执行的所有任务
        if (type == TransNode.Type.safeBoxDownload) {

            // Only safeBoxDownload stops the download queue in the dispatcher.
            TransTaskDispatcher.stopTask(TransNode.Type.safeBoxDownload);
        }
        else {

            // Every other type, safeBoxShoot included, stops the upload queue:
            // pauseAll(safeBoxShoot) stops shoot tasks in the controller and database but calls
            // stopTask(safeBoxUpload).
            TransTaskDispatcher.stopTask(TransNode.Type.safeBoxUpload);
        }

    }

    /**
     * 功能简述：暂停除4G任务外的所以任务 功能详细描述：
     */
    public void pauseAllExcept4gTask() {

        Logger.d(TAG, "transTask, pauseAll");
        // Stops only tasks not allowed on 4G; no database update is made on this path.
        SafeBoxTransTaskControler.getInstance().stopAllTaskExcept4gTask();

        // 暂停阻塞队列中正在执行的所有任务
        TransTaskDispatcher.stopTaskExcept4g(TransNode.Type.safeBoxDownload);
        TransTaskDispatcher.stopTaskExcept4g(TransNode.Type.safeBoxUpload);
        TransTaskDispatcher.stopTaskExcept4g(TransNode.Type.safeBoxShoot);

    }

    /**
     * 功能简述：将任务添加到数据库中
     * 
     */
    private void addTaskToDB(final ArrayList<HiCloudSdkTransListModel> hiCloudSdkTransListModels) {

        // The insert runs on a worker after the nodes are already in memory and returned, so
        // callers can see nodes before their rows exist.
        ThreadUtils.execute(new Runnable() {

            @Override
            public void run() {

                HiCloudSdkTransListDb.bulkInsertOrUpdate(McsRuntime.getContext(),
                        hiCloudSdkTransListModels);
            }
        });
    }

    /**
     * 创建任务
     * 
     * @param file
     * @param batchID
     * @param type
     * @param fileType
     * @param eventId
     * @return
     */
    private TransNode createTask(FileNode file, String batchID, TransNode.Type type,
            FileNode.Type fileType, String eventId) {

        TransNode transNode = new TransNode();
        // A fresh UUID per node, so adding the same file twice yields two separate tasks.
        transNode.id = UUID.randomUUID().toString();
        transNode.batchID = batchID;
        transNode.localPath = file.localPath;
        transNode.uploadFullPathName = file.uploadFullPathName;
        transNode.parentID = file.parentID;
        // 任务没确定状态 = pendding
        if (NetworkUtil.getNetType(McsRuntime.getContext()) != NetworkUtil.NET_WIFI
                && !file.isAllowCellular) {

            // Off Wi-Fi with cellular disallowed gives pendding; on Wi-Fi, or with isAllowCellular
            // true, the node starts as waitting.
            transNode.status = McsStatus.pendding;

        }
        else {
            transNode.status = McsStatus.waitting;

        }
        // Takes a new lowest priority from the info center, so new tasks queue behind existing
        // ones.
        transNode.order = getNewLowPriority();
        transNode.type = type;
        transNode.mode = fileType;
        transNode.file = file;
        // The map is assigned by reference, so when the file already has fields, putting EventID
        // below also changes file.fields.
        transNode.fields = file.fields;
        transNode.isAllowCellular = file.isAllowCellular;
        // 埋点
        if (!StringUtil.isNullOrEmpty(eventId)) {

            // A map is created only when the file had none.
            if (transNode.fields == null)
                transNode.fields = new HashMap<String, String>();
            transNode.fields.put("EventID", eventId);
        }
        // 过滤文件名中的特殊字符
        if (!StringUtil.isNullOrEmpty(file.name)) {

            // transNode.file is the same object as file, so the caller's FileNode name is
            // rewritten in place by filterString.
            transNode.file.name = filterString(file.name);
        }

        return transNode;
    }

    /**
     * 批量添加文件到upload或者download任务列表中 供上传下载内部调用
     */
    @Override
    protected TransNode[] addTasks(final FileNode[] files, String[] asses, TransNode.Type type,
            FileNode.Type fileType, String batchID, String eventId) {

        // The log text says addUploadTasks for every task type.
        Logger.i(getTAG(), "transTask, addUploadTasks, start");
        List<TransNode> result = new ArrayList<TransNode>();
        if (files == null || files.length == 0) {

            Logger.e(getTAG(), "transTask, addUploadTasks, files is null or empty");
            return result.toArray(new TransNode[result.size()]);
        }

        // Models are gathered during the loop and written in one bulk call after it.
        ArrayList<HiCloudSdkTransListModel> HiCloudSdkTransListModels = new ArrayList<HiCloudSdkTransListModel>();

        for (FileNode file : files) {

            // 创建任务
            TransNode transNode = createTask(file, batchID, type, fileType, eventId);

            // 将任务添加到内存中
            addTaskToMemory(transNode, type);
            // Each node is returned even if addTaskToMem skipped it for an unlisted type.
            result.add(transNode);

            // Model转换database
            HiCloudSdkTransListModel model = TransBeanUtil.convertTransNode2Model(transNode);
            // Each node is converted to its database model in the same order as the result array.
            HiCloudSdkTransListModels.add(model);
        }

        // 将任务添加到数据库中
        addTaskToDB(HiCloudSdkTransListModels);

        Logger.i(getTAG(), "transTask, addUploadTasks, end");
        // Result order matches the input files array.
        return result.toArray(new TransNode[result.size()]);
    }

    /**
     * 实现自调度功能，会判断状态是否执行到暂停 功能详细描述：
     */
    @Override
    protected void autoRunAllTask() {

        Logger.i(getTAG(), "transTask, autoRunAllTask, status is " + status);
        // Scheduling only happens while status is running; a paused or idle manager returns here.
        if (status != McsStatus.running) {

            Logger.i(getTAG(), "transTask, autoRunAllTask, no need to autoRunAllTask, status = "
                    + status);
            return;
        }

        // 如果已经在执行，直接返回
        if (isAutoRunTask) {

            // A second call while the loop is active returns at once; the running loop picks up
            // newly eligible tasks on its next getTaskToRun.
            Logger.i(getTAG(), "transTask, autoRunAllTask, no need to autoRunAllTask, isAutoRunTask = "
                    + isAutoRunTask);
            return;
        }

        // Set before taking the lock, so a nested call from inside the loop sees it and returns.
        isAutoRunTask = true;

        synchronized (autoRunTaskObject) {

            // Loops until the info center returns null or an empty list, or status leaves running.
            List<TransNode> tasksToRun = getTaskToRun();
            while (tasksToRun != null && !tasksToRun.isEmpty()) {

                // Status is checked once per batch, so after a pause the remaining nodes of the
                // current list are still dispatched.
                if (status != McsStatus.running) {
                    // 执行过程中执行了暂停操作
                    // 需要跳出循环，不再继续执行
                    break;
                }
                for (TransNode runInfo : tasksToRun) {

                    // runTask can call hungupTask(id, true), which calls back into this method;
                    // the isAutoRunTask flag makes that nested call return immediately.
                    runTask(runInfo);
                }

                // Refetches after each batch so tasks freed by finishes or hang-ups are run in the
                // same loop.
                tasksToRun = getTaskToRun();
            }
            // The flag is cleared only after the loop ends, inside the lock.
            Logger.i(getTAG(), "transTask, autoRunAllTask, no task need to run, status = " + status);
            // 当前没有需要执行的任务
            isAutoRunTask = false;

        }
    }

    /**
     * 功能简述：暂停单个任务 功能详细描述：
     */
    @Override
    public void pauseTask(String transID) {

        Logger.i(getTAG(), "safeBox transTask, pauseTask, transID = " + transID);
        // Passes auto true so scheduling runs again and another waiting task can take the freed
        // slot.
        pauseTask(transID, true);

    }

    /**
     * 功能简述：暂停某个任务 功能详细描述：
     * 
     * @see TransTask#pauseTask(java.lang.String)
     */
    @Override
    public void pauseTask(String transID, boolean auto) {

        // A null or empty ID is ignored.
        if (StringUtil.isNullOrEmpty(transID)) {

            return;
        }

        // Marks the task paused in memory with a new priority; null means the ID is unknown and
        // nothing else is done.
        TransNode currentTask = stopTaskInMem(transID);
        if (null == currentTask) {

            return;
        }

        TransTaskDispatcher.stopTask(currentTask);
        // State code 1 is written for a pause, 5 for a hang-up, and 2 when runTask dispatches a
        // task.
        updateTransTaskStateDB(transID, 1);

        if (auto) {

            autoRunAllTask();
        }

    }

    /**
     * 功能简述：挂起任务 功能详细描述：
     */
    @Override
    public void hungupTask(String transID, boolean auto) {

        if (StringUtil.isNullOrEmpty(transID)) {

            return;
        }
        // A hang-up sets the in-memory status to pendding rather than paused.
        TransNode currentTask = hungupTaskInMem(transID);
        if (null == currentTask) {
            return;
        }

        TransTaskDispatcher.stopTask(currentTask);
        updateTransTaskStateDB(transID, 5);

        if (auto) {

            autoRunAllTask();
        }

    }

    /**
     * 功能简述：批量删除任务
     */
    @Override
    public void deleteTask(String[] transIDs) {

        Logger.i(getTAG(), "transTask, deleteTask");
        // A null or empty ID array is ignored and nothing is rescheduled.
        if (CommonUtil.isStrArrayNullOrEmpty(transIDs)) {
            return;
        }
        deleteTasks(transIDs);

        autoRunAllTask();
    }

    /**
     * 功能简述：批量清除任务
     */
    public void deleteAll(String[] transIDs, final int type) {

        // Forwards to clearFileTask with the IDs and the database type code.
        clearFileTask(transIDs, type);
    }

    /**
     * 清除任务
     */
    private void clearFileTask(String[] transIDs, final int type) {

        Logger.i(getTAG(), "transTask, deleteTask");
        // 批量删除任务
        if (CommonUtil.isObjArrayNullOrEmpty(transIDs)) {
            return;
        }

        for (String transID : transIDs) {

            // 将任务在内存中删除
            TransNode currentTask = removeTaskInMem(transID);
            // An ID not found in memory ends the whole method: later IDs, the database delete and
            // the rescheduling are all skipped.
            if (null == currentTask) {

                Logger.d(getTAG(), "transTask, deleteTask, removeTaskInMem return null");
                return;
            }

            // 将任务在阻塞队列中停止
            TransTaskDispatcher.removeTask(currentTask);
            // 删除文件
            deleteLocalFile(currentTask);
        }

        // 将任务在数据库中删除
        ThreadUtils.execute(new Runnable() {

            @Override
            public void run() {

                // The database delete is by the type code only, not by the given IDs, and runs on
                // a worker thread.
                HiCloudSdkTransListDb.deleteFileTasks(McsRuntime.getContext(), type);
            }
        });

        autoRunAllTask();
    }

    /**
     * 功能简述：执行未运行的任务 功能详细描述：
     */
    @Override
    public void exec() {

        Logger.d(getTAG(), "transTask, exec");

        // 需要改变自身的状态，设置为运行状态
        status = McsStatus.running;

        // Status is forced to running before startRunningTasks and scheduling, so exec always
        // dispatches.
        startRunningTasks();
        // 然后启动任务调度
        autoRunAllTask();
    }

    /**
     * 更新内存中任务状态
     */
    @Override
    protected TransNode updateTaskStatus(String id, McsStatus status) {

        // Memory updates are delegated to SafeBoxTaskInfoCenter, which owns the queues for all
        // safe-box types.
        return SafeBoxTaskInfoCenter.getInstance().updateTaskStatus(id, status);
    }

    /**
     * 更新任务状态及优先级
     */
    @Override
    protected TransNode updateTaskStatusAndPriority(String id, McsStatus status) {

        return SafeBoxTaskInfoCenter.getInstance().updateTaskStatusAndPriority(id, status);
    }

    /**
     * 从内存中删除任务
     */
    @Override
    protected TransNode removeTaskInMem(String id) {

        // Returns the removed node, or null for an unknown ID; callers use null to stop early.
        return SafeBoxTaskInfoCenter.getInstance().removeTaskFromQueue(id);
    }

    @Override
    protected TransNode[] getCurTaskLst() {

        return SafeBoxTaskInfoCenter.getInstance().getCurTaskLst();
    }

    @Override
    protected TransNode[] getTaskLstByStatus(McsStatus status) {

        return SafeBoxTaskInfoCenter.getInstance().getCurTaskLstByStatus(status);
    }

    @Override
    protected TransNode getLowPriorityRunTask(TransNode currentTask) {
        // 按任务类型获取运行中的最低优先级任务
        return SafeBoxTaskInfoCenter.getInstance().getLowPriorityRunTask(currentTask.type);
    }

    @Override
    protected void addTaskToMemory(TransNode transNode, TransNode.Type type) {

        // 将任务添加到内存中
        addTaskToMem(transNode, type);

    }

    /**
     * 将任务添加到内存中的队列
     */
    @Override
    protected void addTaskToMem(TransNode transNode, TransNode.Type type) {

        if (type == TransNode.Type.safeBoxDownload || type == TransNode.Type.safeBoxUpload
                || type == TransNode.Type.safeBoxShoot) {
            // Only the three safe-box types are queued; any other type is not added to memory.
            SafeBoxTaskInfoCenter.getInstance().addTaskToWaitQueue(transNode);
        }
    }

    /**
     * 根据id号查询内存中的任务
     */
    @Override
    protected TransNode getTransNodeByID(String id) {

        return SafeBoxTaskInfoCenter.getInstance().getTransNodeByID(id);
    }

    @Override
    protected int getTaskNumByStatus(McsStatus status) {

        return SafeBoxTaskInfoCenter.getInstance().getTaskNumByStatus(status);
    }

    @Override
    protected List<TransNode> getTaskToRun() {

        // Source of each batch dispatched by autoRunAllTask.
        return SafeBoxTaskInfoCenter.getInstance().getSafeBoxTaskRunList();
    }

    @Override
    protected void updateTaskProgress(String id, long transProgress) {

        SafeBoxTaskInfoCenter.getInstance().updateTaskProgress(id, transProgress);

    }

    /**
     * 数据库层更新任务状态 功能详细描述：
     */
    private void updateTransTaskStateDB(String transID, int state) {

        // Copied into finals for capture by the anonymous Runnable.
        final int dbState = state;
        final String dbTransID = transID;
        ThreadUtils.execute(new Runnable() {

            @Override
            public void run() {

                HiCloudSdkTransListDb.updateTransTaskState(McsRuntime.getContext(), dbTransID,
                        dbState);
            }
        });
    }

    /**
     * 内存更新任务状态 功能详细描述：
     */
    @Override
    protected TransNode hungupTaskInMem(String id) {

        // A hang-up in memory is the pendding status with an updated priority.
        return SafeBoxTaskInfoCenter.getInstance().updateTaskStatusAndPriority(id,
                McsStatus.pendding);
    }

    /**
     * 内存更新任务状态 功能详细描述：
     */
    @Override
    protected TransNode stopTaskInMem(String id) {

        // A pause in memory is the paused status with an updated priority.
        return SafeBoxTaskInfoCenter.getInstance().updateTaskStatusAndPriority(id,
                McsStatus.paused);
    }

    /**
     * 提高任务优先级
     */
    @Override
    protected TransNode increaseTaskPriority(String id) {

        return SafeBoxTaskInfoCenter.getInstance().increaseTaskPriority(id);
    }

    @Override
    protected Long getNewLowPriority() {

        // Used by createTask so each new node gets the lowest priority so far.
        return SafeBoxTaskInfoCenter.getInstance().getNewLowPriority();
    }

    /**
     * 获取一个最高优先级
     */
    @Override
    protected Long getNewHighPriority() {

        return SafeBoxTaskInfoCenter.getInstance().getNewHighPriority();
    }

    /**
     * 文件传输成功，需要在队列和数据库中删除 功能详细描述：
     * 
     * @param transID 传输ID
     * @param transType 传输类型
     */
    @Override
    protected void doTaskFinish(String transID, final String transType) {

        Logger.d(getTAG(), "transTask, doTaskFinish, transID = " + transID);

        // 从内存中删除
        TransNode transNode = removeTaskInMem(transID);
        // An unknown ID is logged, and the database delete, dispatcher cleanup and rescheduling
        // are skipped.
        if (null == transNode) {

            Logger.e(getTAG(), "transTask, doTaskFinish, removeTaskInMem return null, transID = "
                    + transID);
            return;
        }

        final String threadTransID = transID;
        // 成功的任务直接从数据库删除
        ThreadUtils.execute(new Runnable() {

            @Override
            public void run() {

                // Finished tasks are deleted from the database by transfer ID on a worker thread.
                HiCloudSdkTransListDb.deleteByTransID(McsRuntime.getContext(), threadTransID);
            }
        });
        // 在正在执行的队列中删除
        TransTaskDispatcher.removeTaskInMap(transNode);
        // 在未完成队列中删除
        TransTaskDispatcher.removeTaskInUnfinishedMap(transNode);

        // 每次任务完成后，自身调度一次
        autoRunAllTask();

    }

    @Override
    public TransNode[] list() {

        // Reads the in-memory queues only; the database is not queried.
        return getCurTaskLst();

    }

    @Override
    public TransNode[] load() {

        // Clears memory first so repeated loads do not duplicate tasks.
        SafeBoxTaskInfoCenter.getInstance().clear();

        // 查询数据库
        TransNode[] transTasks = HiCloudSdkTransListDb.querySafeBoxTask(McsRuntime.getContext());

        // Called before the empty check, so it also receives null or an empty array.
        isRunningChange(transTasks);

        if (transTasks == null || transTasks.length == 0) {
            // With no stored tasks, null is returned and the info center's init is not called.
            return null;
        }

        SafeBoxTaskInfoCenter.getInstance().addTasksToWaitQueue(transTasks);

        // init runs only after the loaded tasks are in the wait queue.
        SafeBoxTaskInfoCenter.getInstance().init();
        return getCurTaskLst();

    }

    /**
     * 功能简述：启动除暂停任务和4G任务外的所有任务 功能详细描述：
     */
    public void startAllTaskExceptPauseAnd4g(boolean fastDownLoad) {
        status = McsStatus.running;
        // Forwards the fast-download flag to the controller, then schedules.
        SafeBoxTransTaskControler.getInstance().startAllTaskExceptPauseAnd4g(fastDownLoad);
        autoRunAllTask();

    }

    @Override
    public void startTask(String id, boolean isUserStart) {

        // Adds nothing to the inherited startTask.
        super.startTask(id, isUserStart);
    }

    @Override
    protected void runTask(TransNode runInfo) {

        Logger.i(getTAG(), "transTask, runTask, runTaskInfo.id = " + runInfo.id);
        TransNode[] tranNodes = new TransNode[] {
            runInfo
        };

        // Marked running before the network check; the hang-up path below then sets pendding in
        // memory through hungupTask.
        runInfo.status = McsStatus.running;

        // Off Wi-Fi with both isAllowCellular and isCellularOn false, the node gets mode
        // searchByExt and is hung up (database state 5); otherwise state 2 is written, sub_started
        // fires and the dispatcher runs it.
        if (NetworkUtil.getNetType(McsRuntime.getContext()) != NetworkUtil.NET_WIFI
                && !runInfo.isAllowCellular && !runInfo.isCellularOn) {
            runInfo.mode = FileNode.Type.searchByExt;
            hungupTask(runInfo.id, true);
        }
        else {
            updateTransTaskStateDB(runInfo.id, 2);
            callback(McsEvent.sub_started, null, tranNodes);
            TransTaskDispatcher.runTask(runInfo);
        }

    }

    @Override
    protected String getTaskKey() {

        // Fixed key string this manager returns through the getTaskKey hook.
        return "safeBoxTask";
    }
}
