/*
 * Runs a queue of backup transfer nodes and drives one live task object per started node. Node
 * records, priorities and statuses live in the WechatTaskCenter singleton, while the static
 * taskMap holds only the task objects of nodes that have been started. Once exec has set the
 * operation to running, auto-run passes keep pulling batches from the center until none are left.
 * Each task object reports back through mTransCallback, and doCallback updates the center and the
 * map before forwarding the event, with per-status counts, to the callback given to init. The
 * forwarding step does nothing until init has set that callback.
 */
package com.chinamobile.mcloud.client.logic.wechat;

import com.chinamobile.mcloud.client.utils.LogUtil;
import com.huawei.mcs.transfer.base.McsTask;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.constant.McsResult;
import com.huawei.mcs.transfer.base.constant.McsStatus;
import com.huawei.mcs.transfer.base.operation.McsOperation;
import com.huawei.mcs.transfer.base.request.McsRequest;
import com.huawei.mcs.transfer.file.node.FileNode;
import com.huawei.mcs.transfer.trans.TransCallback;
import com.huawei.mcs.transfer.trans.node.TransNode;
import com.huawei.mcs.transfer.trans.task.netTask.WeChatTask;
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

public class WechatBackupTask extends McsOperation {
	/**
	 * Static, so it is shared by every instance. Keyed by node id. runTask adds entries; finish,
	 * failure, pending, stopTask, cancelTask, filterTaskByTypes and deleteTasks remove them. pause
	 * and cancel leave entries in place so a later runTask can reuse the same object.
	 */
	private static volatile Map<String, WeChatTask> taskMap = new ConcurrentHashMap<>(); 
	private static final int limitpage = 500;
	private static WechatBackupTask mInstance = new WechatBackupTask();

	public static synchronized WechatBackupTask getInstance()
	{
		return mInstance;
	}

	/**
	 * Receives every forwarded event. While it is null, both callback methods drop events
	 * silently.
	 */
	private TransCallback callbackToInvoker;
	
	/**
	 * autoRunTaskObject serializes auto-run passes. isAutoRunTask marks that a pass is in
	 * progress. autoRunPending records that a request arrived while a pass was busy.
	 */
	private Object autoRunTaskObject = new Object();
	private volatile boolean isAutoRunTask = false;
	private volatile boolean autoRunPending = false;

	@Override
	public int mcsCallback(Object invoker, McsRequest request, McsEvent event, McsParam param) {
		return 0;
	}

	/**
	 * Given to each task object created in runTask. The invoker must be the node id string. Events
	 * for ids the task center no longer holds are rejected with -1 and never reach doCallback.
	 */
	private TransCallback mTransCallback = new TransCallback(){
		@Override
		public int transCallback(Object invoker, McsOperation operation, McsEvent event, McsParam param, TransNode[] transNodes) {
			if (invoker == null) {
				Logger.w(getTAG(), "wechat transTask, transCallback, invoker is null");
				return -1;
			}

			// A non-String invoker fails here with ClassCastException.
			String transID = (String) invoker;
			Logger.d(getTAG(), "wechat transTask, transCallback, transID = " + transID + ", event = " + event);

			TransNode transNode = getTransNodeByID(transID);
			if (transNode == null) {
				Logger.w(getTAG(), "wechat transTask, transCallback, getTransNodeByID return null, transID = " + transID + ", event = " + event);
				return -1;
			}

			doCallback(operation, event, param, transNodes, transNode, transID);

			return 0;
		}
	};

	/**
	 * When preInit returns false, the callback is still replaced, but mInvoker is left unchanged
	 * and the operation is not appended to McsTask again.
	 */
	public void init(Object invoker, TransCallback callback)
	{
		if (!preInit())
		{
			this.callbackToInvoker = callback;
			return ;
		}
		mInvoker = invoker;
		this.callbackToInvoker = callback;

		McsTask.append(this);
	}

