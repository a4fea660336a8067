/*
 * Manages album and video backup transfers as a single shared operation: files become queued
 * transfer nodes in AlbumAndVideoTaskCenter, and runnable nodes are wrapped in AlbumAndVideoTask
 * objects kept in a static map keyed by node id. Queue state (status, priority, progress) lives in
 * the task center, while the map holds only the network tasks that have been started, so pause and
 * cancel can reach them. Network events come back through an internal callback that updates queue
 * state, refills free slots through autoRunAllTask, and forwards every event with status counts to
 * the invoker registered in init. The invoker must call init before any callbacks are delivered,
 * and exec must set the operation running before queued tasks are launched.
 */
package com.chinamobile.mcloud.client.cloudmigrate.logic.backup;

import com.chinamobile.mcloud.client.utils.LogUtil;
import com.huawei.mcs.transfer.base.McsTask;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.constant.McsStatus;
import com.huawei.mcs.transfer.base.operation.McsOperation;
import com.huawei.mcs.transfer.base.request.McsRequest;
import com.huawei.mcs.transfer.file.node.FileNode;
import com.huawei.mcs.transfer.trans.TransCallback;
import com.huawei.mcs.transfer.trans.node.TransNode;
import com.huawei.mcs.transfer.trans.task.netTask.AlbumAndVideoTask;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class AlbumAndVideoBackUpTask extends McsOperation {
	private static final int limitpage = 500;

	/**
	 * 任务
	 */
	private static volatile Map<String, AlbumAndVideoTask> taskMap = new ConcurrentHashMap<String, AlbumAndVideoTask>();

	private static AlbumAndVideoBackUpTask mInstance =
			new AlbumAndVideoBackUpTask();

	/**
	 * Lock for the fill loop in autoRunAllTask; isAutoRunTask is set while a loop is in progress
	 * so nested calls return at once.
	 */
	private Object autoRunTaskObject = new Object();
	private boolean isAutoRunTask = false;

	/**
	 * Invoker callback registered by init; while it is null the callback methods forward nothing.
	 */
	private TransCallback callbackToInvoker;

	/**
	 * Receives events from every AlbumAndVideoTask; the invoker object is the node id, which is
	 * cast to String and looked up in the task center. It returns -1 when that id is null or no
	 * longer queued, so late events for removed tasks are dropped.
	 */
	private TransCallback mTransCallback = new TransCallback() {

		@Override
		public int transCallback(Object invoker, McsOperation mcsOperation, McsEvent mcsEvent, McsParam mcsParam, TransNode[] transNodes) {
			if (invoker == null)
			{
				Logger.w(getTAG(),"album an dvideo transTask, transCallback, invoker is null");
				return -1;
			}

			String transId = (String) invoker;
			Logger.d(getTAG(), "album an dvideo transTask, transCallback, transID = " + transId + ", event = " + mcsEvent);
			TransNode transNode = getTransNodeByID(transId);
			if (transNode == null)
			{
				Logger.w(getTAG(), "album an dvideo transTask, transCallback, getTransNodeByID return null, transID = " + transId + ", event = " + mcsEvent);
				return -1;
			}
			doCallback(mcsOperation, mcsEvent, mcsParam, transNodes, transNode, transId);
			return 0;
		}

	};

	/**
	 * Builds one waiting node with a fresh random id and the lowest current priority; the kind of
	 * node comes from file.type. Because task.file is the caller's FileNode, the name filtering
	 * below also changes the caller's object. A non-empty eventID is stored under "EventID", and a
	 * fields map is created first if the file had none.
	 */
	private TransNode createTask(FileNode file, String batchID, TransNode.Type transType, FileNode.Type mode, String eventID) {
		TransNode task = new TransNode();
		task.id = UUID.randomUUID().toString();
		task.batchID = batchID;
		task.localPath = file.localPath;
		task.status = McsStatus.waitting;
		task.order = getNewLowPriority();
		task.type = transType;
		task.mode = file.type;
		task.file = file;
		task.fields = file.fields;
		task.isAllowCellular = file.isAllowCellular;
		if (!StringUtil.isNullOrEmpty(eventID))
		{
			if (task.fields == null )
				task.fields = new HashMap<>();

			task.fields.put("EventID", eventID);
		}
		if (!StringUtil.isNullOrEmpty(file.name)) {
			task.file.name = filterString(file.name);
		}

		task.parentID = file.parentID;
		// Remote folder is derived from the mode set above, so this must stay after task.mode is
		// assigned.
		task.autoCreatePath = getRemotePath(task);

		return task;
	}

	/**
	 * 任务完成分发
	 *
	 * @param mcsOperation
	 * @param mcsEvent
	 * @param mcsParam
	 * @param transNodes
	 * @param transNode
	 * @param transId
	 */
	private void doCallback(McsOperation mcsOperation, McsEvent mcsEvent, McsParam mcsParam,
	                        TransNode[] transNodes, TransNode transNode, String transId) {
		// Server file id from the first returned node; it stays null for other node types or empty
		// results, and is passed on only to doTaskFinish.
		String id = null;
		if (transNode.type == TransNode.Type.albumAndVideoBackUp)
		{
			if (transNodes != null && transNodes.length>0 && transNodes[0].file != null)
			{
				transNode.file.id = transNodes[0].file.id;//后台备份使用fileid
				id = transNodes[0].file.id;
			}
		}
		// Each state change runs before the invoker is notified, so the counts attached in
		// callback already reflect this event. Success and cancel share the same cleanup.
		switch (mcsEvent) {
			case pendding:
				doTaskPendding(transId);
				break;
			case started:
			case sub_started:
				LogUtil.i("McsOperation","album an dvideo backup start transId:"+transId+" path:"+(transNode != null?transNode.localPath:""));
				break;
			case progress:
				if (mcsParam != null) {
					doTaskProgress(transNode, mcsParam.paramLong);
				}
				break;
			case resumed:
				doTaskResumed(transId);
				break;
			case error:
				LogUtil.i("McsOperation","album an dvideo backup error:"+(transNode != null?transNode.localPath:""));
				doTaskFailed(transId,mcsOperation);
				break;
			case success:
			case canceled:
				doTaskFinish(transId,id);
				break;
			default:
				break;
		}

		if (transNode.type == TransNode.Type.albumAndVideoBackUp && transNodes != null && transNodes.length>0 && transNodes[0].file != null)
		{
			transNode.file.id = transNodes[0].file.id;
		}
		Logger.d(getTAG(), "transTask, transCallback, transNode = " + transNode);
		// The operation result goes onto the first node the network task returned, or onto the
		// queued node when none was returned.
		TransNode tmpNode = (transNodes != null && transNodes.length > 0) ? transNodes[0] : null;
		if (tmpNode == null) tmpNode = transNode;
		tmpNode.result = mcsOperation.result;

		callback(mcsEvent, mcsParam, transNodes);
		Logger.d(getTAG(), "transTask, transCallback end, transNode = " + tmpNode);
	}

	/**
	 * Marks the node failed, then drops it from both the queue and the started map, and tries to
	 * fill the freed slot. Nothing happens when the id is no longer queued.
	 */
	private synchronized void doTaskFailed(String transId, McsOperation mcsOperation) {
		Logger.i(getTAG(), "album an dvideo backup transTask, doTaskFailed, transID = " + transId);
		TransNode transNode = updateTaskStatusAndPriority(transId, McsStatus.failed);

		if (transNode == null)
		{
			return;
		}
		transNode.result = mcsOperation.result;

		updateTransTaskDBState(transId, 4);

		removeTaskInMem(transId);

		/* 根据任务ID，查询HashMap（taskMap）中看该任务是否存在，存在则删除 */
		removeTaskInMap(transNode);

		autoRunAllTask();
	}

	/**
	 * Switching the whole operation to pendding stops autoRunAllTask from starting new tasks. The
	 * node stays in the queue, but its network task is removed from the map, so a later run
	 * creates a new one.
	 */
	private synchronized void doTaskPendding(String transId) {
		status = McsStatus.pendding;
		TransNode transNode = updateTaskStatusAndPriority(transId, McsStatus.pendding);
		if (transNode == null)
			return;
		updateTransTaskDBState(transId, 5);
		removeTaskInMap(transNode);
	}

	/**
	 * Only the queue status changes; the network task keeps running in the map.
	 */
	private synchronized void doTaskResumed(String transId) {
		TransNode transNode = updateTaskStatusAndPriority(transId, McsStatus.running);
		if (transNode == null)
			return;
		updateTransTaskDBState(transId, 2);
	}

	public static synchronized AlbumAndVideoBackUpTask getInstance() {
		return mInstance;
	}

	/**
	 * Removes every slash and then trims; for example, " a/b.jpg " becomes "ab.jpg". The pattern
	 * is compiled again on each call.
	 */
	public static String filterString(String inString) throws PatternSyntaxException {
		Pattern pattern = Pattern.compile("[/]"); // 此处为需要过滤掉的字符
		Matcher matcher = pattern.matcher(inString);
		String outString = matcher.replaceAll("");
		return outString.trim();
	}

	/**
	 * Photos go to the backup path plus "/图片" and videos to the backup path plus "/视频"; any other
	 * mode gives null.
	 */
	private String getRemotePath(TransNode task) {
		String path = null;

		FileNode.Type mode = task.mode;
		if (mode == FileNode.Type.photo) {
			path = AlbumAndVideoBackUpManager.getBackUpPath() + "/图片";
		} else if (mode == FileNode.Type.video) {
			path = AlbumAndVideoBackUpManager.getBackUpPath() + "/视频";
		}
		LogUtil.i("McsOperation","path = " + path);
		return path;
	}

	/**
	 * Removes only the map entry; the network task object is not paused or cancelled here.
	 */
	private void removeTaskInMap(TransNode task) {
		if (taskMap.containsKey(task.id)) {
			taskMap.remove(task.id);
		}
	}

	/*
	 * 停止指定Task、从已执行任务集合中移除
	 */
	private void stopTask(TransNode task) {
		if (taskMap.containsKey(task.id)) {
			taskMap.get(task.id).pauseTask();
			taskMap.remove(task.id);
		}
	}

	/*
	 * 停止指定Task，不从已执行任务集合中移除
	 */
	private void stopTaskWithoutRemove(TransNode task) {
		// The pause keeps the map entry, so a later runTask resumes this same AlbumAndVideoTask.
		AlbumAndVideoTask runTask = taskMap.get(task.id);
		if (runTask != null) {
			runTask.pauseTask();
		}
	}

	@Override
	public void cancel() {
		if (!preCancel()) {
			return;
		}

		TransNode[] taskLst = getTaskLstByStatus(McsStatus.running);
		if (taskLst != null && taskLst.length > 0) {
			for (TransNode task : taskLst) {
				stopTaskWithoutRemove(task);
			}
		}
	}

	/**
	 * Unlike stopTask, this cancels the network task instead of pausing it. It does nothing if the
	 * task was never started.
	 */
	public void cancelTask(TransNode task) {
		if (taskMap.containsKey(task.id)) {
			taskMap.get(task.id).cancelTask();
			taskMap.remove(task.id);
		}
	}

	@Override
	public int mcsCallback(Object mcsInvoker, McsRequest mcsRequest, McsEvent mcsEvent, McsParam mcsParam) {
		return 0;
	}

	/**
	 * Both arrays must be non-empty and of equal length, since entries are paired by index.
	 */
	protected boolean checkInput(String[] paths, String[] names) {
		if (CommonUtil.isStrArrayNullOrEmpty(paths)
				|| CommonUtil.isStrArrayNullOrEmpty(names)) {
			Logger.e(getTAG(), "album and video backup transTask, checkInput, remotePathOrIDs or localPaths is null or empty");
			return false;
		} else if (paths.length != names.length) {
			Logger.e(getTAG(), "album and video backup transTask, checkInput, remotePathOrIDs's length is not equal localPaths's length");
			return false;
		}

		return true;
	}

	/**
	 * 根据ID删除上传任务，批量调用
	 *
	 * @param transIDArray 任务ID列表
	 */
	public void deleteTask(String[] transIDArray) {
		Logger.i(getTAG(), "album an dvideo backup transTask, deleteTask");
		if (CommonUtil.isStrArrayNullOrEmpty(transIDArray))
			return;

		// The slots freed by the deletions are refilled afterwards; deleteTasks alone does not do
		// this.
		deleteTasks(transIDArray);
		autoRunAllTask();
	}

	protected void deleteTasks(String[] transIDArray) {

		Logger.i(getTAG(), "album an dvideo backup transTask, transfer deleteTask, transID = " + (transIDArray == null ? 0 : transIDArray.length));
		if (CommonUtil.isStrArrayNullOrEmpty(transIDArray))
			return;

		for (int i = 0; i < transIDArray.length; i++) {
			// Only ids still in the queue have their network task cancelled; unknown ids are
			// logged and skipped.
			TransNode transNode = removeTaskInMem(transIDArray[i]);
			if (transNode == null) {
				Logger.d(getTAG(), "album an dvideo backup transTask, deleteTask, removeTaskInMem return null");
			} else {
				cancelTask(transNode);
			}
		}
		Logger.d("McsOperation","album an dvideo backup transfer deleteTransTaskByIDs start");
	}

	/**
	 * Called for both success and canceled events. It removes the node from the queue and the map,
	 * then refills the freed slot; an unknown id stops the method before autoRunAllTask runs.
	 */
	protected synchronized void doTaskFinish(String transId,String fileid) {
		Logger.d(getTAG(), "album an dvideo backup transTask, doTaskFinish, transID = " + transId);
		TransNode transNode = removeTaskInMem(transId);
		if (transNode == null) {
			Logger.e(getTAG(), "album an dvideo backup transTask, doTaskFinish, removeTaskInMem return null, transID = " + transId);
			return;
		}

		removeTaskInMap(transNode);

		autoRunAllTask();
	}

	protected void doTaskProgress(TransNode task, long[] progress) {
		// progress[0] is the completed size; arrays shorter than two are rejected.
		if (progress == null || progress.length < 2) {
			Logger.e(getTAG(), "album an dvideo backup transTask, doTaskProgress, progress is null or length < 2, transID = " + task.id);
			return;
		}
		if (task.status == McsStatus.paused) {
			return;
		}
		Logger.d(getTAG(), "album an dvideo backup transTask, doTaskProgress, completeSize = " + task.completeSize + ", progress = " + progress[0] + ", progress[] = " + Arrays.toString(progress));
		// 同步更新传输任务对象的进度信息，此处只考虑进度递增，忽略可能的乱序问题
		if (task.completeSize < progress[0]) {
			updateTaskProgress(task.id, progress[0]);
		}
	}

	@Override
	public void exec() {
		Logger.d(getTAG(), "album an dvideo backup transTask, exec");
		// The status must be running before either step, since autoRunAllTask returns early
		// otherwise. Nodes already marked running are restarted first, then waiting ones fill the
		// rest.
		status = McsStatus.running;
		startRunningTasks();
		autoRunAllTask();
	}

	public TransNode[] load() {
		return getCurTaskLst();
	}

	public TransNode[] list() {
		return getCurTaskLst();
	}

	// 根据文件类型取消并移除任务
	public void filterTaskByTypes(List<FileNode.Type> listTypes) {
		// Matching started tasks are cancelled and removed through the iterator, which
		// ConcurrentHashMap allows during iteration; the task center then filters its own queue by
		// the same types.
		if(!(taskMap==null||taskMap.isEmpty())){
			Iterator<Map.Entry<String, AlbumAndVideoTask>> iterator = taskMap.entrySet().iterator();
			while (iterator!=null&&iterator.hasNext()){
				AlbumAndVideoTask item = iterator.next().getValue();
				if(item!=null&&item.taskInfo!=null&&
						listTypes.contains(item.taskInfo.mode)){
					item.cancelTask();
					iterator.remove();
				}
			}
		}

		AlbumAndVideoTaskCenter.getInstance().filterTaskByTypes(listTypes);
	}


	@Override
	public void pause() {
		// Same handling as cancel, but gated by prePause: running tasks are paused and kept in the
		// map.
		if (!prePause()) {
			return;
		}

		TransNode[] taskLst = getTaskLstByStatus(McsStatus.running);
		if (taskLst != null && taskLst.length > 0) {
			for (TransNode task : taskLst) {
				stopTaskWithoutRemove(task);
			}
		}
	}

	/**
	 * 上传任务的暂停
	 *
	 * @param transID
	 */
	public void pauseTask(String transID) {
		Logger.i(getTAG(), "album an dvideo backup transTask, pauseTask, transID = " + transID);
		// Passing false means no other task is started to take the freed slot.
		pauseTask(transID, false);
	}

	public void refresh() {
		// With null nodes and param, the invoker gets a progress event that carries only the four
		// status counts.
		callback(McsEvent.progress, null, null);// 会全部回调
	}

	/**
	 * 监听回调
	 *
	 * @param transNode
	 * @return
	 */
	public TransNode taskCallback(TransNode transNode) {
		return transNode;
	}

	/**
	 * Stores the invoker and callback and appends this operation to McsTask; nothing changes if
	 * preInit refuses.
	 */
	public void init(Object invoker, TransCallback transCallback) {
		if (!preInit()) {
			return;
		}
		this.mInvoker = invoker;
		this.callbackToInvoker = transCallback;
		McsTask.append(this);
	}

	protected void addTaskToMemory(TransNode uploadNode, TransNode.Type transType) {
		addTaskToMem(uploadNode, transType);
	}

	protected void addTaskToMem(TransNode uploadTask, TransNode.Type transType) {
		// 添加到内存任务队列
		AlbumAndVideoTaskCenter.getInstance().addTaskToWaitQueue(uploadTask);

	}


	protected TransNode[] addTasks(FileNode[] files, String[] paths, TransNode.Type transType, FileNode.Type mode, String batchID) {
		return addTasks(files, paths, transType, mode, batchID, null);
	}


	protected TransNode[] addTasks(FileNode[] files, String[] paths, TransNode.Type transType, FileNode.Type mode, String batchID, String eventID) {
		Logger.i(getTAG(), "album an dvideo backup transTask, addUploadTasks, start");

		List<TransNode> taskList = new ArrayList<TransNode>();

		// Null or empty input gives an empty array, never null.
		if (files == null || files.length == 0) {
			Logger.e(getTAG(), "album an dvideo backup transTask, addUploadTasks, files is null or empty");
			return taskList.toArray(new TransNode[taskList.size()]);
		}

		for (FileNode file : files) {
			TransNode task = createTask(file, batchID, transType, mode, eventID);
			addTaskToMemory(task, transType);
			taskList.add(task);
		}

		Logger.i(getTAG(), "album an dvideo backup transTask, addUploadTasks, end");
		return taskList.toArray(new TransNode[taskList.size()]);
	}

	/**
	 * 根据当前运行任务列表判断回调任务的运行状态是否需要更新
	 *
	 * @param transNodes 任务队列
	 */
	protected void isRunningChange(TransNode[] transNodes) {

		TransNode[] trArr = getTaskLstByStatus(McsStatus.running);

		if (transNodes == null || transNodes.length == 0) {
			Logger.d(getTAG(), "get curTaskLst null");
			return;
		}

		if (trArr == null || trArr.length == 0) {
			Logger.d(getTAG(), "get tr null");
			for (int i = 0; i < transNodes.length; i++) {
				if (McsStatus.running == transNodes[i].status) {
					// 修改任务状态为等待中
					transNodes[i].status = McsStatus.waitting;
				}
			}
			return;
		}
		// 根据当前运行任务的ID集合判断是否需要更新回调的任务状态
		for (int i = 0; i < transNodes.length; i++) {
			String fileID = transNodes[i].id;

			if (StringUtil.isNullOrEmpty(fileID)) {
				continue;
			}

			if (McsStatus.running == transNodes[i].status) {
				boolean needChange = true;
				for (int j = 0; j < trArr.length; j++) {
					if (fileID.equals(trArr[j].id)) {
						needChange = false;
						break;
					}
				}

				if (needChange) {
					transNodes[i].status = McsStatus.waitting;// 在所有列表中修改不在当前列表中的运行任务
				}
			} else if (McsStatus.waitting == transNodes[i].status) { // 等待中的任务若在当前运行列表中，则改为运行中
				boolean needChange = true;
				for (int j = 0; j < trArr.length; j++) {
					if (fileID.equals(trArr[j].id)) {
						needChange = false;
						break;
					}
				}

				if (!needChange) {
					transNodes[i].status = McsStatus.running;// 在所有列表中修改当前列表中的运行任务
				}
			}
		}
	}

	/**
	 * 启动所有任务
	 */
	protected void startRunningTasks() {
		Logger.d(getTAG(), "album an dvideo backup transTask, startRunningTasks, status is " + status);

		// Restarts nodes the queue already marks as running, such as after exec; queued nodes that
		// are only waiting are left to autoRunAllTask.
		TransNode[] ts = getTaskLstByStatus(McsStatus.running);
		if (ts == null || ts.length <= 0) {
			return;
		} else {
			for (TransNode task : ts) {
				runTask(task);
			}
		}

	}

	/*
		循环取出待运行的任务并执行，直到没有任务或状态不再是运行中
	*/
	protected void autoRunAllTask() {
		Logger.i(getTAG(), "album an dvideo backup transTask, autoRunAllTask, status is " + status);
		// Nothing starts unless the whole operation is running; pause, cancel or a pendding event
		// stops the fill.
		if (status != McsStatus.running) {
			Logger.i(getTAG(), "album an dvideo backup transTask, autoRunAllTask, no need to autoRunAllTask, status = " + status);
			return;
		}
		// 同一时间只能有一个调用在自动运行任务
		if (isAutoRunTask) {
			Logger.i(getTAG(), "transTask, autoRunAllTask, no need to autoRunAllTask, isAutoRunTask = " + isAutoRunTask);
			return;
		}

		isAutoRunTask = true;
		synchronized (autoRunTaskObject) {
			// Keeps asking the center for the next batch until it returns none or the operation
			// leaves the running state. The flag is cleared only on normal exit from the loop.
			List<TransNode> trlist = getTaskToRun();
			while (trlist != null && !trlist.isEmpty()) {
				if (status != McsStatus.running) {
					break;
				}


				for (TransNode tr : trlist) {
					runTask(tr);
				}

				trlist = getTaskToRun();
			}

			Logger.i(getTAG(), "album an dvideo backup transTask, autoRunAllTask end, no task need to run, status = " + status);
			isAutoRunTask = false;
		}
	}

	/**
	 * 执行上传任务
	 *
	 * @param task
	 */
	protected void runTask(TransNode task) {
		Logger.i(getTAG(), "album an dvideo backup transTask, runTask, runTaskInfo.id = " + task.id);
		TransNode[] transNodes = new TransNode[]{task};

		// Status is set and the invoker gets sub_started before the network task starts, so
		// listeners see the node as running first.
		task.status = McsStatus.running;

		updateTransTaskDBState(task.id, 2);

		callback(McsEvent.sub_started, null, transNodes);

		// 若是之前暂停的任务，taskMap中会保存更新后的任务节点
		if (taskMap.containsKey(task.id)) {
			taskMap.get(task.id).runTask();
		} else {
			// A node that has left the queue is not started, so a task deleted between selection
			// and run gets no network task.
			if (!AlbumAndVideoTaskCenter.getInstance().isTaskExist(task.id)) {
				Logger.d("McsOperation",
						"album an dvideo backup transTask, runBackupTask, task not exist, id = " + task.id);
				return;
			}
			AlbumAndVideoTask albumAndVideoTask = new AlbumAndVideoTask(task, mTransCallback);
			// The task goes into the map before it runs, so pause, cancel and type filtering can
			// reach it right away.
			taskMap.put(task.id, albumAndVideoTask);
			albumAndVideoTask.runTask();
		}
	}

	/**
	 * The task is always allowed cellular. With pauseRunningTask it preempts the lowest-priority
	 * running task of the same type, or runs directly while taskMap.size() is below
	 * maxUploadTaskNum. Otherwise it is only requeued as waitting.
	 */
	public void startTask(String transID, boolean pauseRunningTask) {
		Logger.i(getTAG(), "transTask, startTask, transID = " + transID + ", forceStart = " + pauseRunningTask);

		if (StringUtil.isNullOrEmpty(transID)) {
			return;
		}

		// Empty or unknown ids do nothing.
		TransNode task = getTransNodeByID(transID);

		if (task == null) {
			Logger.e(getTAG(), "album an dvideo backup transTask, startTask, getTransNodeByID in mem return null");
			return;
		}
		task.isAllowCellular = true;
		if (pauseRunningTask) {
			// A forced start sets the whole operation running, which also lets later
			// autoRunAllTask calls start tasks again.
			status = (McsStatus.running);

			TransNode pauseTask = getLowPriorityRunTask(task);
			if (pauseTask == null) {

				// Without a task to preempt, the slot limit is checked against the number of
				// started network tasks in the map.
				if(taskMap.size()<AlbumAndVideoTaskCenter.getInstance().maxUploadTaskNum){
					runTask(task);
				}else{
					Logger.d(getTAG(), "album an dvideo backup transTask, startTask, curRunningTaskNum over MaxNum");
					updateTaskStatusAndPriority(task.id, McsStatus.waitting);
				}
			} else {
				// 不重新更改任务优先级
				pauseTask(pauseTask.id, false);
				// pauseTask marked the preempted node paused and removed its network task; putting
				// it back to waitting here, without a priority change, returns it to the queue so
				// a later fill can start it again with a new network task.
				updateTaskStatus(pauseTask.id, McsStatus.waitting);
				updateTransTaskDBState(pauseTask.id, 0);
				runTask(task);
			}
		} else {
			// A start that is not forced only requeues the node as waiting; it runs once a fill
			// picks it.
			updateTaskStatusAndPriority(task.id, McsStatus.waitting);
		}
	}

	/**
	 * Single-id delete; unlike the array version, no fill is triggered afterwards.
	 */
	protected void deleteTask(String id) {
		Logger.i(getTAG(), "album an dvideo backup transTask, deleteTask, transID = " + id);

		TransNode transNode = removeTaskInMem(id);
		if (transNode == null) {
			Logger.d(getTAG(), "album an dvideo backup transTask, deleteTask, removeTaskInMem return null");
		} else {
			cancelTask(transNode);
		}
	}

	@Override
	protected void callback(McsEvent event, McsError mcsError, String error, McsParam mcsParam) {
		Logger.d(getTAG(), "album an dvideo backup transTask, callback, mcsEvent = " + event + ", mcsError = " + mcsError);
		if (event == McsEvent.error && mcsError == McsError.stateError) {
			return;
		}

		if (event == McsEvent.error) {
			result.mcsError = mcsError;
			result.mcsDesc = error;
		}

		if (callbackToInvoker != null) {
			callbackToInvoker.transCallback(mInvoker, this, event, mcsParam, null);
		}
	}

	protected void callback(McsEvent mcsEvent, McsParam mcsParam, TransNode[] transNodes) {
		if (callbackToInvoker != null) {
			if (mcsParam == null) {
				mcsParam = new McsParam();
			}

			// The counts go in order waitting, running, paused, failed, and replace any paramInt
			// the caller set.
			mcsParam.paramInt = new int[]{getTaskNumByStatus(McsStatus.waitting), getTaskNumByStatus(McsStatus.running), getTaskNumByStatus(McsStatus.paused), getTaskNumByStatus(McsStatus.failed)};
			callbackToInvoker.transCallback(mInvoker, this, mcsEvent, mcsParam, transNodes);
		}
	}

	protected TransNode getTransNodeByID(String transID) {
		return AlbumAndVideoTaskCenter.getInstance().getTransNodeByID(transID);
	}

	protected Long getNewLowPriority() {
		return AlbumAndVideoTaskCenter.getInstance().getNewLowPriority();
	}

	protected Long getNewHighPriority() {
		return AlbumAndVideoTaskCenter.getInstance().getNewHighPriority();
	}

	protected TransNode increaseTaskPriority(String transID) {
		return AlbumAndVideoTaskCenter.getInstance().increaseTaskPriority(transID);
	}

	public void hungupTask(String transID) {
		Logger.i(getTAG(), "album an dvideo backup transTask, hungupTask, transID = " + transID);
		// The single-argument form always refills the freed slot.
		hungupTask(transID, true);
	}

	public void hungupTask(String transID, boolean flag) {
		if (StringUtil.isNullOrEmpty(transID)) {
			return;
		}

		// Marks the node pendding in the queue, then pauses its network task and removes it from
		// the map; an empty or unknown id does nothing.
		TransNode transNode = hungupTaskInMem(transID);
		if (transNode == null) {
			return;
		}

		stopTask(transNode);

		updateTransTaskDBState(transID, 5);

		if (flag) {
			autoRunAllTask();
		}
	}

	protected void pauseTask(String transID, boolean flag) {
		if (StringUtil.isNullOrEmpty(transID)) {
			return;
		}

		// Marks the node paused in the queue before its network task is paused and removed from
		// the map.
		TransNode transNode = stopTaskInMem(transID);
		if (transNode == null) {
			return;
		}

		stopTask(transNode);
		updateTransTaskDBState(transID, 1);

		if (flag) {
			autoRunAllTask();
		}
	}

	protected TransNode removeTaskInMem(String transID) {
		return AlbumAndVideoTaskCenter.getInstance().removeTaskFromQueue(transID);
	}

	protected TransNode stopTaskInMem(String transID) {
		return AlbumAndVideoTaskCenter.getInstance().updateTaskStatusAndPriority(transID, McsStatus.paused);
	}

	protected TransNode hungupTaskInMem(String transID) {
		return AlbumAndVideoTaskCenter.getInstance().updateTaskStatusAndPriority(transID, McsStatus.pendding);
	}

	protected TransNode updateTaskStatus(String transID, McsStatus status) {
		return AlbumAndVideoTaskCenter.getInstance().updateTaskStatus(transID, status);
	}

	protected TransNode updateTaskStatusAndPriority(String transID, McsStatus status) {
		return AlbumAndVideoTaskCenter.getInstance().updateTaskStatusAndPriority(transID, status);
	}

	protected TransNode[] getTaskLstByStatus(McsStatus status) {
		return AlbumAndVideoTaskCenter.getInstance().getCurTaskLstByStatus(status);
	}

	protected void updateTaskProgress(String transID, long progress) {
		AlbumAndVideoTaskCenter.getInstance().updateTaskProgress(transID, progress);
	}

	protected int getTaskNumByStatus(McsStatus status) {
		return AlbumAndVideoTaskCenter.getInstance().getTaskNumByStatus(status);
	}

	protected List<TransNode> getTaskToRun() {
		return AlbumAndVideoTaskCenter.getInstance().getTaskToRun();
	}

	protected TransNode[] getCurTaskLst() {
		return AlbumAndVideoTaskCenter.getInstance().getCurTaskLst();
	}

	/**
	 * Codes passed in this class: 0 when a preempted node is requeued, 1 paused, 2 running, 4
	 * failed, 5 pendding.
	 */
	private void updateTransTaskDBState(String transID, int status) {
	}

	protected String getTAG() {
		return "McsOperation";
	}

	/**
	 * The candidate for preemption is looked up by the given node's transfer type, so only a task
	 * of the same type can be paused to make room.
	 */
	protected TransNode getLowPriorityRunTask(TransNode tk) {
		return AlbumAndVideoTaskCenter.getInstance().getLowPriorityRunTask(tk.type);
	}
}
