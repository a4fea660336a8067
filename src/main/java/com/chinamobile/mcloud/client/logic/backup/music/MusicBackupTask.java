/*
 * Runs the music backup queue as one shared operation, with each queued transfer turned into a
 * MusicTask network job. MusicTaskCenter holds every TransNode, its status and its priority, while
 * the static taskMap holds the live MusicTask for each node id. addTasks queues nodes, exec or
 * startTask starts them, and autoRunAllTask keeps pulling runnable nodes while the operation
 * status is running. Progress and result events come back through mTransCallback, which updates
 * the center and taskMap, starts further work when a slot frees, and forwards the event to the
 * invoker's callback with per-status task counts.
 */
package com.chinamobile.mcloud.client.logic.backup.music;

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
import com.huawei.mcs.transfer.trans.task.netTask.MusicTask;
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

public class MusicBackupTask extends McsOperation {

	/**
	 * Live jobs keyed by TransNode id; a node can sit in MusicTaskCenter without an entry here
	 * (queued, paused or hung up), and runTask uses an existing entry to resume instead of
	 * creating a second job.
	 */
	private static volatile Map<String, MusicTask> taskMap = new ConcurrentHashMap<>();

	private static MusicBackupTask mInstance = new MusicBackupTask();
	/** 回调 **/
	private TransCallback callbackToInvoker;

	/**
	 * Lock held for a whole autoRunAllTask pass so two passes never pull from the queue at the
	 * same time.
	 */
	private Object autoRunTaskObject = new Object();

	/**
	 * Set for the length of an autoRunAllTask pass; a nested or concurrent call sees it and
	 * returns at once, leaving the running loop to pick up any freed slot on its next
	 * getTaskToRun.
	 */
	private boolean isAutoRunTask = false;

	/**
	 * Shared by every MusicTask this class creates; it treats the invoker as the transfer id and
	 * drops events whose id is no longer in MusicTaskCenter, returning -1 for that case and for a
	 * null invoker.
	 */
	private TransCallback mTransCallback = new TransCallback() {

		@Override
		public int transCallback(Object invoker, McsOperation transTask, McsEvent event,
								 McsParam param, TransNode[] transNodeLst) {

			if (invoker == null) {
				Logger.w(getTAG(),"music transTask, transCallback, invoker is null");
				return -1;
			}
			String transID = (String) invoker;
			Logger.d(getTAG(),"music transTask, transCallback, transID = " + transID + ", event = " + event);

			TransNode transNodeInMem = getTransNodeByID(transID);
			if (transNodeInMem == null) {
				Logger.w(getTAG(),
						"music transTask, transCallback, getTransNodeByID return null, transID = " + transID + ", event = " + event);
				return -1;
			}

			doCallback(transTask, event, param, transNodeLst, transNodeInMem, transID);

			return 0;
		}

	};

	/**
	 * Builds a waiting node with a fresh UUID and the lowest priority, so it runs after everything
	 * already queued. fields is the file's own map, not a copy, so the EventID entry and the
	 * filtered name are also written into the caller's FileNode. parentID is always the same fixed
	 * default.
	 */
	private TransNode createTask(FileNode file, String batchId, TransNode.Type type, FileNode.Type fileType, String eventID) {
		TransNode transNode = new TransNode();
		transNode.id = UUID.randomUUID().toString();
		transNode.batchID = batchId;
		transNode.localPath = file.localPath;
		transNode.status = McsStatus.waitting;
		transNode.order = getNewLowPriority();
		transNode.type = type;
		transNode.mode = file.type;
		transNode.file = file;
		transNode.fields = file.fields;
		transNode.isAllowCellular = file.isAllowCellular;
		if (!StringUtil.isNullOrEmpty(eventID)) {
			if (transNode.fields == null) {
				transNode.fields = new HashMap<String, String>();
			}
			transNode.fields.put("EventID", eventID);
		}
		if (!StringUtil.isNullOrEmpty(file.name)) {
			transNode.file.name = filterString(file.name);
		}

		transNode.parentID = "00019700101000000228";// 默认目录

		return transNode;
	}