	@Override
	public void exec()
	{
		Logger.d(getTAG(), "wechat backup transTask, exec");

		// The status must be running first, because autoRunAllTask returns at once for any other
		// status. Nodes the center already marks running are restarted first, and the queue then
		// fills the remaining slots.
		status = McsStatus.running;
		startRunningTasks();

		autoRunAllTask();
	}
	
	@Override
	public void pause()
	{
		if (!prePause())
		{
			return ;
		}

		// Only the live task objects are paused. Their map entries are kept and the node statuses
		// in the center are not changed.
		TransNode[] runningTasks = getTaskLstByStatus(McsStatus.running);
		if (runningTasks != null && runningTasks.length > 0) {
			for (TransNode runningTask : runningTasks) {
				stopTaskWithoutRemove(runningTask);
			}
		}

	}
	
	@Override
	public void cancel()
	{
		if (!preCancel())
		{
			return ;
		}

		// cancel stops running nodes in the same way as pause: task objects are paused, not
		// removed or cancelled.
		TransNode[] runningTasks = getTaskLstByStatus(McsStatus.running);
		if (runningTasks != null && runningTasks.length > 0) {
			for (TransNode runningTask : runningTasks) {
				stopTaskWithoutRemove(runningTask);
			}
		}
	}

	@Override
	protected void callback(McsEvent mcsEvent, McsError mcsError, String mcsDesc, McsParam param) {
		Logger.d(getTAG(), "wechat backup transTask, callback, mcsEvent = " + mcsEvent + ", mcsError = " + mcsError);
		// stateError errors are swallowed and not forwarded to the invoker.
		if (mcsEvent == McsEvent.error && mcsError == McsError.stateError)
		{
			return ;
		}
		if (mcsEvent == McsEvent.error)
		{
			// result is the operation's own shared result object, so the error and description
			// written here remain on it after the callback.
			McsResult mcsResult = result;
			mcsResult.mcsError = mcsError;
			mcsResult.mcsDesc = mcsDesc;
		}
		if (callbackToInvoker != null)
		{
			callbackToInvoker.transCallback(mInvoker, this, mcsEvent, param, null);
		}
	}

	public TransNode taskCallback(TransNode task) {
		return task;
	}
	
	/**
	 * Brings the given nodes into line with the center's running list. Nodes with an empty id are
	 * skipped. Example: nodes A(running) and B(waitting), with a center running list of {B}, end
	 * as A waitting and B running. If the center reports nothing running, every running node
	 * becomes waitting.
	 */
	protected void isRunningChange(TransNode[] nodes)
	{
		TransNode[] tr = getTaskLstByStatus(McsStatus.running);
		if (nodes == null || nodes.length == 0)
		{
			Logger.d(getTAG(), "get curTaskLst null");
			return;
		}

		if (tr == null || tr.length == 0)
		{
			Logger.d(getTAG(), "get tr null");
			for (int i=0; i<nodes.length; i++)
			{
				if (McsStatus.running == nodes[i].status)
				{
					nodes[i].status = McsStatus.waitting;
				}
			}
			return;
		}

		for (int i=0; i<nodes.length; i++)
		{
			String uuid = nodes[i].id;
			if (StringUtil.isNullOrEmpty(uuid))
			{
				continue;
			}
			if (McsStatus.running == nodes[i].status)
			{
				boolean isNotRun = true;
				for(int j=0; j<tr.length; j++)
				{
					if (uuid.equals(tr[j].id))
					{
						isNotRun = false;
						break;
					}
				}
				if (isNotRun)
				{
					nodes[i].status = McsStatus.waitting;
				}
			}
			else if (McsStatus.waitting == nodes[i].status)
			{
				boolean isRun = false;
				for(int j=0; j<tr.length; j++)
				{
					if (uuid.equals(tr[j].id))
					{
						isRun = true;
						break;
					}
				}
				if (isRun)
				{
					nodes[i].status = McsStatus.running;
				}
			}
		}
	}
	
	public void refresh()
	{
		// Uses the three-argument overload, so the invoker gets a progress event with no nodes and
		// fresh status counts.
		callback(McsEvent.progress, null, null);
	}
	
