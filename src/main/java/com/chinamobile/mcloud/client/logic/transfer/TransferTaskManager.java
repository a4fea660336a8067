/*
 * Manages cloud transfer tasks as one process-wide instance between UI callers and the FileTask
 * engine, covering uploads, downloads and their group-share variants. Most public entry points
 * queue work on a fixed pool of five threads. That work builds FileNode arrays through
 * TransferUtils, hands them to FileTask, mirrors each task into TransferTaskCacheManager, and
 * reports outcomes through MessageCenter and through the registered Handlers. Cache lookups use
 * one key rule throughout: cloud upload nodes use localPath concatenated with file.groupID, and
 * all other nodes use file.id. getInstance must run first, since it creates the shared callback
 * and passes both to FileTask.init, and start reloads saved tasks, rebuilds the cache and resumes
 * them.
 */
package com.chinamobile.mcloud.client.logic.transfer;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.common.GlobalMessageType;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.basic.Base;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.logic.transfer.task.SpeedMsg;
import com.chinamobile.mcloud.client.logic.transfer.task.TransferTaskInfo;
import com.chinamobile.mcloud.client.logic.transfer.task.TransferUtils;
import com.chinamobile.mcloud.client.transfer.utils.Constants;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.common.data.sp.SharedPreferenceUtil;
import com.huawei.mcs.custom.trans.FileTask;
import com.huawei.mcs.transfer.base.constant.McsStatus;
import com.huawei.mcs.transfer.file.node.FileNode;
import com.huawei.mcs.transfer.trans.base.db.util.TransTypeUtil;
import com.huawei.mcs.transfer.trans.node.TransNode;
import com.huawei.tep.utils.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TransferTaskManager {
	private static final String TAG = "TransferTaskManager";

	/**
	 * Time of the last call that isFast accepted. It is static, so the 500 ms debounce is shared
	 * by every caller in the process.
	 */
	private static volatile long lastClickTime = 0;
	private Context context;
	/**
	 * Static pool shared by every caller. Public methods that queue on it return before their work
	 * runs, and up to five queued jobs may run at once. The synchronized add methods therefore
	 * still serialize adds against each other.
	 */
	private static ExecutorService excutorPool = Executors.newFixedThreadPool(5);

	/**
	 * Cached login state. checkLogin calls start only while this is false, and start sets it again
	 * at the end of its run.
	 */
	private boolean isLogin = false;

	/**
	 * Created once in getInstance together with the manager. The delete and pause paths use it to
	 * report state changes for the cached TransferTaskInfo.
	 */
	private static TransferTaskCallBack callback;
	private static TransferTaskManager manager;

	/**
	 * A copy-on-write list, so the send loops can iterate while other threads add or remove
	 * handlers without a ConcurrentModificationException.
	 */
	private List<Handler> handlers = new CopyOnWriteArrayList<Handler>();

	private TransferTaskManager(Context context) {
		this.context = context;
	}

	/**
	 * Type codes follow the addFileTasks Javadoc. Any type other than 2 or 8 is built as a
	 * download, and any type other than 2, 8 or 7 is queued as a plain download. When isShared is
	 * true the isAdd check is skipped, so isAdd stays false and sendUIMessage also triggers a full
	 * refresh.
	 */
	private synchronized void addFileTask(final Base base, final int type, boolean isShared) {
		boolean isAdd = false;
		FileNode n = null;
		try {
			String targetPath = base.getIdPath();
			if (2 == type || 8 == type) {
				n = TransferUtils.buildUploadTask(context, base, type);	
			} else {
				n = TransferUtils.buildDownloadTask(context, base, type);	
			}

			if (n != null) {
				if (!isShared) {
					isAdd = isAdd(base, type, new FileNode[] { n });	
				}
				// The UI message goes out before the node is queued in FileTask, so listeners hear
				// of the add before the engine holds the task.
				sendUIMessage(type, isAdd);

				if (2 == type) {
					FileTask.getInstance().addUploadTasks(new FileNode[] { n },
							TransferUtils.buildSpace(context, base.getParentCatalogId(), targetPath), null, null,
							TransNode.Type.upload);
					// The upload item key follows the same localPath + groupID rule as the task
					// cache, with initial state 0.
					addUploadItems(TransNode.Type.upload, n.localPath + n.groupID, 0);
				} else if (8 == type) {
					FileTask.getInstance().addUploadTasks(new FileNode[] { n },
							TransferUtils.buildSpace(context, base.getParentCatalogId(), targetPath), null, null,
							TransNode.Type.groupShareUpload);
					addUploadItems(TransNode.Type.groupShareUpload, n.localPath + n.groupID, 0);
				} else if (7 == type) {
					FileTask.getInstance().addDownloadTasks(new FileNode[] { n },
							TransferUtils.buildSpace(context, base.getParentCatalogId(), targetPath), null, null,
							TransNode.Type.groupShareDownload);
					// Download items are keyed by the cloud content id of the base, which matches
					// the file.id key used for download nodes.
					addDownloadItems(TransNode.Type.groupShareDownload, base.getId(), 0);
				} else {
					FileTask.getInstance().addDownloadTasks(new FileNode[] { n },
							TransferUtils.buildSpace(context, base.getParentCatalogId(), targetPath), null, null,
							TransNode.Type.download);
					addDownloadItems(TransNode.Type.download, base.getId(), 0);
				}
				MessageCenter.getInstance().sendMessage(GlobalMessageType.TransferActionMessage.TRANSFER_TASK_LIST_SHOW_DOT, Integer.valueOf(1));
				//UI update
				MessageCenter.getInstance().sendMessage(GlobalMessageType.TransferActionMessage.TRANSFER_TASK_BATCH_ADD, Integer.valueOf(type));

				// The cache entry for the new node is created before exec starts the engine, so
				// callbacks fired while it runs can find a TransferTaskInfo.
				refershTasksCache();
				FileTask.getInstance().exec();
			} else {
				MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.TransferActionMessage.TRANSFER_UPLOAD_NOTHING);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// This runs only when no node was built (an exception or a null node), so listeners still
		// get a UI message. In that case isAdd is false and a refresh follows.
		if (n == null) {
			sendUIMessage(type, false);
		}
	}

	/**
	 * @param baseList
	 *            base集合
	 * @param type
	 *            为1是下载，2是上传，7是共享任务下载，8是共享任务上传
	 * @param event
	 *            事件流水
	 */
	private synchronized void addFileTasks(List<Base> baseList, int type, String event){
		// Both flags are false here, so the completion goes out as TRANSFER_TASK_BATCH_ADD rather
		// than the decompression count message.
		addFileTasks(baseList, type, event, false, false);
	}
	
	private synchronized void addFileTasks(List<Base> baseList, int type, String event, boolean unzipPathType, boolean isPreviewDirectly) {
		boolean result = false;
		FileNode[] nodes = null;
		
		try {
			// Parent catalog and idPath come from the first base only and are applied to the whole
			// batch. An empty list makes get(0) throw, and the catch leaves nodes null, so only
			// sendUIMessage(type, false) follows.
			String parentId = baseList.get(0).getParentCatalogId();
			String targetPath = baseList.get(0).getIdPath();	
			if (2 == type || 8 == type) {
				nodes = TransferUtils.buildUploadTask(context, baseList, type);
			}
			else {
				nodes = TransferUtils.buildDownloadTask(context, baseList, type);
				
			}
			
			if (nodes != null && nodes.length > 0) {
				result = true;

				// TRANSFER_TASK_ADD_BEGIN and TRANSFER_TASK_ADD_END go to the registered handlers
				// and bracket the queueing, messaging and cache refresh.
				getInstance(context).sendMessage(GlobalMessageType.TransferActionMessage.TRANSFER_TASK_ADD_BEGIN, Integer.valueOf(type));

				String space = 	TransferUtils.buildSpace(context, parentId, targetPath);
				LogUtil.i("space", "space =" +space);
				// extInfo is passed only for the two upload kinds; both download kinds pass null
				// in that position.
				String extInfo	= TransferUtils.buildExtInfo(context, parentId, space, targetPath);
				
				if (2 == type) {
					FileTask.getInstance().addUploadTasks(nodes, space, extInfo, event,
							TransNode.Type.upload);
					sendMessage(GlobalMessageType.TransferActionMessage.TRANSFER_TASK_NEED_REFRESH, Integer.valueOf(type));
				} else if (8 == type) {
					FileTask.getInstance().addUploadTasks(nodes, space, extInfo, event,
							TransNode.Type.groupShareUpload);
					sendMessage(GlobalMessageType.TransferActionMessage.TRANSFER_TASK_NEED_REFRESH, Integer.valueOf(type));
				} else if (7 == type) {
					FileTask.getInstance().addDownloadTasks(nodes, space, null, event,
							TransNode.Type.groupShareDownload);
					sendMessage(GlobalMessageType.TransferActionMessage.TRANSFER_TASK_NEED_REFRESH, Integer.valueOf(type));
				} else {
					FileTask.getInstance().addDownloadTasks(nodes, space, null, event,
							TransNode.Type.download);
					sendMessage(GlobalMessageType.TransferActionMessage.TRANSFER_TASK_NEED_REFRESH, Integer.valueOf(type));
				}
				
					// With unzipPathType set, MessageCenter gets the node count (for example 3 for
					// three archive entries). It gets null when isPreviewDirectly is also set.
					if (unzipPathType) {
						MessageCenter.getInstance().sendMessage(GlobalMessageType.TransferActionMessage.DECOMPRESSION_ADD_DOWNALODN_TASK_COUNT,
								isPreviewDirectly ? null : Integer.valueOf(nodes.length));
					} else {
						MessageCenter.getInstance().sendMessage(GlobalMessageType.TransferActionMessage.TRANSFER_TASK_BATCH_ADD,
								Integer.valueOf(type));
					}
					MessageCenter.getInstance().sendMessage(GlobalMessageType.TransferActionMessage.TRANSFER_TASK_LIST_SHOW_DOT, Integer.valueOf(1));
					refershTasksCache();

					getInstance(context).sendMessage(GlobalMessageType.TransferActionMessage.TRANSFER_TASK_ADD_END, Integer.valueOf(type));

					// Unlike addFileTask, exec is handed to the thread named "transfer" through
					// ThreadRunner instead of running inline on this pool thread.
					ThreadRunner.runInDesignatedThread("transfer", new Runnable() {
						@Override
						public void run() {
							FileTask.getInstance().exec();
						}
					});
				} else {
					MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.TransferActionMessage.TRANSFER_UPLOAD_NOTHING);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		// When nodes were built, the outcome is whether any base matches a node, so no refresh
		// follows on a match. Example: uploading two bases where a node's localPath equals the
		// second base's local path gives true. isAdd only matches types 1 and 2, so types 7 and 8
		// always refresh.
		sendUIMessage(type, nodes != null ? isAdd(baseList, type, nodes)
				: result);
	}
	
	
	
	/**
	 * 上传下载的单粒度
	 * @param base
	 * @param type
	 */
	public void addTask(final Base base, final int type) {
		// Returns at once. The add runs later on the pool with isShared false.
		excutorPool.execute(new Runnable() {
			@Override
			public void run() {
				addFileTask(base, type, false);
			}
		});
	}
	
	public void addTaskLists(final List<Base> baseList, final int type) {
		addTaskLists(baseList, type, false, false);
	}
	
	/**
	 * 批量添加
	 * @param baseList
	 * @param type
	 */
	public void addTaskLists(final List<Base> baseList, final int type, final boolean unzipPathType, final boolean isPreviewDirectly) {
		excutorPool.execute(new Runnable() {
			@Override
			public void run() {
				// A null or empty list is dropped without any message to listeners.
				if (baseList != null && baseList.size() > 0) {
					LogUtil.d(TAG, "transfer task add");
					addFileTasks(baseList, type, null, unzipPathType, isPreviewDirectly);
				}
			}
		});
	}
	
	/**
	 * 批量添加
	 * @param baseList
	 * @param type
	 */
	public void addTaskListsIgnoreEvent(final List<Base> baseList, final int type) {
		excutorPool.execute(new Runnable() {
			@Override
			public void run() {
				if (baseList != null && baseList.size() > 0) {
					LogUtil.d(TAG, "transfer task add");
					// This marker string is passed to FileTask as the event for every node in the
					// batch.
					final String event = "IGNORE_EVENT";
					addFileTasks(baseList, type, event);
				}
			}
		});
	}
	
	public void addShareTask(final Base base, final int type) {
		excutorPool.execute(new Runnable() {
			@Override
			public void run() {
				// Same path as addTask, but isShared true skips the isAdd match and forces a
				// refresh.
				addFileTask(base, type, true);
			}
		});
	}
	
	/**
	 * Debounce shared across callers: only calls that are let through move lastClickTime. Example:
	 * calls at t, t+300 and t+600 ms return false, true, false, because the second call does not
	 * update the time and 600 ≥ 500.
	 */
	public static synchronized boolean isFast() {
		long currentTime = System.currentTimeMillis();
		if (currentTime - lastClickTime < 500) {
			return true;
		}
		lastClickTime = currentTime;
		return false;
	}

	/**
	 * Creates the instance once. An Activity context is swapped for its application context so the
	 * static instance does not hold the Activity, and later calls ignore their argument.
	 * FileTask.init receives both the manager and the callback.
	 */
	public static synchronized TransferTaskManager getInstance(Context context) {
		if (manager == null) {
			if (context instanceof Activity) {
				context = context.getApplicationContext();
			}
			manager = new TransferTaskManager(context);
			callback = new TransferTaskCallBack(context);
			FileTask.getInstance().init(manager, callback);
		}
		return manager;
	}

	/**
	 * Registers every engine node in the item maps with state 0. Nodes that are neither cloud
	 * uploads nor backups become download items keyed by file.id, and the rest become upload items
	 * keyed by localPath + groupID.
	 */
	private void startAndAllItems(){
		TransNode[] nodes = FileTask.getInstance().list();
		if(nodes==null){
			return;
		}
		for (TransNode node : nodes) {
			if(!TransTypeUtil.isCloudUploadTask(node.type) && node.type!= TransNode.Type.backup){
				addDownloadItems(node.type,  node.file.id, 0);
			}else{
				addUploadItems(node.type, node.localPath+node.file.groupID, 0);
			}
		}
	}
	
	public void addDownloadItems(TransNode.Type type, String id, int state){
		TransferTaskCacheManager.getInstance().putDownloadItems(type, id, state);
	}
	
	public void addHandler(Handler handler) {
		if (handler == null)
			return;
		// Null and already registered handlers are ignored, so each handler gets each broadcast
		// once.
		if (handlers.contains(handler))
			return;
		handlers.add(handler);
		LogUtil.e(TAG, "添加了handler：" + handlers.size());
	}

	/**
	 * The stored lastModified is what isSucessUploadTask later compares against the file on disk.
	 */
	public void addSucessTask(String path, long lastModified, TransNode.Type type) {
		TransferTaskCacheManager.getInstance().putSucessItems(type, path, lastModified);
	}

	public void addUploadItems(TransNode.Type type, String id, int state){
		TransferTaskCacheManager.getInstance().putUploadItems(type, id, state);
	}

	/**
	 * start runs on the first call even if isLogined returns false. Later calls do nothing once
	 * isLogin has become true, either here or at the end of start.
	 */
	public void checkLogin() {
		if (!isLogin) {
			isLogin = GlobalConfig.getInstance().isLogined(context);
			start();
		}
	}

	public void clear() {
		TransferTaskCacheManager.getInstance().clearSucessItems();
	}

	/**
	 * The callback is notified for every non-null node, but only nodes with a non-empty id are
	 * deleted in FileTask. Messages TransferActionMessage.TRANSFER_TASK_DELETEALL_START and TransferActionMessage.TRANSFER_TASK_DELETEALL_END bracket the whole operation.
	 */
	public void deleteAllFileTask(final int type, final ArrayList<TransNode> nodelist) {
		excutorPool.execute(new Runnable() {
			@Override
			public void run() {
				if(nodelist==null || nodelist.isEmpty()){
					return;
				}
				sendEmptyMesage(GlobalMessageType.TransferActionMessage.TRANSFER_TASK_DELETEALL_START);
				ArrayList<String> nodeId = new ArrayList<String>();
				for (TransNode node : nodelist) {
					// The key follows the shared cache rule, so the callback gets the same
					// TransferTaskInfo that the add paths cached.
					String key = "";
					if (node == null) {
						continue;
					}
					if (TransTypeUtil.isCloudUploadTask(node.type)) {
						key = node.localPath + node.file.groupID;
					} else {
						key = node.file.id;
					}
					TransferTaskInfo info = TransferTaskCacheManager.getInstance().getTaskCache(node.type, key);
					callback.onTaskDelete(info, true, false);
					if(!StringUtils.isEmpty(node.id)){
						nodeId.add(node.id);
					}
				}
				// A single deleteAll call covers all collected ids and passes the caller's type.
				// When no node had an id the engine is not called, but the end message is still
				// sent.
				if(!nodeId.isEmpty()){
					String[] nodeIds = new String[nodeId.size()];
					nodeId.toArray(nodeIds);
					FileTask.getInstance().deleteAll(nodeIds, type);
				}
				sendEmptyMesage(GlobalMessageType.TransferActionMessage.TRANSFER_TASK_DELETEALL_END);
				RecordPackageUtils.getInstance().get("30300053").finishSimple(context, true);
			}
		});
	}
	
	/**
	 * Checks the plain download cache first and the group-share cache second, so only the first
	 * match is removed. The item, the cache entry and then the engine task are removed in that
	 * order; the last step is queued on the pool. The refresh message carries -1.
	 */
	public void deleteDownloadingTasks(String contentId){
		TransferTaskInfo info = TransferTaskCacheManager.getInstance().getTaskCache(TransNode.Type.download, contentId);
		TransferTaskInfo infoShare = TransferTaskCacheManager.getInstance().getTaskCache(TransNode.Type.groupShareDownload, contentId);
		if(info != null){
			TransferTaskManager.getInstance(context).removeDownloadItem(info.getNode().type, info.getContentId());
			TransferTaskManager.getInstance(context).removeCache(info.getNode());
			TransferTaskManager.getInstance(context).deleteTask(info.getNode());
			
			sendMessage(GlobalMessageType.TransferActionMessage.TRANSFER_TASK_NEED_REFRESH, Integer.valueOf(-1));
		}else if(infoShare != null){
			TransferTaskManager.getInstance(context).removeDownloadItem(infoShare.getNode().type, infoShare.getContentId());
			TransferTaskManager.getInstance(context).removeCache(infoShare.getNode());
			TransferTaskManager.getInstance(context).deleteTask(infoShare.getNode());
			
			sendMessage(GlobalMessageType.TransferActionMessage.TRANSFER_TASK_NEED_REFRESH, Integer.valueOf(-1));
		}
	}
	
	//删除 node
	public void deleteTask(final TransNode node) {
		// The engine deletes by node.id first, and only then is the cached info looked up under
		// the shared key rule and passed to the callback. Listeners then get TRANSFER_TASK_REMOVE.
		excutorPool.execute(new Runnable() {
			
			@Override
			public void run() {
				if (node!= null) {
					String key = "";
					if (TransTypeUtil.isCloudUploadTask(node.type)) {
						key = node.localPath + node.file.groupID;
					} else {
						key = node.file.id;
					}
					FileTask.getInstance().deleteTask(new String[] { node.id });
					TransferTaskInfo info = TransferTaskCacheManager.getInstance().getTaskCache(node.type, key);
					callback.onTaskDelete(info, true, false);
					
					sendEmptyMesage(GlobalMessageType.TransferActionMessage.TRANSFER_TASK_REMOVE);
					RecordPackageUtils.getInstance().get("30300053").finishSimple(context, true);

				}
			}
		});
		
	}
	
	/**
	 * Unlike deleteAllFileTask, the callback runs only for upload-side entries, with flags false
	 * and true. Download entries are just dropped from the download items. Every found entry is
	 * removed from the cache before one engine deleteTask call receives all collected ids.
	 */
	public void deleteTasks(final ArrayList<TransNode> nodelist){
		excutorPool.execute(new Runnable() {
			@Override
			public void run() {
				if(nodelist==null || nodelist.isEmpty()){
					return;
				}
				LogUtil.i(TAG, "transfer delete start:" + (nodelist == null ? 0 : nodelist.size()));
				sendEmptyMesage(GlobalMessageType.TransferActionMessage.TRANSFER_TASK_DELETEALL_START);
				ArrayList<String> nodeId = new ArrayList<String>();
				for (TransNode node : nodelist) {
					String key = "";
					if (TransTypeUtil.isCloudUploadTask(node.type)) {
						key = node.localPath + node.file.groupID;
					} else {
						key = node.file.id;
					}
					if(!StringUtils.isEmpty(node.id)){
						nodeId.add(node.id);
					}
					TransferTaskInfo info = TransferTaskCacheManager.getInstance().getTaskCache(node.type, key);
					if(info!=null){
						if (TransTypeUtil.isCloudDonwloadTask(info.getNode().type)) {
							TransferTaskManager.getInstance(context).removeDownloadItem(info.getNode().type, info.getContentId());
							LogUtil.d("downloadItems", "onTaskDelete remove from downItes contentid: " + info.getContentId());
						}else{
							callback.onTaskDelete(info, false, true);
							if(info.getBase() != null){
								TransferTaskManager.getInstance(context).removeUploadItem(info.getNode().type, info.getBase().getLocalPath() + info.getNode().file.groupID);	
							}
						}
						TransferTaskManager.getInstance(context).removeCache(info.getNode());
					}
				}
				LogUtil.e(TAG, "transfer delete  removecache end" );
				if(!nodeId.isEmpty()){
					String[] nodeIds = new String[nodeId.size()];
					nodeId.toArray(nodeIds);
					FileTask.getInstance().deleteTask(nodeIds);
				}
				// Sent through sendMessage(Message) so arg1 is tagged TRANSFER_CLOUD, like the
				// start message sent through sendEmptyMesage.
				Message m = new Message();
				m.what = GlobalMessageType.TransferActionMessage.TRANSFER_TASK_DELETEALL_END;
				sendMessage(m);
				LogUtil.e(TAG, "transfer delete end" );
				sendMessage(GlobalMessageType.TransferActionMessage.TRANSFER_TASK_NEED_REFRESH, Integer.valueOf(-1));
				RecordPackageUtils.getInstance().get("30300053").finishSimple(context, true);
			}
		});
	}
	
	/**
	 * The update message is sent at once, without waiting for the queued execAll work. That work
	 * sleeps 500 ms first unless SELECTION_MODE is set.
	 */
	public void execAll() {
		execAll(2);
		sendMessage(GlobalMessageType.TransferActionMessage.TRANSFER_TASK_UPDATE, Integer.valueOf(3));
	}
	
	
	/**
	 * Values of 1 count into index 1 and values of 2 into index 2. Index 0 and any other value are
	 * left out. Example: {a=1, b=2, c=1, d=0} gives [0, 2, 1], and a null map gives [0, 0, 0].
	 */
	public int[] getItemsResult(Map<String, Integer> items){
		int [] result = new int[3];
		if(items != null){
			LogUtil.d(TAG, "Items Map size: " +items.size());
			int sussNum = 0;
			int failNum = 0;
			for (Map.Entry<String, Integer> entry : items.entrySet()) {
				if(entry.getValue() == 1){
					sussNum++;
				}else if(entry.getValue() == 2){
					failNum++;
				}
			}
			result[1] = sussNum;
			result[2] = failNum;
			LogUtil.d(TAG, "result sussNum : "+sussNum);
			LogUtil.d(TAG, "result failNum : "+failNum);
		}
		return result;
	}

	/**
	 * Refreshes a cached info in place from the live node: cellular flag, error code when a result
	 * exists, and the node reference. It returns null when nothing is cached under the key or when
	 * an exception is caught.
	 */
	protected TransferTaskInfo getTaskInfo(TransNode n) {
		TransferTaskInfo info = null;
		try {
			String key = "";
			if (TransTypeUtil.isCloudUploadTask(n.type)) {
				key = n.localPath + n.file.groupID;
			} else {
				key = n.file.id;
			}
			info = TransferTaskCacheManager.getInstance().getTaskCache(n.type, key);
			if (info != null) {
				info.isAllowCellular = n.isAllowCellular;
				if (n.result != null) {
					info.setErrorCode(n.result.mcsCode);
				}

				info.setNode(n);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}
	
	/**
	 * Adds one entry per engine node, so nodes without a cache entry appear as null elements.
	 */
	public List<TransferTaskInfo> getTaskList() {
		List<TransferTaskInfo> taskList = new ArrayList<>();
		try {
			TransNode[] nodes = FileTask.getInstance().list();
			if (nodes != null) {
				for (TransNode n : nodes) {
					TransferTaskInfo info = getTaskInfo(n);
					taskList.add(info);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return taskList;
	}

	/**
	 * Only 1 selects plain downloads; any other value selects group-share downloads.
	 */
	public TransferTaskInfo getTransferDownloadTask(int type, String id) {
		TransNode.Type nodeType;
		if (type == 1) {
			nodeType = TransNode.Type.download;
		} else {
			nodeType = TransNode.Type.groupShareDownload;
		}
		return TransferTaskCacheManager.getInstance().getTaskCache(nodeType, id);
	}

	/**
	 * Here 0 selects plain uploads and any other value selects group-share uploads, unlike the 2/8
	 * codes used by the add methods.
	 */
	public TransferTaskInfo getTransferTask(int type, String id) {

		TransNode.Type nodeType;
		if (type == 0) {
			nodeType = TransNode.Type.upload;
		} else {
			nodeType = TransNode.Type.groupShareUpload;
		}
		return TransferTaskCacheManager.getInstance().getTaskCache(nodeType, id);
	}

    /**
	 * 获取等待wifi任务总大小
     * @return
     */
	public Long getWaitWiFiTaskTotalSize(){
        TransNode[] nodes = FileTask.getInstance().list();
        Long size = 0L;
        for (TransNode transNode : nodes){
            if(!transNode.isAllowCellular){
                size += transNode.file.size;
            }
        }
        return size;
    }

    /**
     * 将所有任务挂起为等待状态
     */
	public void hangupAllTaskToPendding() {
		excutorPool.execute(() -> {
        try {
            FileTask.getInstance().hangupAllTaskToPendding();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Placed in finally so listeners are told to reload even when the engine call throws.
            refersh();
        }
		});
	}

    public void hangupAllTaskToPenddingExceptAllow4g(){
        excutorPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    FileTask.getInstance().hangupAllTaskToPenddingExceptAllow4g();
                }catch (Exception e){
                    e.printStackTrace();
                }finally {
                    refersh();
                }
            }
        });
    }

	/**
	 * Codes 2 and 8 both map to the engine's upload kind, and 1 and 7 to its download kind. Any
	 * other code hangs up nothing but still sends the refresh.
	 */
	public void hangupAllTaskWaitWiFi(final int type) {
		excutorPool.execute(new Runnable() {
			@Override
			public void run() {
				if (type == 2 || type == 8) {
					FileTask.getInstance().hangupPauseTaskToPendding(TransNode.Type.upload);

				} else if (type == 1 || type == 7) {
					FileTask.getInstance().hangupPauseTaskToPendding(TransNode.Type.download);
				}
				sendMessage(GlobalMessageType.TransferActionMessage.TRANSFER_TASK_NEED_REFRESH, Integer.valueOf(type));
			}
		});
	}

	/**
	 * Both branches hang up the task. Only a task whose cached status is pending also gets
	 * onTaskPause, and the refresh argument is 2 for uploads and 1 otherwise.
	 */
	public void hangupTask(final TransNode node) {
		excutorPool.execute(new Runnable() {
			@Override
			public void run() {
				if (node != null) {					
					String key = "";
					if (TransTypeUtil.isCloudUploadTask(node.type)) {
						key = node.localPath + node.file.groupID;
					} else {
						key = node.file.id;
					}
					TransferTaskInfo info = TransferTaskCacheManager.getInstance().getTaskCache(node.type, key);
					// Resetting mode to all here mirrors the tempStart helpers before the engine
					// call.
					node.mode = FileNode.Type.all;
					
					if (info != null && info.getMcsStatus() == McsStatus.pendding) {
						FileTask.getInstance().hungupTask(node.id, false);
						callback.onTaskPause(info);									
						refreshTask(TransTypeUtil.isCloudUploadTask(node.type) ? 2 : 1);
						
					}else{						
						FileTask.getInstance().hungupTask(node.id, false);
						refreshTask(TransTypeUtil.isCloudUploadTask(node.type) ? 2 : 1);
					}
					RecordPackageUtils.getInstance().get("30300051").finishSimple(context, true);

				}
			}
		});
	}
	


	/**
	 * Stops at the first download node in running status.
	 */
	public boolean hasRunningDownloadTask() {
		boolean ret = false;
		TransNode[] nodes = FileTask.getInstance().list();
		if (nodes != null && nodes.length > 0) {
			for (TransNode node : nodes) {
				if (TransTypeUtil.isDownloadTask(node.type)) {
					if (node.status == McsStatus.running) {
						return true;
					}
				}
			}
		}
		return ret;
	}

	public boolean hasRunningTask() {
		TransNode[] nodes = FileTask.getInstance().list();
		boolean isrunning = false;
		if (nodes != null && nodes.length > 0) {
			for (TransNode node : nodes) {
				if (node.status == McsStatus.running) {
					return true;
				}
			}
		} else {
			return isrunning;
		}
		return isrunning;
	}

	/**
	 * Type 3 means any task, 2 a cloud upload, and 1 a cloud download. Other types, an empty list
	 * or a caught exception give false.
	 */
	public boolean hasTask(int type) {
		try {
			TransNode[] nodes = FileTask.getInstance().list();
			if (nodes != null && nodes.length > 0) {
				if (type == 3) {
					return true;
				}
				for (TransNode node : nodes) {
					if (type == 2) {
						if (TransTypeUtil.isCloudUploadTask(node.type)) {
							return true;
						}
					} else if (type == 1) {
						if (TransTypeUtil.isCloudDonwloadTask(node.type)) {
							return true;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Returns true only when every node is paused or failed, and also when the list is null or
	 * empty. One node in any other status gives false.
	 */
	public boolean hasTaskAndNoPause() {
		TransNode[] nodes = FileTask.getInstance().list();
		if (nodes != null && nodes.length > 0) {
			for (TransNode node : nodes) {
				if (node.status != McsStatus.paused && node.status != McsStatus.failed) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Clears the whole cache and builds a new TransferTaskInfo per node. Upload infos are also
	 * stored under their preview path, so both keys reach the same object. One exception stops the
	 * remaining nodes, unlike the per-node catch in refershTasksCache.
	 */
	protected void initTasksCache() {
		try {
			TransferTaskCacheManager.getInstance().clearAllCache();
			TransNode[] nodes = FileTask.getInstance().list();
			TransferTaskInfo info = null;
			for (TransNode n : nodes) {
				String key = "";
				if (TransTypeUtil.isCloudUploadTask(n.type)) {
					key = n.localPath + n.file.groupID;
				} else {
					key = n.file.id;
				}
				info = new TransferTaskInfo(n, context);
				TransferTaskCacheManager.getInstance().putTaskCache(n.type, key, info);
				if (TransTypeUtil.isCloudUploadTask(n.type)) {
					if (!StringUtils.isEmpty(info.getPreviewPath())) {
						TransferTaskCacheManager.getInstance().putTaskCache(n.type, info.getPreviewPath(), info);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Type 2 compares node localPath with the base's local path, and type 1 compares node id with
	 * base id. Other types never match. An exception such as a null path is caught and gives
	 * false.
	 */
	protected boolean isAdd(Base base, int type, FileNode[] nodes) {
		try {
			for (FileNode n : nodes) {				
				if(type == 2){
					if(n.localPath.equals(base.getLocalPath())){
						return true;
					}
				}else if(type == 1){
					if(n.id.equals(base.getId())){
						return true;
					}	
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Same check with the arguments in the other order.
	 */
	public boolean isSucessUploadTask(int type, String itemid) {
		return isSucessUploadTask(itemid, type);
	}
	
	/**
	 * Nodes of the chosen kind get mode all before the engine pauses them. Codes 2/8 pause
	 * uploads, 1/7 downloads, and anything else pauses every task before PAUSE_ALL_COMPLETE is
	 * sent.
	 */
	public void pauseAll(final int type) {
		excutorPool.execute(new Runnable() {
			@Override
			public void run() {

				if (type == 2 || type == 8) {
					TransferTaskManager.this.tempStartAllUpload();
					FileTask.getInstance().pauseAll(TransNode.Type.upload);
				} else if (type == 1 || type == 7) {
					TransferTaskManager.this.tempStartAllDownload();
					FileTask.getInstance().pauseAll(TransNode.Type.download);
				} else {
					TransferTaskManager.this.tempStartAll();
					FileTask.getInstance().pauseAll();
				}
				sendEmptyMesage(GlobalMessageType.TransferActionMessage.TRANSFER_TASK_PAUSE_ALL_COMPLETE);
				RecordPackageUtils.getInstance().get("30300206").finishSimple(context, true);
			}
		});
	}
	
	/**
	 * Unlike the one-argument overload, onTaskPause runs for every node here, whatever its cached
	 * status. The flag is passed straight to the engine.
	 */
	public void pauseTask(final TransNode node,  final boolean isAutoRunAllTask) {
		excutorPool.execute(new Runnable() {
			@Override
			public void run() {
				if (node != null) {					
					String key = "";
					if (TransTypeUtil.isCloudUploadTask(node.type)) {
						key = node.localPath + node.file.groupID;
					} else {
						key = node.file.id;
					}
					TransferTaskInfo info = TransferTaskCacheManager.getInstance().getTaskCache(node.type, key);
					node.mode = FileNode.Type.all;

					FileTask.getInstance().pauseTask(node.id, isAutoRunAllTask);
					callback.onTaskPause(info);									
					refreshTask(TransTypeUtil.isCloudUploadTask(node.type) ? 2 : 1);
					RecordPackageUtils.getInstance().get("30300051").finishSimple(context, true);
				}
			}
		});
	}
	
	/**
	 * Both branches pause in the engine. Only a task whose cached status is pending also gets
	 * onTaskPause, matching hangupTask.
	 */
	public void pauseTask(final TransNode node) {
		excutorPool.execute(new Runnable() {
			@Override
			public void run() {
				if (node != null) {					
					String key = "";
					if (TransTypeUtil.isCloudUploadTask(node.type)) {
						key = node.localPath + node.file.groupID;
					} else {
						key = node.file.id;
					}
					TransferTaskInfo info = TransferTaskCacheManager.getInstance().getTaskCache(node.type, key);
					node.mode = FileNode.Type.all;
					
					if (info != null && info.getMcsStatus() == McsStatus.pendding) {						
						FileTask.getInstance().pauseTask(node.id);
						callback.onTaskPause(info);									
						refreshTask(TransTypeUtil.isCloudUploadTask(node.type) ? 2 : 1);																				
					}else{						
						FileTask.getInstance().pauseTask(node.id);
						refreshTask(TransTypeUtil.isCloudUploadTask(node.type) ? 2 : 1);
					}
					RecordPackageUtils.getInstance().get("30300051").finishSimple(context, true);

				}
			}
		});
	}
	
	public void refersh() {
		sendEmptyMesage(GlobalMessageType.TransferActionMessage.TRANSFER_REFRESH_ALL_TASK);
	}

	/**
	 * Only adds entries for nodes not yet cached and leaves existing entries as they are. The
	 * per-node catch lets one bad node fail without stopping the rest.
	 */
	protected void refershTasksCache() {
		try {
			TransNode[] nodes = FileTask.getInstance().list();
			TransferTaskInfo info = null;
			if (nodes == null)
				return;
			
			for (TransNode n : nodes) {
				try {
					String key = "";
					if (TransTypeUtil.isCloudUploadTask(n.type)) {
						key = n.localPath + n.file.groupID;
					} else {
						key = n.file.id;
					}
					info = TransferTaskCacheManager.getInstance().getTaskCache(n.type, key);

					if (info == null) {
						info = new TransferTaskInfo(n, context);
						TransferTaskCacheManager.getInstance().putTaskCache(n.type, key, info);
						if (TransTypeUtil.isCloudUploadTask(n.type)) {
							if (!StringUtils.isEmpty(info.getPreviewPath())) {
								TransferTaskCacheManager.getInstance().putTaskCache(n.type, info.getPreviewPath(), info);
							}
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Callers pass 2 for upload nodes and 1 for the rest.
	 */
	protected void refreshTask(int type) {
		sendMessage(GlobalMessageType.TransferActionMessage.TRANSFER_REFRESH_ONE_TASK, Integer.valueOf(type));
		
	}

	protected void refreshTaskSpeed(int type, String id) {
		SpeedMsg msg = new SpeedMsg();
		msg.type = type;
		msg.taskId = id;
		sendMessage(GlobalMessageType.TransferActionMessage.TRANSFER_TASK_SPEED_REFRESH, msg);
	}

	/**
	 * Removes only the entry under the shared key rule for this node.
	 */
	protected void removeCache(TransNode n) {
		try {
			String key = "";
			if (TransTypeUtil.isCloudUploadTask(n.type)) {
				key = n.localPath + n.file.groupID;
			} else {
				key = n.file.id;
			}
			TransferTaskCacheManager.getInstance().removeTaskCache(n.type, key);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void removeDownALl() {
		TransferTaskCacheManager.getInstance().removeDwonloadCache();
	}
	
	public void removeDownloadItem(TransNode.Type type, String id){
		TransferTaskCacheManager.getInstance().removeDownloadItems(type, id);
	}

	/**
	 * Pending messages and callbacks of the handler are cleared before it leaves the list, so
	 * nothing queued earlier reaches it afterwards.
	 */
	public void removeHandler(Handler handler) {
		handler.removeCallbacksAndMessages(null);
		handlers.remove(handler);
		LogUtil.e(TAG, "移除了handler：" + handlers.size());
	}

	/**
	 * Unlike removeCache, the key comes from the caller, such as a preview path. The node only
	 * supplies the type.
	 */
	public void removeTaskCache(TransNode node, String filePath) {
		if (node == null) {
			LogUtil.i(TAG, "removeTaskCache fail!  node cloud't be empty");
			return;
		}
		TransferTaskCacheManager.getInstance().removeTaskCache(node.type, filePath);
	}

	public void removeUploadAll() {
		TransferTaskCacheManager.getInstance().clearUploadCache();
	}
	
	public void removeUploadItem(TransNode.Type type, String id){
		TransferTaskCacheManager.getInstance().removeUploadItems(type, id);
	}
	
	/**
	 * Unlike the other send methods, arg1 is not set here.
	 */
	public void sendDelayMesage(int msg, long delayMillis) {
		for (Handler h : handlers) {
			h.sendEmptyMessageDelayed(msg, delayMillis);
		}
	}

	/**
	 * A fresh Message is built per handler, because one Message instance can be queued only once.
	 * Each copy is tagged with TRANSFER_CLOUD in arg1.
	 */
	public void sendEmptyMesage(int msg) {
		for (Handler h : handlers) {
			Message m = new Message();
			m.what = msg;
			m.arg1= Constants.TRANSFER_CLOUD;
			h.sendMessage(m);
		}
	}

	public void sendMessage(int msg, Object obj) {
		sendMessage(obj, msg);
	}

	public void sendMessage(Object obj, int msg) {
		Message m = new Message();
		m.obj = obj;
		m.what = msg;
		sendMessage(m);
	}

	/**
	 * Upload codes 2 and 8 send ADD_UPLOAD_TASK_SUCCEED, and every other code sends the numeric id
	 * as written. A full refresh follows only when isAdd is false.
	 */
	protected void sendUIMessage(int type, boolean isAdd) {
		MessageCenter.getInstance().sendEmptyMessage(
				type == 2 || type == 8 ? GlobalMessageType.StoreThreadMessage.ADD_UPLOAD_TASK_SUCCEED
						: 822083586);
		if (!isAdd) {
			refersh();
		}
	}

	/**
	 * The order matters: the engine loads saved tasks before the cache is rebuilt from that list,
	 * and items are registered from the same list. Tasks start afterwards, skipping paused and
	 * cellular-bound ones, and login state is read last.
	 */
	public void start() {
		excutorPool.execute(new Runnable() {
			@Override
			public void run() {
				LogUtil.d(TAG, "excute start method to reload the transfer tasks");
				FileTask.getInstance().load();
				initTasksCache();
				startAndAllItems();
				MessageCenter.getInstance().sendMessage(GlobalMessageType.TransferActionMessage.TRANSFER_TASK_LIST_HAVE_DATA, Integer.valueOf(1));
				FileTask.getInstance().startAllTaskExceptPauseAnd4g();
				refersh();
				isLogin = GlobalConfig.getInstance().isLogined(context);
			}
		});
	}

	/**
	 * canExec is true in this class, but it is protected and can be overridden; when it returns
	 * false, every node is set to searchByExt mode and paused instead. With isAllRunBtnFlag set,
	 * the engine's startAll is used; otherwise paused and cellular-bound tasks are skipped.
	 */
	public void startAll(final int type, final boolean isAllRunBtnFlag) {
		excutorPool.execute(new Runnable() {
			@Override
			public void run() {
				boolean isExec = TransferTaskManager.this.canExec();
				if (isExec) {
					if (type == 2 || type == 8) {
						TransferTaskManager.this.tempStartAllUpload();
						if (!isAllRunBtnFlag) {
							FileTask.getInstance().startAllTaskExceptPauseAnd4g(TransNode.Type.upload, false);	
						} else{
							FileTask.getInstance().startAll(true, TransNode.Type.upload);
						}

					} else if (type == 1 || type == 7) {
						TransferTaskManager.this.tempStartAllDownload();
						if (!isAllRunBtnFlag) {
							FileTask.getInstance().startAllTaskExceptPauseAnd4g(TransNode.Type.download, false);
						}else{
							FileTask.getInstance().startAll(true, TransNode.Type.download);
						}

					} else {
						TransferTaskManager.this.tempStartAll();
						if (!isAllRunBtnFlag) {
							FileTask.getInstance().startAllTaskExceptPauseAnd4g(false);
						}else{
							FileTask.getInstance().startAll(true);
						}
					}
					startAndAllItems();
				} else {
					try {
						TransNode[] nodes = FileTask.getInstance().list();
						if (nodes != null) {
							for (TransNode node : nodes) {
								node.mode = FileNode.Type.searchByExt;
								FileTask.getInstance().pauseTask(node.id);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Sent to handlers whatever branch ran, with the numeric id as written.
				sendEmptyMesage(1073741825);
			}
		});
	}
	
	/**
	 * 立即启动所有移动网络状态的任务
	 */
	public void startAll4GTask(){
		// Runs on the caller's thread. Only upload nodes get their mode reset before the engine
		// starts cellular tasks.
		tempStartAllUpload();
		FileTask.getInstance().startAll4GTask();
	}

	public void startAllByCellularOn() {
		//获取当前的任务列表
		excutorPool.execute(() -> {
			// Every node is marked cellular-on and given mode all before startAllTaskExceptPause,
			// so only user-paused tasks stay idle.
			boolean isExec = canExec();
			if (isExec) {
				TransNode[] nodes = FileTask.getInstance().list();
				for (TransNode node : nodes) {
					node.mode = FileNode.Type.all;
					node.isCellularOn = true;
				}
				FileTask.getInstance().startAllTaskExceptPause();
				startAndAllItems();
			} else {
				try {
					TransNode[] nodes = FileTask.getInstance().list();
					if (nodes != null) {
						for (TransNode node : nodes) {
							node.mode = FileNode.Type.searchByExt;
							FileTask.getInstance().pauseTask(node.id);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			sendEmptyMesage(1073741825);
		});
		
	}

    /**
     * 启动除被用户暂停的，以及移动网络状态的任务
     */
    public void startAllTaskExceptPauseAnd4g(){
        // Runs on the caller's thread, resetting upload modes before the engine start.
        tempStartAllUpload();
        FileTask.getInstance().startAllTaskExceptPauseAnd4g(false);
    }
	
	public void startTask(final TransNode node) {
		excutorPool.execute(new Runnable() {
			@Override
			public void run() {
				if (node != null) {
					boolean isExec = TransferTaskManager.this.canExec();
					if(isExec){
						FileTask.getInstance().startTask(node.id, true);
					}else{
						// When execution is not allowed, the task is paused in searchByExt mode,
						// as in startAll.
						node.mode = FileNode.Type.searchByExt;
						FileTask.getInstance().pauseTask(node.id);
					}		
					RecordPackageUtils.getInstance().get("30300052").finishSimple(context, true);
					refreshTask(TransTypeUtil.isCloudUploadTask(node.type) ? 2 : 1);
				}
			}
		});
		
	}
	
	/**
	 * Matches nodes by cloud content id and starts every node with that id. Unlike the node
	 * overload, it sends no refresh and records nothing.
	 */
	public void startTask(final String id) {
		excutorPool.execute(new Runnable() {
			@Override
			public void run() {
				if (!StringUtil.isNullOrEmpty(id)) {
					TransNode[] nodes = FileTask.getInstance().list();
					for (TransNode node : nodes) {
						if(id.equals(node.file.id)){
							boolean isExec = TransferTaskManager.this.canExec();
							if (isExec) {
								FileTask.getInstance().startTask(node.id, true);
							}	
						}
					}
					
				}
			}
		});
		
	}

	/**
	 * The tempStart helpers only reset mode to all, for every node, downloads, or uploads
	 * respectively. A caught exception, such as from a null list, leaves the nodes unchanged.
	 */
	protected void tempStartAll() {
		try {
			TransNode[] nodes = FileTask.getInstance().list();
			for (TransNode node : nodes) {
				node.mode = FileNode.Type.all;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void tempStartAllDownload() {
		try {
			for (TransNode node : FileTask.getInstance().list()) {
				if (TransTypeUtil.isCloudDonwloadTask(node.type)) {
					node.mode = FileNode.Type.all;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void tempStartAllUpload() {
		try {
			for (TransNode node : FileTask.getInstance().list()) {
				if (TransTypeUtil.isCloudUploadTask(node.type)) {
					node.mode = FileNode.Type.all;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only type 1 forwards progress to the handlers; any other type is ignored.
	 */
	protected void updateProgress(long progress, int type) {
		if (type == 1) {
			sendMessage(GlobalMessageType.TransferActionMessage.TRANSFER_REFRESH_ONE_TASK_UPDATE_PROGRESS, Long.valueOf(progress));
		}
	}

    /**
     * 更新4g上传和下载任务移动网络状态
     * @param taskList
     * @param isAllow 移动网络状态
     */
	public void updateTaskIsCellularState(final List<TransNode> taskList, final boolean isAllow){
	    // Uses a new thread from ThreadRunner rather than the shared pool, so it is not ordered
	    // with the queued jobs.
	    ThreadRunner.runInNewThread(new Runnable() {
            @Override
            public void run() {
                FileTask.getInstance().updateTransTask4gAllowState(taskList, isAllow);
            }
        });
    }

    /**
     * 更新上传下载任务移动网络状态
     * @param node
     * @param isAllow 移动网络状态
     */
public void updateTaskIsCellularState(final TransNode node, final boolean isAllow){
    ThreadRunner.runInNewThread(new Runnable() {
        @Override
        public void run() {
            FileTask.getInstance().updateTransTask4gAllowState(node, isAllow);
        }
    });
}

	/**
	 * Unless SELECTION_MODE is set, it waits 500 ms, resets every node's mode and starts
	 * everything except paused tasks. The finally block refreshes listeners in every case.
	 */
	protected void execAll(final int type) {
		excutorPool.execute(new Runnable() {
			@Override
			public void run() {
				try {
					if (!ConfigUtil.TransConfig.SELECTION_MODE) {
						Thread.sleep(500);
						TransferTaskManager.this.tempStartAll();
						FileTask.getInstance().startAllTaskExceptPause();
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					refersh();
				}
			}
		});
	}
	
	/**
	 * Gate read by startAll, startAllByCellularOn and the startTask methods.
	 */
	protected boolean canExec(){
		return true;
	}

	/**
	 * True as soon as any base matches a node under the single-base rule.
	 */
	protected boolean isAdd(List<Base> baseList, int type, FileNode[] nodes) {
		for (Base b : baseList) {
			if (isAdd(b, type, nodes)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Type 2 reads the plain upload map and any other type reads the group-share map. For 2 and 8
	 * the file must exist with an unchanged time. Example: stored 1000 and file time 1000 give
	 * true; after the file is rewritten to 2000 the result is false.
	 */
	public boolean isSucessUploadTask(String filePath, int type) {
		try {			
			TransNode.Type nodeType = null;
			if(type==2){
				nodeType = TransNode.Type.upload;
			}else{
				nodeType = TransNode.Type.groupShareUpload;
			}
			Long lastModified = TransferTaskCacheManager.getInstance().getSucessItem(nodeType, filePath);
			if (lastModified != null) {
				if (type == 2 || type == 8) {
					File file = new File(filePath);
					if (file.exists() && lastModified == file.lastModified()) {
						return true;
					}
				} else {
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public List<TransferTaskInfo> getTaskList(boolean isUpload) {
		List<TransferTaskInfo> taskList = new ArrayList<>();
		SharedPreferenceUtil sharedPreferenceUtil = new SharedPreferenceUtil(CCloudApplication.getContext());
		try {
			TransNode[] nodes = FileTask.getInstance().list();
			Log.i("TransferCloudUploadPrst", "getTaskList nodes.length: " + nodes.length);
			if (nodes != null) {
				TransferTaskInfo info = null;
				String userPrefDemoDir = "";
				// The preference directory is read only for download lists.
				if(!isUpload){
					userPrefDemoDir = sharedPreferenceUtil.getString("key_sp_dir", "");
				}
				for (TransNode n : nodes) {
					if (isUpload) {
						if (TransTypeUtil.isCloudUploadTask(n.type)) {
							info = getTaskInfo(n);
							if (info != null) {
								taskList.add(info);
							}
						}
					} else {
						if (TransTypeUtil.isCloudDonwloadTask(n.type)) {
							info = getTaskInfo(n);
							if (info != null) {
								// Downloads with no completed bytes and in paused, pending or
								// waiting status get their localPath rewritten to the saved
								// directory plus the file name. This changes the shared node
								// object itself, not a copy.
								if (!TextUtils.isEmpty(userPrefDemoDir) && info.getNode().completeSize <= 0 &&
										(info.getNode().status == McsStatus.paused || info.getNode().status == McsStatus.pendding || info.getNode().status == McsStatus.waitting)) {
									info.getNode().localPath = userPrefDemoDir + "/" + info.getNode().file.name;
								}
								taskList.add(info);
							}
						}
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return taskList;
	}

	/**
	 * arg1 is stamped on the caller's Message before copying. Message.obtain(m) gives each handler
	 * its own copy, because one instance cannot sit in several queues.
	 */
	public void sendMessage(Message m) {
		m.arg1 = Constants.TRANSFER_CLOUD;
		for (Handler h : handlers) {
			h.sendMessage(Message.obtain(m));
		}
	}

}