	private void doCallback(McsOperation transTask, McsEvent event,
							McsParam param, TransNode[] transNodeLst, TransNode transNodeInMem, String transID) {
		// For backup nodes the server file id reported in the first returned node is copied onto
		// the in-memory node before the event is handled, so finish handling can use it.
		TransNode.Type transNodeType = transNodeInMem.type;
		String fileID = null;
		if(transNodeType == TransNode.Type.backup && transNodeLst!=null&&transNodeLst.length>0&&transNodeLst[0].file!=null){
			transNodeInMem.file.id = transNodeLst[0].file.id;
			fileID = transNodeLst[0].file.id;
		}
		switch (event) {
			case pendding:
				doTaskPendding(transID);
				break;

			// The event decides the bookkeeping: pendding and resumed only change status, error
			// and success/canceled free the slot and start more work, progress only updates size;
			// other events only log or pass through.
			case resumed:
				doTaskResumed(transID);
				break;

			case error:
				LogUtil.i(McsOperation.class.getSimpleName(),"music backup error:"+(transNodeInMem!=null?transNodeInMem.localPath:""));
				doTaskFailed(transID, transTask);
				break;
			case progress:
				if (param != null) {
					doTaskProgress(transNodeInMem, param.paramLong);
				}
				break;

			case canceled:
			case success:
				doTaskFinish(transID,fileID);
				break;
			case started:
			case sub_started:
				LogUtil.i(McsOperation.class.getSimpleName(),"music backup start transId:"+transID+
						" path:"+(transNodeInMem != null ? transNodeInMem.localPath : ""));
				break;
		}

		if(transNodeType == TransNode.Type.backup && transNodeLst!=null&&transNodeLst.length>0&&transNodeLst[0].file!=null){
			transNodeInMem.file.id = transNodeLst[0].file.id;
		}

		Logger.d(getTAG(), "transTask, transCallback, transNode = " + transNodeInMem);
		// 回调给invoker
		TransNode transNode = null;
		if (transNodeLst == null || transNodeLst.length <= 0 || transNodeLst[0] == null) {
			transNode = transNodeInMem;
		} else {
			transNode = transNodeLst[0];
		}
		transNode.result = transTask.result;

		// The forwarded event always carries the freshly counted waiting, running, paused and
		// failed totals in param.
		callback(event, param, transNodeLst);
		Logger.d(getTAG(), "transTask, transCallback end, transNode = " + transNode);
	}

	/**
	 * <p>
	 * Description: 任务失败的处理
	 */
	private synchronized void doTaskFailed(String transID, McsOperation transTask) {
		Logger.i(getTAG(),"music backup transTask, doTaskFailed, transID = " + transID);
		TransNode transNodeInMem = updateTaskStatusAndPriority(transID, McsStatus.failed);
		if (transNodeInMem == null) {
			return;
		}
		transNodeInMem.result = transTask.result;

		// 更新数据库状态
		updateTransTaskDBState(transID, 4);

		// 删除内存
		removeTaskInMem(transID);
		removeTaskInMap(transNodeInMem);

		// 启动新任务
		autoRunAllTask();
	}

	/**
	 * <p>
	 * Description: 任务暂停
	 */
	private synchronized void doTaskPendding(String transID) {
		status = McsStatus.pendding;
		TransNode transNodeInMem = updateTaskStatusAndPriority(transID, McsStatus.pendding);
		if (transNodeInMem == null) {
			return;
		}

		// 更新数据库状态
		updateTransTaskDBState(transID, 5);
		removeTaskInMap(transNodeInMem);
	}

	/**
	 * <p>
	 * Description: 任务重启
	 */
	private synchronized void doTaskResumed(String transID) {
		TransNode transNodeInMem = updateTaskStatusAndPriority(transID, McsStatus.running);
		if (transNodeInMem == null) {
			return;
		}

		// 更新数据库状态
		updateTransTaskDBState(transID, 2);
	}

	/**
	 * Removes every '/' and then trims, so " a/b.mp3 " becomes "ab.mp3"; the pattern is fixed, so
	 * the declared exception does not arise from it.
	 */
	public static String filterString(String str) throws PatternSyntaxException {
		String regEx = "[/]"; // 要替换掉的字符
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.replaceAll("").trim();
	}

	public static synchronized MusicBackupTask getInstance() {
		return mInstance;
	}