	public TransNode[] load()
	{
		return getCurTaskLst();
	}

	/**
	 * Cancels and drops each live task whose taskInfo.mode is in types. It removes through the
	 * iterator, which ConcurrentHashMap permits during iteration. The center then filters its own
	 * queue by the same types.
	 */
	public void filterTaskByTypes(List<FileNode.Type> types){
		if (taskMap!=null&&!taskMap.isEmpty()) {
			 for (Iterator<Map.Entry<String, WeChatTask>> it = taskMap.entrySet().iterator();it != null && it.hasNext();){
				 Map.Entry<String, WeChatTask> entry = it.next();
				 WeChatTask task = entry.getValue();
				 if (task!=null&&task.taskInfo!=null){
					 boolean bHas = types.contains(task.taskInfo.mode);
					 if (bHas){
						 task.cancelTask();
						 it.remove();
					 }
				 }
			 }
		}
		WechatTaskCenter.getInstance().filterTaskByTypes(types);
	}


	/**
	 * Cancels only the live task object. The node record in the center is left as it is.
	 */
	public void cancelTask(TransNode transNode)
	{
		if(taskMap.containsKey(transNode.id)){
			WeChatTask task = taskMap.get(transNode.id);
			task.cancelTask();
			taskMap.remove(transNode.id);
		}

	}
	/**
	 * Every started node is set to allow cellular transfer. With force, a running node of the same
	 * type found by getLowPriorityRunTask is preempted, and the requested node runs without
	 * checking the limit. Without force, the node is only queued as waitting, and it runs when a
	 * later auto-run pass picks it up.
	 */
	public void startTask(String transID, boolean force)
	{
		Logger.i(getTAG(), "transTask, startTask, transID = " + transID + ", forceStart = " + force);

		if (StringUtil.isNullOrEmpty(transID))
		{
			return ;
		}

		TransNode transNode = getTransNodeByID(transID);
		if (transNode == null)
		{
			Logger.e(getTAG(), "wechat backup transTask, startTask, getTransNodeByID in mem return null");
			return ;
		}
		transNode.isAllowCellular = true;
		if (force)
		{
			status = McsStatus.running;
			TransNode fileTask = getLowPriorityRunTask(transNode);
			if (null == fileTask)
			{
				// A node starts at once only while the live task map holds fewer than
				// maxUploadTaskNum entries. Otherwise it is queued as waiting and picked up by a
				// later auto-run pass.
				if(taskMap.size() <WechatTaskCenter.getInstance().maxUploadTaskNum) {
					runTask(transNode);
				}
				else{
					Logger.d(getTAG(), "wechat backup transTask, startTask, curRunningTaskNum over MaxNum");
					updateTaskStatusAndPriority(transNode.id, McsStatus.waitting);
				}
				return ; 
			}
			// Passing false keeps an auto-run pass from starting between pausing the preempted
			// node and running transNode.
			pauseTask(fileTask.id, false);
			updateTaskStatus(fileTask.id, McsStatus.waitting);
			updateTransTaskDBState(fileTask.id, 0);

			runTask(transNode);
		} 
		else 
		{
			transNode = updateTaskStatusAndPriority(transNode.id, McsStatus.waitting);
		}
		return ;
	}
	
	public void pauseTask(String transID)
	{
		Logger.i(getTAG(), "wechat backup transTask, pauseTask, transID = " + transID);

		// This path never triggers auto-run, so the slot it frees is not refilled until a later
		// event calls autoRunAllTask.
		pauseTask(transID, false);
	}
	
	protected void pauseTask(String transID, boolean needAutoRun)
	{
		if (StringUtil.isNullOrEmpty(transID))
		{
			return ;
		}
		
		// The status in the center is changed first. If the center does not know the id, the live
		// task is left untouched.
		TransNode transNode = stopTaskInMem(transID);
		if (transNode == null)
		{
			return ;
		}
		// Pauses the live task and drops its map entry, so a later runTask creates a new task
		// object.
		stopTask(transNode);

		updateTransTaskDBState(transID, 1);
		if (needAutoRun)
		{
			autoRunAllTask();
		}
	}
	
