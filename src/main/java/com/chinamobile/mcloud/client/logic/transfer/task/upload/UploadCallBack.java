/*
 * Handles the lifecycle callbacks of upload tasks and turns them into app-wide messages, database
 * records and notices for the user. On success, finishTask marks the task as succeeded in the
 * result map, writes the upload mark and finished-table rows on background threads, and drops the
 * cached MD5. On failure, failTask maps the task's error code into message.arg1 before posting it.
 * Both paths, and delete, update the per-key result map that finishMsg reads to choose between a
 * toast, a top banner or a notification. Group-share nodes are gathered in generateDynamicList and
 * broadcast locally only once none of their batch is still pending.
 */
package com.chinamobile.mcloud.client.logic.transfer.task.upload;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.common.GlobalMessageType;
import com.chinamobile.mcloud.client.component.core.db.transferfinish.DBTransFinishedUtil;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.autosync.bean.LocalFileInfo;
import com.chinamobile.mcloud.client.logic.autosync.db.LocalFileTable;
import com.chinamobile.mcloud.client.logic.fileManager.LocImagesAndVideosManager;
import com.chinamobile.mcloud.client.logic.fileManager.file.impl.NewContentManager;
import com.chinamobile.mcloud.client.logic.store.DisplayConstants;
import com.chinamobile.mcloud.client.logic.store.db.uploadMark.GroupShareUploadMarkDao;
import com.chinamobile.mcloud.client.logic.store.db.uploadMark.IUploadMarkDao;
import com.chinamobile.mcloud.client.logic.store.db.uploadMark.UploadFile;
import com.chinamobile.mcloud.client.logic.store.db.uploadMark.UploadMarkDao;
import com.chinamobile.mcloud.client.logic.transfer.TransferTaskCacheManager;
import com.chinamobile.mcloud.client.logic.transfer.TransferTaskManager;
import com.chinamobile.mcloud.client.logic.transfer.db.TransManagerUtil;
import com.chinamobile.mcloud.client.logic.transfer.task.ITaskCallBack;
import com.chinamobile.mcloud.client.logic.transfer.task.TransferTaskInfo;
import com.chinamobile.mcloud.client.logic.transfer.task.TransferUtils;
import com.chinamobile.mcloud.client.transfer.TransferCloudActivity;
import com.chinamobile.mcloud.client.ui.basic.ActivityStack;
import com.chinamobile.mcloud.client.ui.notification.NotificationHelper;
import com.chinamobile.mcloud.client.utils.ActivityUtil;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.huawei.mcs.contact.util.ThreadUtils;
import com.huawei.mcs.custom.trans.FileTask;
import com.huawei.mcs.transfer.base.McsRuntime;
import com.huawei.mcs.transfer.base.constant.McsStatus;
import com.huawei.mcs.transfer.trans.base.db.HiCloudSdkTransListDb;
import com.huawei.mcs.transfer.trans.base.db.util.TransBeanUtil;
import com.huawei.mcs.transfer.trans.base.db.util.TransTypeUtil;
import com.huawei.mcs.transfer.trans.node.TransNode;
import com.huawei.mcs.transfer.trans.operation.Md5Cache;
import com.huawei.mcs.transfer.trans.task.info.FileTaskInfoCenter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;

public class UploadCallBack implements ITaskCallBack {
	private Context context;
	/**
	 * Holds finished, non-failed group-share nodes across several callbacks. It is emptied only
	 * after sendBroadcastToGroupShare has sent them, so nodes from earlier calls stay here until a
	 * batch reports no waiting, running, pending or paused node.
	 */
	HashSet<TransNode> generateDynamicList = new HashSet<TransNode>();

	public UploadCallBack(Context context) {
		this.context = context;
	}