	/**
	 * Drops the job reference without pausing or cancelling it.
	 */
	private void removeTaskInMap(TransNode task) {
		if(taskMap.containsKey(task.id))
		{
			taskMap.remove(task.id);
		}
	}

	/**
	 * Pauses the live job and forgets it, so a later runTask builds a new MusicTask for the node.
	 */
	private void stopTask(TransNode task){
		if(taskMap.containsKey(task.id))
		{
			taskMap.get(task.id).pauseTask();
			taskMap.remove(task.id);
		}
	}

	/**
	 * Pauses but keeps the job, so runTask can resume the same MusicTask; used by pause and
	 * cancel.
	 */
	private void stopTaskWithoutRemove(TransNode taskInfo){
		MusicTask task = taskMap.get(taskInfo.id);
		if(task != null)
		{
			task.pauseTask();
		}
	}
	/**
	 * <p>
	 * Description: 添加任务到内存
	 * <p>
	 *
	 * @param task
	 */
	protected void addTaskToMem(TransNode task, TransNode.Type type) {
		MusicTaskCenter.getInstance().addTaskToWaitQueue(task);
	}

	protected void addTaskToMemory(TransNode task, TransNode.Type type) {
		addTaskToMem(task, type);
	}

	protected TransNode[] addTasks(FileNode[] files, String[] remotePathOrIDs, TransNode.Type type, FileNode.Type fileType,
								  String batchID) {
		return addTasks(files, remotePathOrIDs, type, fileType, batchID, null);
	}

	/**
	 * Repeats until getTaskToRun returns nothing or the status leaves running, so slots freed by
	 * tasks finishing during the pass are filled before it ends. How many nodes each call returns
	 * is up to MusicTaskCenter.
	 */
	protected void autoRunAllTask() {
		Logger.i(getTAG(),"music backup transTask, autoRunAllTask, status is " + status);
		if (McsStatus.running != status) {
			Logger.i(getTAG(),
					"music backup transTask, autoRunAllTask, no need to autoRunAllTask, status = " + status);
			return;
		}

		// 自动任务同一时间只能一个
		if (isAutoRunTask) {
			Logger.i(getTAG(),
					"transTask, autoRunAllTask, no need to autoRunAllTask, isAutoRunTask = " + isAutoRunTask);
			return;
		}

		isAutoRunTask = true;
		
		synchronized (autoRunTaskObject) {
			List<TransNode> taskList = getTaskToRun();
			while ((taskList != null) && !taskList.isEmpty() && (McsStatus.running == status)) {
				for (TransNode task : taskList) {
					runTask(task);
				}
				
				taskList = getTaskToRun();
			}
			
			Logger.i(getTAG(),
					"music backup transTask, autoRunAllTask end, no task need to run, status = " + status);
			isAutoRunTask = false;
		}
	}