	protected TransNode stopTaskInMem(String transID)
	{
		return updateTaskStatusAndPriority(transID, McsStatus.paused);
	}

	public void hungupTask(String transID)
	{
		Logger.i(getTAG(), "wechat backup transTask, hungupTask, transID = " + transID);
		// Unlike pauseTask, this defaults to auto-run, so the freed slot is refilled from the
		// queue.
		hungupTask(transID, true);
	}
	
	public void hungupTask(String transID, boolean needAutoRun)
	{
		if (StringUtil.isNullOrEmpty(transID))
		{
			return ;
		}
		
		// The node becomes pendding in the center rather than paused. Otherwise the steps match
		// pauseTask.
		TransNode transNode = hungupTaskInMem(transID);
		if (transNode == null)
		{
			return ;
		}
		stopTask(transNode);

		updateTransTaskDBState(transID, 5);

		if (needAutoRun)
		{
			autoRunAllTask();
		}
	}
	
	protected TransNode hungupTaskInMem(String transID)
	{
		return updateTaskStatusAndPriority(transID, McsStatus.pendding);
	}
	
	public void deleteTask(String[] transIDs)
	{
		Logger.i(getTAG(), "wechat backup transTask, deleteTask");
		if (CommonUtil.isStrArrayNullOrEmpty(transIDs))
		{
			return ;
		}
		
		// Auto-run follows the removal so that the slots freed by deleted nodes are refilled.
		deleteTasks(transIDs);
		
		autoRunAllTask();
	}

	protected void deleteTasks(String[] transIDs)
	{
		Logger.i(getTAG(), "wechat backup transTask, transfer deleteTask, transID = " + (transIDs == null ? 0 : transIDs.length));
		if (CommonUtil.isStrArrayNullOrEmpty(transIDs))
		{
			return ;
		}
		
		for (int i=0; i<transIDs.length; i++)
		{
			// Ids the center does not hold are logged and skipped. The remaining ids are still
			// processed.
			TransNode transNode = removeTaskInMem(transIDs[i]);
			if (transNode == null)
			{
				Logger.d(getTAG(), "wechat backup transTask, deleteTask, removeTaskInMem return null");
			}
			else
			{
				removeTaskInMap(transNode);
			}
		}
		
		Logger.d("McsOperation", "wechat backup transfer deleteTransTaskByIDs start");
		Logger.d("McsOperation", "transfer deleteTransTaskByIDs end");
	}
	
	protected void deleteTask(String transID)
	{
		Logger.i(getTAG(), "wechat backup transTask, deleteTask, transID = " + transID);

		TransNode transNode = removeTaskInMem(transID);
		if (transNode == null)
		{
			Logger.d(getTAG(), "wechat backup transTask, deleteTask, removeTaskInMem return null");
			return ;
		}
	}

	public TransNode[] list()
	{
		return getCurTaskLst();
	}

	protected void autoRunAllTask()
	{
		Logger.i(getTAG(), "wechat backup transTask, autoRunAllTask, status is " + status);
		if (status != McsStatus.running)
		{
			Logger.i(getTAG(), "wechat backup transTask, autoRunAllTask, no need to autoRunAllTask, status = " + status);
			return ;
		}

		// Set before the busy check, so a call made during a pass is recorded rather than lost.
		autoRunPending = true;
		if(isAutoRunTask) {
			Logger.i(getTAG(), "transTask, autoRunAllTask, no need to autoRunAllTask, isAutoRunTask = " + isAutoRunTask);
			return;
		}

		// The flag is set before the lock is taken, so a call that arrives during a pass returns
		// at once. The running pass still reaches newly queued work because it keeps asking for
		// more tasks until none are left, and runs again if a call arrived meanwhile.
		isAutoRunTask = true;
		synchronized (autoRunTaskObject) {

			// Cleared inside the lock before the first fetch. Only a request that arrives after
			// this point causes the rerun below.
			autoRunPending = false;
			List<TransNode> nextTask = getTaskToRun();

			// The loop also stops when the status leaves running partway through, for example
			// after doTaskPendding sets the status to pendding.
			while (nextTask!=null && !nextTask.isEmpty() && status == McsStatus.running) {

				for (TransNode task : nextTask) {
					runTask(task);
				}
				nextTask = getTaskToRun();
			}
			Logger.i(getTAG(), "wechat backup transTask, autoRunAllTask end, no task need to run, status = " + status);
			isAutoRunTask = false;
		}
		if (autoRunPending) {
			autoRunAllTask();
		}

			
	}
	