	@Override
	public void finishTask(TransferTaskInfo task) {
		// Only tasks whose base from-value is 3 get an immediate success toast; all other uploads
		// rely on the summary built by finishMsg.
		if (task.getBase().getFrom() == 3)
			ToastUtil.showDefaultToast(this.context, R.string.activity_quick_succeed, 0);

		MessageCenter.getInstance().sendMessage(GlobalMessageType.TransferActionMessage.TRANSFER_TASK_LIST_HAVE_DATA, Integer.valueOf(0));
		File file = new File(task.getBase().getLocalPath());
		// For compressed uploads the local path is a temporary compressed copy. After that copy is
		// deleted, file is repointed at the pre-compression path, so the success record and
		// result-map key below name the original image rather than the deleted copy.
		if (task.getBase().getCompressQuality() != 0) {
			// 如果是压缩上传，本地图片得删除
			if (task.getNode().localPath.contains(DisplayConstants.TEMP_COMPRESS_IMAGE)) {
				if (!file.delete()) {
					LogUtil.e("UploadTaskManager", "delete file error");
				}
			}
			TransManagerUtil.removeQuality(context, task.getBase().getPrePath());
			file = new File(task.getBase().getPrePath());
			TransferTaskManager.getInstance(context).removeTaskCache(task.getNode(), task.getBase().getPrePath());
		}

		// The key is the file path followed directly by the node's group ID, e.g. "/sdcard/a.jpg"
		// with group "g1" gives "/sdcard/a.jpgg1"; delete and failTask build keys the same way
		// from the local path.
		TransferTaskManager.getInstance(context).addSucessTask(file.getPath() + task.getNode().file.groupID, System.currentTimeMillis(),
				task.getNode().type);

		// 对于已经上传成功的数据做原始文件上传记录
		uploadSuuccedInsertCloudFileTable(context, task);
		// Value 1 marks this key as succeeded. failTask writes 2 for a failure, and finishMsg
		// holds back the final summary while any entry is still 0, unless autoDelete is set or no
		// file task remains.
		TransferTaskManager.getInstance(context).addUploadItems(task.getNode().type,file.getPath() + task.getNode().file.groupID,
				1);

		NewContentManager.getInstance(context, ConfigUtil.getPhoneNumber(context)).addNewContent(task.getContentId(),
				task.getParentCatalogId());
		// finishMsg reads the result map that was just updated, so it must run after
		// addUploadItems.
		finishMsg(false, task.getParentCatalogId());

		insertToFinishedTable(context, task);
		if (task.getNode().type == TransNode.Type.groupShareUpload) {
			checkGroupShareStatus(FileTaskInfoCenter.getInstance().changeGroupShareTaskStatus(task.getNode(), McsStatus.succeed));
		}
		tagAlbum(task);
		// 上传成功之后移除对应的MD5，下次有需要的时候重新计算
		Md5Cache.getINSTANCE().removeMd5(task.getBase().getLocalPath());
	}

	/**
	 * May send the tag message twice: once with the file path when it lies in the album-movie
	 * directory, and once with the tag ID when the base carries one.
	 */
	private void tagAlbum(TransferTaskInfo task) {
		if(findFilePathType(task.getFilePath()) == 1){
			MessageCenter.getInstance().sendMessage(GlobalMessageType.TransferActionMessage.UPLOAD_AND_TAG_SUCCESS, task.getFilePath());//处理手机相册的动态文件是否需要加标签
		}

		//修改上传成功之后更新标签
		if (task.getBase().getTagId() != null) {
			MessageCenter.getInstance().sendMessage(GlobalMessageType.TransferActionMessage.UPLOAD_AND_TAG_SUCCESS, task.getBase().getTagId());
    	}
	}

	/**
	 * 根据传递过来的文件完全路径，判断是哪一种类型的文件
	 *
	 * @param filePath
	 * @return 1 表示相册影片目录下的文件，否则为 0
	 */
	private int findFilePathType(String filePath) {
		// A null path returns 0, so callers can pass getFilePath without checking it first.
		if (filePath == null) {
			return 0;
		}
		// This is a plain substring test, so "/storage/emulated/0/albumMovie/x.mp4" gives 1, and
		// so does any longer path that contains this directory.
		if (filePath.contains("/storage/emulated/0/albumMovie/")) {
			return 1;
		}
		return 0;
	}