	@Override
	protected void callback(McsEvent event, McsError error, String desc, McsParam param) {
		Logger.d(getTAG(),"music backup transTask, callback, mcsEvent = " + event + ", mcsError = " + error);
		if (McsEvent.error == event && McsError.stateError == error) {
			return;
		}
		if (McsEvent.error == event) {
			result.mcsError = error;
			result.mcsDesc = desc;
		}
		if (callbackToInvoker != null) {
			callbackToInvoker.transCallback(mInvoker, this, event, param, null);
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
	 * Unlike stopTask this cancels the job rather than pausing it; ids with no live job are
	 * ignored.
	 */
	public void cancelTask(TransNode task) {
		if(taskMap.containsKey(task.id))
		{
			taskMap.get(task.id).cancelTask();
			taskMap.remove(task.id);
		}
	}

	/**
	 * Valid only when both arrays are non-empty and pair up one to one, e.g. two remote ids with
	 * two local paths.
	 */
	protected boolean checkInput(String[] remotePathOrIDs, String[] localPaths) {
		if (CommonUtil.isStrArrayNullOrEmpty(remotePathOrIDs)
				|| CommonUtil.isStrArrayNullOrEmpty(localPaths)) {
			Logger.e(getTAG(),
					"music backup transTask, checkInput, remotePathOrIDs or localPaths is null or empty");
			return false;
		}
		if (remotePathOrIDs.length != localPaths.length) {
			Logger.e(getTAG(),
					"music backup transTask, checkInput, remotePathOrIDs's length is not equal localPaths's length");
			return false;
		}

		return true;
	}

	/**
	 * Deleting may free running slots, so the queue is refilled afterwards.
	 */
	public void deleteTask(String[] transIDs) {
		Logger.i(getTAG(), "music backup transTask, deleteTask");
		if (CommonUtil.isStrArrayNullOrEmpty(transIDs)) {
			return;
		}

		deleteTasks(transIDs);

		autoRunAllTask();
	}

	/**
	 * Each id leaves the queue first; only ids that were still queued get their live job
	 * cancelled, and unknown ids are skipped.
	 */
	protected void deleteTasks(String[] transIDs) {
		Logger.i(getTAG(), "music backup transTask, transfer deleteTask, transID = "
						+ (transIDs == null ? 0 : transIDs.length));
		if (CommonUtil.isStrArrayNullOrEmpty(transIDs)) {
			return;
		}

		for (int index = 0; index < transIDs.length; index++) {
			TransNode transNodeInMem = removeTaskInMem(transIDs[index]);
			if (transNodeInMem == null) {
				Logger.d(getTAG(), "music backup transTask, deleteTask, removeTaskInMem return null");
				continue;
			}
			cancelTask(transNodeInMem);

		}

		Logger.d(McsOperation.class.getSimpleName(), "music backup transfer deleteTransTaskByIDs start");
		Logger.d(McsOperation.class.getSimpleName(), "transfer deleteTransTaskByIDs end");

	}

	/**
	 * Handles both success and cancel: the node leaves the queue and taskMap, and the freed slot
	 * is refilled.
	 */
	protected synchronized void doTaskFinish(String transID,String fileID) {
		Logger.d(getTAG(),"music backup transTask, doTaskFinish, transID = " + transID);

		// 内存中清除任务
		TransNode transNodeInMem = removeTaskInMem(transID);
		if (transNodeInMem == null) {
			Logger.e(getTAG(),
					"music backup transTask, doTaskFinish, removeTaskInMem return null, transID = " + transID);
			return;
		}

		removeTaskInMap(transNodeInMem);

		// 启动新任务
		autoRunAllTask();

	}

	/**
	 * progress[0] is the completed size, and a length of at least 2 is required. Updates apply
	 * only forward and not to paused nodes: with completeSize 500, a report of 300 is ignored and
	 * 800 is stored.
	 */
	protected void doTaskProgress(TransNode transNodeInMem, long[] progress) {
		if (progress == null || progress.length < 2) {
			Logger.e(getTAG(),
					"music backup transTask, doTaskProgress, progress is null or length < 2, transID = " + transNodeInMem.id);
			return;
		}
		if (transNodeInMem.status == McsStatus.paused) {
			return;
		}
		Logger.d(getTAG(),
				"music backup transTask, doTaskProgress, completeSize = " + transNodeInMem.completeSize
						+ ", progress = " + progress[0] + ", progress[] = " + Arrays.toString(progress));
		if (transNodeInMem.completeSize < progress[0]) {
			updateTaskProgress(transNodeInMem.id, progress[0]);
		}
	}

	@Override
	public void exec() {
		Logger.d(getTAG(),"music backup transTask, exec");
		status = McsStatus.running;
		// 运行正在运行状态的任务
		startRunningTasks();

		autoRunAllTask();

	}

	/**
	 * Cancels and removes live jobs whose node mode is in types, then has MusicTaskCenter drop
	 * matching queued nodes; the entry-set iterator's remove edits the concurrent map directly.
	 */
	public void filterTaskByTypes(List<FileNode.Type> types){

		if(taskMap!=null && !taskMap.isEmpty())
		{
			Iterator<Map.Entry<String, MusicTask>> musicTaskIterator = taskMap.entrySet().iterator();
			while (musicTaskIterator != null && musicTaskIterator.hasNext())
			{
				MusicTask task = musicTaskIterator.next().getValue();
				if(task!=null && task.taskInfo!=null && types.contains(task.taskInfo.mode))
				{
					task.cancelTask();
					musicTaskIterator.remove();
				}
			}
		}

		MusicTaskCenter.getInstance().filterTaskByTypes(types);

	}


	protected TransNode[] getCurTaskLst() {

		return MusicTaskCenter.getInstance().getCurTaskLst();
	}

	protected TransNode getLowPriorityRunTask(TransNode transNodeInMem) {
		return MusicTaskCenter.getInstance().getLowPriorityRunTask(transNodeInMem.type);
	}

	protected Long getNewHighPriority() {

		return MusicTaskCenter.getInstance().getNewHighPriority();
	}

	protected Long getNewLowPriority() {

		return MusicTaskCenter.getInstance().getNewLowPriority();
	}

	protected TransNode[] getTaskLstByStatus(McsStatus status) {
		return MusicTaskCenter.getInstance().getCurTaskLstByStatus(status);
	}


	protected int getTaskNumByStatus(McsStatus status) {

		return MusicTaskCenter.getInstance().getTaskNumByStatus(status);
	}

	protected List<TransNode> getTaskToRun() {

		return MusicTaskCenter.getInstance().getTaskToRun();
	}

	protected TransNode getTransNodeByID(String transID) {

		return MusicTaskCenter.getInstance().getTransNodeByID(transID);
	}



	public void hungupTask(String transID) {
		Logger.i(getTAG(), "music backup transTask, hungupTask, transID = " + transID);
		hungupTask(transID, true);
	}

	protected TransNode hungupTaskInMem(String transID) {

		return MusicTaskCenter.getInstance().updateTaskStatusAndPriority(transID, McsStatus.pendding);
	}

	protected TransNode increaseTaskPriority(String transID) {

		return MusicTaskCenter.getInstance().increaseTaskPriority(transID);
	}

	/**
	 * When preInit refuses, only the callback is replaced and the operation is not appended to
	 * McsTask again.
	 */
	public void init(Object invoker, TransCallback callback) {
		if (!preInit()) {
			callbackToInvoker = callback;
			return;
		}
		mInvoker = invoker;
		callbackToInvoker = callback;

		McsTask.append(this);

	}

	/**
	 * Brings the status of the given nodes in line with MusicTaskCenter's running list. A running
	 * node not in that list goes back to waiting, and a waiting node found in it becomes running.
	 * If nothing is running, every running node becomes waiting. Nodes with an empty id are
	 * skipped.
	 */
	protected void isRunningChange(TransNode[] taskList) {
		TransNode[] tr = getTaskLstByStatus(McsStatus.running);
		if (taskList == null || taskList.length == 0) {
			Logger.d(getTAG(), "get curTaskLst null");
			return;
		}
		if (tr == null || tr.length == 0) {
			Logger.d(getTAG(), "get tr null");
			for (int i = 0; i < taskList.length; i++) {
				if (McsStatus.running == taskList[i].status) {
					taskList[i].status = McsStatus.waitting;
				}
			}
			return;
		}
		for (int i = 0; i < taskList.length; i++) {
			String id = taskList[i].id;
			if (StringUtil.isNullOrEmpty(id)) {
				continue;
			}
			if (McsStatus.running == taskList[i].status) {
				boolean bFlag = true;
				for (int j = 0; j < tr.length; j++) {
					if (id.equals(tr[j].id)) {
						bFlag = false;
						break;
					}
				}
				if (bFlag) {
					taskList[i].status = McsStatus.waitting;
				}
			} else if (McsStatus.waitting == taskList[i].status) {
				boolean bFlag = true;
				for (int j = 0; j < tr.length; j++) {
					if (id.equals(tr[j].id)) {
						bFlag = false;
						break;
					}
				}
				if (!bFlag) {
					taskList[i].status = McsStatus.running;
				}
			}
		}
	}

	@Override
	public int mcsCallback(Object invoker, McsRequest request, McsEvent event, McsParam param) {
		return 0;
	}

	public TransNode[] list() {
		return getCurTaskLst();
	}

	public TransNode[] load() {
		return getCurTaskLst();
	}

	@Override
	public void pause() {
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
	 * Public pause never starts another task in the freed slot.
	 */
	public void pauseTask(String transID) {
		Logger.i(getTAG(), "music backup transTask, pauseTask, transID = " + transID);
		pauseTask(transID, false);
	}

	/**
	 * Sends a progress event with a null param, so the invoker receives only the current
	 * per-status counts and no node list.
	 */
	public void refresh() {

		callback(McsEvent.progress, null, null);
	}

	public TransNode taskCallback(TransNode transNodeInMem) {
		return transNodeInMem;
	}

	protected TransNode removeTaskInMem(String transID) {

		return MusicTaskCenter.getInstance().removeTaskFromQueue(transID);
	}

	/**
	 * The node is marked running and announced as sub_started before any job exists. An existing
	 * job is resumed. Otherwise the node must still be in MusicTaskCenter, since a delete may have
	 * removed it, and the new job is stored in taskMap before it runs so callbacks can find it.
	 */
	protected void runTask(TransNode runTaskInfo) {
		Logger.i(getTAG(), "music backup transTask, runTask, runTaskInfo.id = " + runTaskInfo.id);

		TransNode[] transNodeLst = new TransNode[] { runTaskInfo };
		runTaskInfo.status = McsStatus.running;

		// 更新数据库状态
		updateTransTaskDBState(runTaskInfo.id, 2);

		// 回调给invoker
		callback(McsEvent.sub_started, null, transNodeLst);
		if(taskMap.containsKey(runTaskInfo.id))
		{//恢复动作不用增加新的MusicTask
			taskMap.get(runTaskInfo.id).runTask();
			return ;
		}
		
		boolean isSuccessAdd = MusicTaskCenter.getInstance().isTaskExist(runTaskInfo.id);
		if(!isSuccessAdd){
			Logger.d(McsOperation.class.getSimpleName(), "music backup transTask, runBackupTask, task not exist, id = " + runTaskInfo.id);
			return;
		}
		
		MusicTask task = new MusicTask(runTaskInfo,mTransCallback);
		taskMap.put(runTaskInfo.id, task);
		task.runTask();
	}

	protected void startRunningTasks() {
		Logger.d(getTAG(),
				"music backup transTask, startRunningTasks, status is " + status);
		TransNode[] taskLst = getTaskLstByStatus(McsStatus.running);
		if (taskLst != null && taskLst.length > 0) {
			for (TransNode task : taskLst) {
				runTask(task);
			}
		}
	}

	/**
	 * Starting a task always allows cellular data for it. Without forceStart it only becomes
	 * waiting with a new priority. With forceStart the operation is set running and the node runs
	 * at once: it either preempts the lower-priority running task that MusicTaskCenter picks,
	 * which is paused and then requeued as waiting, or uses a free slot, where the live job count
	 * must stay below maxUploadTaskNum; with no slot it waits.
	 */
	public void startTask(String transID, boolean forceStart) {
		Logger.i(getTAG(),
				"transTask, startTask, transID = " + transID + ", forceStart = " + forceStart);
		if (StringUtil.isNullOrEmpty(transID)) {
			return;
		}

		TransNode transNodeInMem = getTransNodeByID(transID);
		if (transNodeInMem == null) {
			Logger.e(getTAG(),
					"music backup transTask, startTask, getTransNodeByID in mem return null");
			return;
		}
		transNodeInMem.isAllowCellular=true;

		if (forceStart) {
			status = McsStatus.running;
			TransNode lowPriorityRunTask = getLowPriorityRunTask(transNodeInMem);
			
			if (lowPriorityRunTask == null) {
				if (taskMap.size() < MusicTaskCenter.getInstance().maxUploadTaskNum) {
					runTask(transNodeInMem);
				}
				else {
					Logger.d(getTAG(), "music backup transTask, startTask, curRunningTaskNum over MaxNum");
					updateTaskStatusAndPriority(transNodeInMem.id, McsStatus.waitting);
				}
			}
			else {
				pauseTask(lowPriorityRunTask.id, false);
				updateTaskStatus(lowPriorityRunTask.id, McsStatus.waitting);
				updateTransTaskDBState(lowPriorityRunTask.id, 0);
				runTask(transNodeInMem);
			}
		} else {
			updateTaskStatusAndPriority(transNodeInMem.id, McsStatus.waitting);
		}
	}

	protected TransNode stopTaskInMem(String transID) {

		return MusicTaskCenter.getInstance().updateTaskStatusAndPriority(transID, McsStatus.paused);
	}

	protected void updateTaskProgress(String transID, long newSize) {

		MusicTaskCenter.getInstance().updateTaskProgress(transID, newSize);
	}

	protected TransNode updateTaskStatus(String transID, McsStatus mcsStatus) {

		return MusicTaskCenter.getInstance().updateTaskStatus(transID, mcsStatus);
	}

	private void updateTransTaskDBState(String transID, int state) {

	}

	protected TransNode updateTaskStatusAndPriority(String transID, McsStatus newStatus) {

		return MusicTaskCenter.getInstance().updateTaskStatusAndPriority(transID, newStatus);
	}

	/**
	 * 一个文件路径对应一个id
	 */
	protected TransNode[] addTasks(FileNode[] files, String[] remotePaths, TransNode.Type type,
								  FileNode.Type fileolderType, String batchId, String eventID) {
		Logger.i(getTAG(), "music backup transTask, addUploadTasks, start");

		List<TransNode> transNodeLst = new ArrayList<TransNode>();
		if (files == null || files.length == 0) {
			Logger.e(getTAG(),
					"music backup transTask, addUploadTasks, files is null or empty");
			return transNodeLst.toArray(new TransNode[transNodeLst.size()]);
		}

		for (FileNode file : files) {
			TransNode transNode = createTask(file, batchId, type, fileolderType, eventID);
			addTaskToMemory(transNode, type);
			transNodeLst.add(transNode);

		}

		Logger.i(getTAG(), "music backup transTask, addUploadTasks, end");
		return transNodeLst.toArray(new TransNode[transNodeLst.size()]);
	}

	/**
	 * Puts the node in pendding, pauses its job and drops it from taskMap; isRunTask decides
	 * whether the freed slot is refilled.
	 */
	public void hungupTask(String transID, boolean isRunTask) {
		if (StringUtil.isNullOrEmpty(transID)) {
			return;
		}
		TransNode transNodeInMem = hungupTaskInMem(transID);
		if (transNodeInMem == null) {
			return;
		}

		stopTask(transNodeInMem);

		// 更新数据库状态
		updateTransTaskDBState(transID, 5);

		// 启动新任务
		if (isRunTask) {
			autoRunAllTask();
		}
	}

	/**
	 * <p>
	 * Description: 暂停任务
	 * <p>
	 *
	 * @param transId
	 * @param isRunTask 是否需要启动任务
	 */
	protected void pauseTask(String transId, boolean isRunTask) {

		if (StringUtil.isNullOrEmpty(transId)) {
			return;
		}

		TransNode transNodeInMem = stopTaskInMem(transId);
		if (transNodeInMem == null) {
			return;
		}

		 stopTask(transNodeInMem);

		// 更新数据库状态
		updateTransTaskDBState(transId, 1);

		// 启动新任务
		if (isRunTask) {

			autoRunAllTask();
		}
	}

	/**
	 * <p>
	 * Description: 删除任务
	 * <p>
	 *
	 * @param transId
	 */
	protected void deleteTask(String transId) {
		Logger.i(getTAG(), "music backup transTask, deleteTask, transID = " + transId);

		TransNode transNodeInMem = removeTaskInMem(transId);
		if (transNodeInMem == null) {
			Logger.d(getTAG(), "music backup transTask, deleteTask, removeTaskInMem return null");
		}

	}

	protected void callback(McsEvent evt, McsParam param, TransNode[] transNode) {
		// 设置transNode的任务数量信息

		if (callbackToInvoker != null) {
			if (param == null) {
				param = new McsParam();
			}
			// Counts follow the order waiting, running, paused, failed, recomputed on every call.
			param.paramInt = new int[] { getTaskNumByStatus(McsStatus.waitting),
					getTaskNumByStatus(McsStatus.running),
					getTaskNumByStatus(McsStatus.paused), getTaskNumByStatus(McsStatus.failed) };

			callbackToInvoker.transCallback(mInvoker, this, evt, param, transNode);

		}
	}

	protected String getTAG(){
		return McsOperation.class.getSimpleName();
	}
}