	/**
	 * Restarts nodes the center still marks running. After pause they keep their map entries, so
	 * runTask reuses the same task objects.
	 */
	protected void startRunningTasks()
	{
		Logger.d(getTAG(), "wechat backup transTask, startRunningTasks, status is " + status);

		TransNode[] runningTasks = getTaskLstByStatus(McsStatus.running);
		if (runningTasks != null && runningTasks.length > 0) {
			for (TransNode runningTask : runningTasks) {
				runTask(runningTask);
			}
		}
	}


	protected void runTask(TransNode transNode)
	{
		Logger.i(getTAG(), "wechat backup transTask, runTask, runTaskInfo.id = " + transNode.id);
		TransNode[] transNodes = new TransNode[1];
		transNodes[0] = transNode;
		// The node is marked running and the invoker is sent sub_started before the live task is
		// looked up.
		transNode.status = McsStatus.running;
		updateTransTaskDBState(transNode.id, 2);
		callback(McsEvent.sub_started, null, transNodes);

		if(taskMap.containsKey(transNode.id)){
			WeChatTask task =taskMap.get(transNode.id);
			task.runTask();

		}
		else{
			// A new task object is made only for nodes that still exist in the center. It reports
			// back through mTransCallback.
			if (!WechatTaskCenter.getInstance().isTaskExist(transNode.id)) {
				Logger.d("McsOperation", "wechat backup transTask, runBackupTask, task not exist, id = " + transNode.id);
				return;
			}
			
			WeChatTask task = new WeChatTask(transNode,mTransCallback);
			taskMap.put(transNode.id, task);
			task.runTask();
		}
		
	}


	/**
	 * Reached for both success and canceled events. It removes the node from the center and the
	 * map, then refills the freed slot.
	 */
	protected synchronized void doTaskFinish(String transId,String fileId)
	{
		Logger.d(getTAG(), "wechat backup transTask, doTaskFinish, transID = " + transId);

		TransNode transNode = removeTaskInMem(transId);
		if (transNode == null)
		{
			Logger.e(getTAG(), "wechat backup transTask, doTaskFinish, removeTaskInMem return null, transID = " + transId);
			return ;
		}
		removeTaskInMap(transNode);
		autoRunAllTask();
	}
	
	private synchronized void doTaskFailed(String transId,McsOperation operation)
	{
		Logger.i(getTAG(), "wechat backup transTask, doTaskFailed, transID = " + transId);

		TransNode transNode = updateTaskStatusAndPriority(transId, McsStatus.failed);
		if (transNode == null)
			return ;
		// The failing operation's result is copied onto the node record before that record is
		// removed from the center.
		transNode.result = operation.result;

		updateTransTaskDBState(transId, 4);
		removeTaskInMem(transId);
		removeTaskInMap(transNode);
		autoRunAllTask();
	}
	
	private synchronized void doTaskPendding(String transId)
	{
		// Sets the whole operation to pendding, which stops autoRunAllTask until the status is set
		// back to running by exec or a forced startTask. The node stays in the center as pendding,
		// and only its map entry is dropped.
		status = McsStatus.pendding;
		TransNode transNode = updateTaskStatusAndPriority(transId, McsStatus.pendding);
		if (transNode == null)
			return ;


		updateTransTaskDBState(transId, 5);
		removeTaskInMap(transNode);

	}
	private synchronized void doTaskResumed(String transId)
	{
		// Updates only the status in the center. The live task object and taskMap are not touched.
		TransNode transNode = updateTaskStatusAndPriority(transId, McsStatus.running);
		if (transNode == null)
			return ;


		updateTransTaskDBState(transId, 2);

	}