	/**
	 * Runs on a worker thread. If the insert throws, the exception is printed and swallowed, and
	 * the count message is then not sent.
	 */
	private void insertToFinishedTable(final Context context, final TransferTaskInfo task) {
		ThreadUtils.execute(new Runnable() {
			@Override
			public void run() {
				try {
					DBTransFinishedUtil.insert(context.getApplicationContext(),task,
							ConfigUtil.getPhoneNumber(UploadCallBack.this.context));
					// isDownloadTask decides which counter the numeric message bumps: 1 for task
					// types 1 and 7, and 2 for every other type.
					int type = 2;//默认认为是上传完成数增加
					if(isDownloadTask(task)){//如果是下载/离线文件任务的话，下载完成数增加
						type = 1;
					}
					TransferTaskManager.getInstance(UploadCallBack.this.context).sendMessage(
							1073741829, Integer.valueOf(type));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Only task types 1 and 7 count as downloads; every other type is treated as an upload.
	 */
	private boolean isDownloadTask(TransferTaskInfo task) {
		if(task.getTaskType() == 1 ||
				task.getTaskType() == 7){
			return true;
		}
		return false;
	}

	/**
	 * A null list returns without any change. Nodes seen before the first unfinished one are still
	 * added, e.g. [A succeeded, B running] adds A and returns at B; a later call with [A
	 * succeeded, B succeeded] adds B and broadcasts both.
	 */
	private void checkGroupShareStatus(ArrayList<TransNode> nodes) {
		if (nodes == null) {
			return;
		}
		for (TransNode node : nodes) {
			// 仍有未结束的任务时不发送广播；失败的任务不加入列表
			if (node.status == McsStatus.waitting
					|| node.status == McsStatus.running
					|| node.status == McsStatus.pendding
					|| node.status == McsStatus.paused) {
				return;
			}
			if (node.status != McsStatus.failed) {
				generateDynamicList.add(node);
			}
		}
		sendBroadcastToGroupShare();
	}

	/**
	 * Each collected node's status is removed from the info center before the broadcast. The
	 * catalog-ID extra comes from the first node in the set's iteration order.
	 */
	private void sendBroadcastToGroupShare() {
		if (generateDynamicList.size() > 0) {
			ArrayList<TransNode> dataList = new ArrayList<TransNode>();
			for (TransNode node : generateDynamicList) {
				FileTaskInfoCenter.getInstance().removeGroupShareTaskStatus(node);
			}
			dataList.addAll(generateDynamicList);
			LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
			Intent intent = new Intent("action_group_share_upload_succ");
			intent.putExtra("action_group_share_upload_data", dataList);
			intent.putExtra("key_selected_share_catalog_id", dataList.get(0).file.parentID);
			lbm.sendBroadcast(intent);
			// Clearing the set after sending lets the next group-share batch start empty.
			generateDynamicList.clear();
		}
	}

	/**
	 * 将文件插入到统一上传记录文件中，目前只存原始文件
	 *
	 * @param context
	 * @param task
	 */
	private void uploadSuuccedInsertCloudFileTable(final Context context, final TransferTaskInfo task) {
		// Does its database work on a worker thread. Exceptions inside the try are printed and
		// skipped, and the messages after the try are sent either way.
		ThreadUtils.execute(new Runnable() {
			@Override
			public void run() {
				try {
					// 根据任务来源，选取是群共享的上传来源，还是普通的上传来源，需要分开来
					TransNode.Type type = task.getNode().type;

					// Group-share uploads and normal uploads keep their marks in separate DAOs,
					// each tied to the current phone number.
					IUploadMarkDao dao = TransTypeUtil.isGroupShareUploadTask(type) ? GroupShareUploadMarkDao.getInstance(
							context, ConfigUtil.getPhoneNumber(context)) : UploadMarkDao.getInstance(context,
							ConfigUtil.getPhoneNumber(context));
					UploadFile file = new UploadFile();
					// 存储的时候都存储为原图路径
					if (task.getCompressQuality() != 0 && !StringUtils.isEmpty(task.getPreviewPath())) {
						file.setPath(task.getPreviewPath());
						task.setFilePath(task.getPreviewPath());
					} else {
						file.setPath(task.getLocalPath());
					}
					file.setParentId(task.getParentCatalogId());
					file.setId(task.getContentId());
					file.setTaskType(TransBeanUtil.convertTransType2Int(task.getNode().type));
					File localFile = new File(file.getPath());
					//记录文件修改时间到数据库里面
					file.setModifytime(localFile.lastModified());
					dao.saveUploadMark(file);

					//上传到备份目录的图片或视频新增本地备份记录
					if(file.getParentId()!=null
							&& (file.getParentId().endsWith("00019700101000000043")
							|| file.getParentId().endsWith("00019700101000000044"))){
						// The first block covers both backup parent-ID suffixes. An image or video
						// with no local record is inserted under the first suffix with state 1,
						// and an existing record whose state is not 1 is set to 1.
						LocalFileInfo localFileInfo = LocalFileTable.getLocalFile(context, file.getPath());
						if(localFileInfo==null){
							if(FileUtil.isImageType(file.getPath()) || FileUtil.isVideoType(file.getPath())){
								LocalFileTable.insertLocalFile(context,"00019700101000000043", file.getPath(), 1,
										localFile.lastModified());
							}
						}else{
							if(localFileInfo.getFileState()!=1){
								LocalFileTable.updateFileState(context,file.getPath(),1,1);
							}
						}

					}

					//处理本地备份记录：图片备份目录下的图片，视频备份目录下的视频
					if(file.getParentId()!=null && (
							file.getParentId().endsWith("00019700101000000043") && FileUtil.isImageType(file.getPath())
					        || file.getParentId().endsWith("00019700101000000044") && FileUtil.isVideoType(file.getPath()))){
						// The second block repeats the work for matching type and suffix pairs and
						// updates the state without checking it first. An image under the first
						// suffix therefore passes both blocks: it is inserted by the first and
						// updated again here.
						LocalFileInfo localFileInfo = LocalFileTable.getLocalFile(context, file.getPath());
						if(localFileInfo==null){
							LocalFileTable.insertLocalFile(context,"00019700101000000043", file.getPath(), 1,
									localFile.lastModified());
						}else{
							LocalFileTable.updateFileState(context,file.getPath(),1,1);
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				// Sent outside the try, so file-manager listeners hear of the success even if the
				// mark or backup-record write failed.
				TransferTaskManager.getInstance(context).sendMessage(GlobalMessageType.TransferActionMessage.TRANSFER_FILE_MANAGER_UPLOAD_SUCCESS, task);
				//更新本地文件管理上传成功状态标志
				LocImagesAndVideosManager.getInstance().updateFileUploadSuccess(task.getBase().getLocalPath());
			}
		});
	}

	@Override
	public void failTask(TransferTaskInfo task) {
		// arg1 starts at 0 and stays 0 when an error code is present but no override below
		// applies.
		Message message = new Message();
		message.what = GlobalMessageType.TransferActionMessage.TRANSFER_UPLOAD_FAIL;
		message.obj = task.getTaskKey();
		if (StringUtils.isEmpty(task.getErrorCode())) {
			// With no error code, a missing local file sets 12345; if the file still exists, arg1
			// remains 0.
			if (!FileUtil.isFileExist(task.getLocalPath())) {
				message.arg1 = 12345;
			}
		} else {

			try {
				// A non-numeric code makes Integer.valueOf throw. arg1 then stays 0, and the two
				// overrides below are skipped.
				message.arg1 = Integer.valueOf(task.getErrorCode());
				// 文件名中存在非法字符时，使用对应的错误码
				if (task.getFileName() != null && TransferUtils.hasUnChars(task.getFileName())) {
					message.arg1 = 1112346;
				}
				// 9424 becomes 99424 when the task has an ID path, so the pause-all step below
				// applies only to tasks without one.
				if(!StringUtils.isEmpty(task.getIdPath()) && message.arg1 == 9424){
					message.arg1 = 99424;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// 存储空间不足的情形下，暂停当前所有的任务
		if (message.arg1 == 9424) {
			// Reached only when arg1 is exactly 9424, which means there was no ID path.
			TransferTaskManager.getInstance(context).pauseAll(0);
		}

		// Only for this code, the node's group ID goes into the message's data bundle, and only
		// when the node is not null.
		if(message.arg1 == Integer.valueOf("1909011527").intValue()){
			if (task.getNode() != null) {
				Bundle data = new Bundle();
				data.putString("groupId", task.getNode().file.groupID);
				message.setData(data);
			}
		}

		// Uses the same album-movie path test as tagAlbum, but posts a different numeric message.
		if (findFilePathType(task.getFilePath()) == 1) {
			MessageCenter.getInstance().sendMessage(
					1073741905, task.getFilePath());// 处理手机相册的动态文件是否需要加标签
		}

		// 非下载任务出现该错误码时，重置任务进度并直接返回
		if (!isDownloadTask(task) && message.arg1 == 9149) {
			// Progress is reset in memory first and in the transfer list database asynchronously.
			// The early return skips the result map and finishMsg, so this task is neither counted
			// as failed nor included in the summary.
			FileTaskInfoCenter.getInstance().updateTaskProgress(task.getNode().id, 0L);
			ThreadUtils.execute(new Runnable() {
				@Override
				public void run() {
					HiCloudSdkTransListDb.updateTransTaskProgress(McsRuntime.getContext(), task.getNode().id, new long[] {
							0L, 0L });
				}

			});
			MessageCenter.getInstance().sendMessage(message);
			return;
		}
		MessageCenter.getInstance().sendMessage(message);

		// Value 2 marks the key as failed for the summary in finishMsg.
		TransferTaskManager.getInstance(context).addUploadItems(task.getNode().type,
				task.getBase().getLocalPath() + task.getNode().file.groupID,
				2);
		finishMsg(false, task.getParentCatalogId());

		if (task.getNode().type == TransNode.Type.groupShareUpload) {
			checkGroupShareStatus(FileTaskInfoCenter.getInstance().changeGroupShareTaskStatus(task.getNode(),
					McsStatus.failed));
		}

	}

	@Override
	public void waitTask(TransferTaskInfo task) {

	}

	@Override
	public void startTask(TransferTaskInfo task) {
		TransferTaskManager.getInstance(context).sendMessage(GlobalMessageType.TransferActionMessage.TRANSFER_UPLOAD_START, task.getTaskKey());
	}

	@Override
	public void cancleTask(TransferTaskInfo task) {
	}

	@Override
	public void pauseScuess(TransferTaskInfo task) {
		TransferTaskManager.getInstance(context).sendMessage(GlobalMessageType.TransferActionMessage.TRANSFER_UPLOAD_PAUSE, task.getTaskKey());
	}

	@Override
	public void pauseFail(TransferTaskInfo task) {
	}

	@Override
	public void delete(TransferTaskInfo task, boolean autoDelete) {
		// Removing the key takes the task out of the summary counts before finishMsg runs. The
		// group-share status change below is requested whatever the node type.
		TransferTaskManager.getInstance(context).sendMessage(GlobalMessageType.TransferActionMessage.TRANSFER_UPLOAD_DEL, task.getTaskKey());
		TransferTaskManager.getInstance(context).removeUploadItem(task.getNode().type,task.getBase().getLocalPath() + task.getNode().file.groupID);
		LogUtil.d("uploadItems", "delete uploadItems  path: " + task.getBase().getLocalPath());
		finishMsg(autoDelete, task.getParentCatalogId());
		checkGroupShareStatus(FileTaskInfoCenter.getInstance().changeGroupShareTaskStatus(task.getNode(),
				McsStatus.failed));
	}

	/**
	 * Synchronized so that callbacks arriving together do not build overlapping summaries.
	 * Group-share items are merged into the upload map before counting, and every exception is
	 * printed and swallowed.
	 */
	public synchronized void finishMsg(boolean autoDelete, String parentCatalogId) {
		try {
			Map<String, Integer> uploadItemsAll = TransferTaskCacheManager.getInstance().getUploadItems(
					TransNode.Type.upload);
			Map<String, Integer> groupShareUploadItems = TransferTaskCacheManager.getInstance().getUploadItems(
					TransNode.Type.groupShareUpload);
			uploadItemsAll.putAll(groupShareUploadItems);
			if (uploadItemsAll == null || uploadItemsAll.size() <= 0) {
				return;
			}
			LogUtil.d("uploadItems", "uploadItems  size is:" + uploadItemsAll.size());
			// itemsResult[1] and itemsResult[2] are used as the success and failure counts.
			int[] itemsResult = TransferTaskManager.getInstance(context).getItemsResult(uploadItemsAll);

			if (ActivityUtil.isReception(context)) {
				// A summary is shown only when (autoDelete, or no entry is still 0, or FileTask
				// lists no tasks) and at least one task has succeeded or failed. For example,
				// {a:1, b:2} gives a mixed message, while {a:1, b:1} gives the all-success message
				// with a count of 2.
				if ((autoDelete || !uploadItemsAll.containsValue(0) || FileTask.getInstance()
						.list() == null || FileTask.getInstance().list().length == 0)
						&& itemsResult[1] + itemsResult[2] > 0) {
					if (uploadItemsAll != null && uploadItemsAll.size() > 0
							&& !uploadItemsAll.containsValue(2)
							&& !uploadItemsAll.containsValue(0)) {

						// Outside the transfer list screen the success text goes out as a
						// top-banner message; on that screen it is shown as a toast.
						Activity lastActvity = ActivityStack.mActivityStack.peek();
						String message = "\u4e0a\u4f20\u6210\u529f" + uploadItemsAll.size()
								+ "\u4e2a";
						if (!(lastActvity instanceof TransferCloudActivity)) {// 当前在任意非传输列表界面的时候，都弹出顶部提示
							MessageCenter.getInstance().sendMessage(
									1073741909,
									message);
						} else {// 当前页面在传输列表界面的时候，toast提示
							ToastUtil.showDefaultToast(context, message);
						}
						MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.AlbumNewMessage.LOAD_ALBUM_ALL_SUCCESS);
					} else {
						String msg = getToastMsg(itemsResult);
						ToastUtil.showDefaultToast(context, msg);
						LogUtil.d("uploadItems", msg);
						MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.AlbumNewMessage.LOAD_ALBUM_ALL_SUCCESS);
					}
					// Clearing all upload items after a summary means the next batch is counted
					// from empty.
					TransferTaskManager.getInstance(context).removeUploadAll();
					if (parentCatalogId != null) {
						NewContentManager.getInstance(context, ConfigUtil.getPhoneNumber(context)).notifyCompleted(
								parentCatalogId);
					}
				}
			} else {
				// In the background, notifications always use ID 13, so each one replaces the
				// last.
				if ((autoDelete || !uploadItemsAll.containsValue(0) || FileTask.getInstance()
						.list() == null || FileTask.getInstance().list().length == 0)
						&& itemsResult[1] + itemsResult[2] > 0) {
					if (uploadItemsAll != null && uploadItemsAll.size() > 0
							&& !uploadItemsAll.containsValue(2)
							&& !uploadItemsAll.containsValue(0)) {

						NotificationHelper.notifyNew(
								context,
								13,
								context.getString(R.string.notify_file_upload_title),
								"\u4e0a\u4f20\u6210\u529f" + uploadItemsAll.size()
										+ "\u4e2a");
						MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.AlbumNewMessage.LOAD_ALBUM_ALL_SUCCESS);
					} else {
						String msg = getToastMsg(itemsResult);
						NotificationHelper.notifyNew(context, 13,
								context.getString(R.string.notify_file_upload_title), msg);
						MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.AlbumNewMessage.LOAD_ALBUM_ALL_SUCCESS);
					}
					TransferTaskManager.getInstance(context).removeUploadAll();
					if (parentCatalogId != null) {
						NewContentManager.getInstance(context, ConfigUtil.getPhoneNumber(context)).notifyCompleted(
								parentCatalogId);
					}
				} else {
					// While uploads are still unfinished, only the background path shows an
					// in-progress notification with itemsResult[1]; the foreground path shows
					// nothing.
					NotificationHelper.notifyNew(context, 13,
							context.getString(R.string.notify_file_upload_title),
							context.getString(R.string.notify_file_uploading_text, itemsResult[1]));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Starts from a fixed prefix, adds the success segment only when result[1] > 0, and adds the
	 * failure segment either after it or on its own. With both counts at 0, only the prefix is
	 * returned.
	 */
	private String getToastMsg(int[] result) {
		StringBuffer szmsg = new StringBuffer();
		szmsg.append("\u4e0a\u4f20");
		if (result[1] > 0) {
			szmsg.append("\u6210\u529f");
			szmsg.append(result[1] + "\u4e2a");
			if (result[2] > 0) {
				szmsg.append("\uff0c\u5931\u8d25" + result[2]
						+ "\u4e2a");
			}
		} else if (result[2] > 0) {
			szmsg.append("\u5931\u8d25" + result[2]
					+ "\u4e2a");
		}
		return szmsg.toString();
	}
}