	protected void doTaskProgress(TransNode transNode, long[] progress)
	{
		// progress[0] is treated as the completed size, so an array shorter than 2 is ignored.
		if (progress == null || progress.length < 2)
		{
			Logger.e(getTAG(), "wechat backup transTask, doTaskProgress, progress is null or length < 2, transID = " + transNode.id);
			return ;
		}

		// Late progress from a node that has already been paused is ignored.
		if (transNode.status == McsStatus.paused)
		{
			return ;
		}
		Logger.d(getTAG(), "wechat backup transTask, doTaskProgress, completeSize = " + transNode.completeSize
						+ ", progress = " + progress[0] + ", progress[] = " + Arrays.toString(progress));
		// Progress only moves forward. Example: with completeSize 400, a report of 300 is dropped
		// and a report of 450 is stored.
		if (transNode.completeSize < progress[0])
		{
			updateTaskProgress(transNode.id, progress[0]);
		}
	}

	protected Long getNewHighPriority()
	{
		return WechatTaskCenter.getInstance().getNewHighPriority();
	}
	
	protected Long getNewLowPriority()
	{
		return WechatTaskCenter.getInstance().getNewLowPriority();
	}

	/**
	 * Returns true only if both arrays are non-empty and have the same length.
	 */
	protected boolean checkInput(String[] fileIDs, String[] filePaths)
	{
		if (CommonUtil.isStrArrayNullOrEmpty(fileIDs)
			|| CommonUtil.isStrArrayNullOrEmpty(filePaths))
		{
			Logger.e(getTAG(), "wechat backup transTask, checkInput, remotePathOrIDs or localPaths is null or empty");
			return false;
		}
		if (fileIDs.length != filePaths.length)
		{
			Logger.e(getTAG(), "wechat backup transTask, checkInput, remotePathOrIDs's length is not equal localPaths's length");
			return false;
		}
		return true;
	}

	/**
	 * Removes every '/' and then trims. Example: " a/b.jpg " becomes "ab.jpg". A null str throws,
	 * which is why createTask checks the name first.
	 */
	public static String filterString(String str) throws PatternSyntaxException {

		String regEx = "[/]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.replaceAll("").trim();
	}


	
	protected TransNode[] addTasks(FileNode[] files, String[] isThumbNails, TransNode.Type callerType, FileNode.Type type, String remotePath) {
		return addTasks(files, isThumbNails, callerType, type, remotePath, null);
	}
	
	/**
	 * Each file becomes a new waitting node in the center's queue, and remotePath is stored as its
	 * batchID. Nothing is started here. Null or empty files give an empty array.
	 */
	protected TransNode[] addTasks(FileNode[] files, String[] isThumbNails, TransNode.Type callerType, FileNode.Type type, String remotePath, String eventID) {
		Logger.i(getTAG(), "wechat backup transTask, addUploadTasks, start");
		List<TransNode> tasks = new ArrayList<TransNode>();
		if (files == null || files.length == 0)
		{
			Logger.e(getTAG(), "wechat backup transTask, addUploadTasks, files is null or empty");
			return tasks.toArray(new TransNode[tasks.size()]);
		}

		for (FileNode file : files)
		{
			TransNode task = createTask(file, remotePath, callerType, type, eventID);
			addTaskToMemory(task, callerType);
			tasks.add(task);
		}
		Logger.i(getTAG(), "wechat backup transTask, addUploadTasks, end");
		return tasks.toArray(new TransNode[tasks.size()]);
	}

	/**
	 * A random UUID keeps nodes distinct even when the same file is added twice. The order comes
	 * from getNewLowPriority.
	 */
	private TransNode createTask(FileNode cacheFile, String batchID, TransNode.Type Caller, FileNode.Type type, String eventID) {
		TransNode taskTran = new TransNode();
		
		taskTran.id = UUID.randomUUID().toString();
		
		taskTran.batchID = batchID;

		taskTran.localPath = cacheFile.localPath;
		taskTran.status = McsStatus.waitting;

		taskTran.order = getNewLowPriority();

		taskTran.type = Caller;
		taskTran.mode = cacheFile.type;

		taskTran.file = cacheFile;

		// fields is the same map object as the file's, so the EventID put below is also visible
		// through cacheFile.fields.
		taskTran.fields = cacheFile.fields;

		taskTran.isAllowCellular = cacheFile.isAllowCellular;

		if(!StringUtil.isNullOrEmpty(eventID))
		{
			if(taskTran.fields == null){
				taskTran.fields = new HashMap<>();
			}
			taskTran.fields.put("EventID", eventID);
		}
		// This rewrites the name on the shared FileNode itself, not on a copy.
		if(!StringUtil.isNullOrEmpty(taskTran.file.name))
		taskTran.file.name = filterString(cacheFile.name);
		taskTran.parentID =cacheFile.parentID;
		taskTran.autoCreatePath =getRemotePath(taskTran);
		return taskTran;
	}
	
	/**
	 * Picks one of four fixed relative folders by mode: photo, video and document each have their
	 * own, and every other mode falls to the last. The result becomes autoCreatePath.
	 */
	private String getRemotePath(TransNode node){
		String localPath = node.mode ==  FileNode.Type.photo?"来自微信备份/图片":(node.mode ==  FileNode.Type.video?"来自微信备份/视频":(node.mode ==  FileNode.Type.document?"来自微信备份/文档":"来自微信备份/其他"));
		return localPath;
	}

	/**
	 * This method and the wrappers below forward straight to the WechatTaskCenter singleton, which
	 * owns all node records.
	 */
	protected TransNode[] getCurTaskLst()
	{
		return WechatTaskCenter.getInstance().getCurTaskLst();
	}
	
	protected List<TransNode> getTaskToRun()
	{
		return WechatTaskCenter.getInstance().getTaskToRun();
	}

	protected void addTaskToMem(TransNode fileTask, TransNode.Type caller)
	{
		WechatTaskCenter.getInstance().addTaskToWaitQueue(fileTask);
	}
	
	protected void addTaskToMemory(TransNode fileTask, TransNode.Type caller)
	{
		addTaskToMem(fileTask, caller);
	}

	
	protected TransNode updateTaskStatus(String transID, McsStatus status)
	{
		return WechatTaskCenter.getInstance().updateTaskStatus(transID, status);
	}
	
	protected TransNode updateTaskStatusAndPriority(String transID, McsStatus status)
	{
		return WechatTaskCenter.getInstance().updateTaskStatusAndPriority(transID, status);
	}
	
	protected TransNode increaseTaskPriority(String transID)
	{
		return WechatTaskCenter.getInstance().increaseTaskPriority(transID);
	}
	
	protected TransNode[] getTaskLstByStatus(McsStatus status)
	{
		return WechatTaskCenter.getInstance().getCurTaskLstByStatus(status);
	}
	
	protected int getTaskNumByStatus(McsStatus status)
	{
		return WechatTaskCenter.getInstance().getTaskNumByStatus(status);
	}
	
	/**
	 * Matching uses only the node's type, so the node returned can be any running node of that
	 * type.
	 */
	protected TransNode getLowPriorityRunTask(TransNode transNode)
	{
		return WechatTaskCenter.getInstance().getLowPriorityRunTask(transNode.type);
	}
	
	protected TransNode getTransNodeByID(String transID)
	{
		return WechatTaskCenter.getInstance().getTransNodeByID(transID);
	}
	
	protected TransNode removeTaskInMem(String transID)
	{
		return WechatTaskCenter.getInstance().removeTaskFromQueue(transID);
	}

	protected void updateTaskProgress(String transID, long progress)
	{
		WechatTaskCenter.getInstance().updateTaskProgress(transID, progress);
	}
	
	private void updateTransTaskDBState(String transID, int status)
	{
	}
	
	/**
	 * For weChatUpload nodes whose report carries a file, the reported file id is copied onto the
	 * stored node before dispatch, so the handlers see it.
	 */
	private void doCallback(McsOperation operation, McsEvent event, McsParam mcsParam, TransNode[] transNodeArr, TransNode transNode, String transID) {
		String fileId = null;
		if (transNode.type == TransNode.Type.weChatUpload&&transNodeArr!=null&&transNodeArr.length>0&&transNodeArr[0].file!=null){
			transNode.file.id =transNodeArr[0].file.id;
			fileId =transNodeArr[0].file.id;
		}

		switch (event)
		{
		case sub_started:
		case started:
			LogUtil.i("McsOperation", "wechat backup start transId:" + transID + " path:" + (transNode != null ? transNode.localPath : ""));
			break;
		case progress:
			if (mcsParam != null)
			{
				doTaskProgress(transNode, mcsParam.paramLong);
			}
			break;
		case pendding:
			doTaskPendding(transID);
			break;
		case resumed:
			doTaskResumed(transID);
			break;
		// Cancellation is handled the same way as success: the node is removed, not marked failed.
		case canceled:
		case success:
			doTaskFinish(transID,fileId);
			break;
		case error:
			LogUtil.i("McsOperation", "wechat backup error:"+(transNode != null ? transNode.localPath : ""));
			doTaskFailed(transID, operation);
			break;
		default:
			break;
		}

		if (transNode.type == TransNode.Type.weChatUpload&&transNodeArr!=null&&transNodeArr.length>0&&transNodeArr[0].file!=null){
			transNode.file.id =transNodeArr[0].file.id;
		}
			Logger.d(getTAG(), "transTask, transCallback, transNode = " + transNode);
			// After dispatch, the reported node, when present, replaces the stored one for
			// forwarding. It carries the operation's result, and the invoker receives the event
			// even when the node has just been removed.
			if(transNodeArr[0] !=null){
				transNode = transNodeArr[0];
			}
			transNode.result = operation.result;
			callback(event,mcsParam,transNodeArr);
		Logger.d(getTAG(), "transTask, transCallback end, transNode = " + transNode);

	}
	
	protected void callback(McsEvent event, McsParam param, TransNode[] param2)
	{
		if(callbackToInvoker != null)
		{
			if (null == param)
			{
				param = new McsParam();
			}
			
			// Counts in order: waitting, running, paused, failed. A caller's McsParam is changed
			// in place, and its paramInt is overwritten.
			param.paramInt = new int[] {
					getTaskNumByStatus(McsStatus.waitting),
					getTaskNumByStatus(McsStatus.running),
					getTaskNumByStatus(McsStatus.paused),
					getTaskNumByStatus(McsStatus.failed),
					};
			callbackToInvoker.transCallback(mInvoker, this, event, param, param2);
		}
	}

	protected String getTAG()
	{
		return "McsOperation";
	}

	/**
	 * Pauses the task and removes its entry, so the next runTask creates a new task object.
	 */
	private void stopTask(TransNode tr) {
		if (taskMap.containsKey(tr.id)) {
			WeChatTask task = taskMap.get(tr.id);
			task.pauseTask();
			taskMap.remove(tr.id);
		}
	}
	/**
	 * Keeps the entry, so the next runTask reuses the same task object.
	 */
	private void stopTaskWithoutRemove(TransNode tr) {
		WeChatTask task = taskMap.get(tr.id);
		if (task != null) {
			task.pauseTask();
		}
	}

	/**
	 * Only drops the map entry. The task object is not paused or cancelled.
	 */
	private void removeTaskInMap(TransNode transNode)
	{

		if(taskMap.containsKey(transNode.id)){
			taskMap.remove(transNode.id);
		}
	}
}
