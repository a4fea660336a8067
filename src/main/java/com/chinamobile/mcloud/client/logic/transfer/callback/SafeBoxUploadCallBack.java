/*
 * Turns safe-box upload task events into app messages, local broadcasts, toasts and notifications,
 * and records results in local tables. Success and failure each add the file's path to the
 * manager's upload-items map, with value 1 or 2, and then call finishMsg. finishMsg summarizes the
 * batch and clears the map once the call is forced, no entry still holds 0, or the safe-box task
 * list is empty. Deletion removes the path from that map and calls finishMsg with the caller's
 * flag as the force. Database writes for finished uploads run on background threads through
 * ThreadUtils.
 */
package com.chinamobile.mcloud.client.logic.transfer.callback;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.common.GlobalMessageType;
import com.chinamobile.mcloud.client.component.core.db.transferfinish.DBTransFinishedUtil;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.autosync.bean.LocalFileInfo;
import com.chinamobile.mcloud.client.logic.autosync.db.LocalFileTable;
import com.chinamobile.mcloud.client.logic.fileManager.LocImagesAndVideosManager;
import com.chinamobile.mcloud.client.logic.fileManager.file.impl.NewContentManager;
import com.chinamobile.mcloud.client.logic.store.DisplayConstants;
import com.chinamobile.mcloud.client.logic.store.db.uploadMark.IUploadMarkDao;
import com.chinamobile.mcloud.client.logic.store.db.uploadMark.UploadFile;
import com.chinamobile.mcloud.client.logic.store.db.uploadMark.UploadMarkDao;
import com.chinamobile.mcloud.client.logic.transfer.SafeBoxTransferTaskManager;
import com.chinamobile.mcloud.client.logic.transfer.db.TransManagerUtil;
import com.chinamobile.mcloud.client.logic.transfer.task.ITaskCallBack;
import com.chinamobile.mcloud.client.logic.transfer.task.SafeBoxTransferUtils;
import com.chinamobile.mcloud.client.logic.transfer.task.TransferTaskInfo;
import com.chinamobile.mcloud.client.ui.notification.NotificationHelper;
import com.chinamobile.mcloud.client.utils.ActivityUtil;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.huawei.mcs.contact.util.ThreadUtils;
import com.huawei.mcs.custom.trans.SafeBoxTask;
import com.huawei.mcs.transfer.trans.base.db.util.TransBeanUtil;
import com.huawei.mcs.transfer.trans.node.TransNode;
import com.huawei.mcs.transfer.trans.operation.Md5Cache;
import com.huawei.mcs.transfer.trans.task.info.SafeBoxTaskInfoCenter;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

public class SafeBoxUploadCallBack implements ITaskCallBack {
	private Context context;  

	public SafeBoxUploadCallBack(Context context) {
		this.context = context;
	}

	public void pauseScuess(TransferTaskInfo task) {
		// Download nodes map to transfer type 5 and every other node type to 6. finishTask uses
		// the same mapping when it refreshes the finished list.
		int tmpTransType = task.getNode().type == TransNode.Type.safeBoxDownload ? 5 : 6;
		SafeBoxTransferTaskManager.getInstance(this.context).sendMessage(GlobalMessageType.TransferActionMessage.TRANSFER_UPLOAD_PAUSE, Integer.valueOf(tmpTransType));
	}

	/**
	 * Reads result[1] as the success count and result[2] as the failure count. For example,
	 * {x,3,1} gives "上传成功3个，失败1个", {x,0,2} gives "上传失败2个", and two zeros give just "上传".
	 */
	private String getToastMsg(int[] result) {
		StringBuffer sb = new StringBuffer();
		sb.append("上传");
		if (result[1] > 0) {
			sb.append("成功");
			sb.append(result[1] + "个");
			if (result[2] > 0) {
				sb.append("，失败" + result[2] + "个");
			}
		} else if (result[2] > 0) {
			sb.append("失败" + result[2] + "个");
		}
		return sb.toString();
	}

	/**
	 * Synchronized because success, failure and delete callbacks all read and then clear the same
	 * shared upload-items map. An empty or null map means there is nothing to report, and the
	 * method returns at once.
	 */
	public synchronized void finishMsg(boolean isForce, String contentId) {
		try {
			Map<String, Integer> uploadItems = SafeBoxTransferTaskManager.getInstance(this.context).getUploadItems();
			if (uploadItems == null || uploadItems.size() <= 0) {
				return;
			}
			LogUtil.d("uploadItems", "uploadItems  size is:" + uploadItems.size());
			int[] result = SafeBoxTransferTaskManager.getInstance(context).getItemsResult(uploadItems);
			// In the foreground the result is shown as a toast. Otherwise it goes to notification
			// id 13, which each later call overwrites.
			if (ActivityUtil.isReception(this.context)) {
				// The batch counts as finished when the call is forced, no entry is still 0, or
				// the safe-box task list is null or empty. A foreground batch that is not finished
				// produces no output.
				if (isForce || !(uploadItems.containsValue(0)) || SafeBoxTask.getInstance().list() == null
						|| SafeBoxTask.getInstance().list().length == 0) {

					if (result[1] + result[2] > 0) {
						// The count toast appears only when no entry is 2 or 0, so its number
						// equals the map size. A finished batch with any failure still refreshes
						// and clears the map, but shows no toast.
						if (uploadItems != null && uploadItems.size() > 0 && !uploadItems.containsValue(2) && !uploadItems.containsValue(0)) {
							ToastUtil.showDefaultToast(this.context, "文件上传成功" + uploadItems.size() + "个");
							// 发送广播刷新
							sendBroadcastToSafeBox();
						} 
						MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.AlbumNewMessage.LOAD_ALBUM_ALL_SUCCESS);
						// Clearing here makes the next batch start counting from an empty map.
						SafeBoxTransferTaskManager.getInstance(this.context).removeUploadAll();
						if(contentId != null) {
							NewContentManager.getInstance(context,ConfigUtil.getPhoneNumber(context)).notifyCompleted(contentId);
						}
					}
				}
			} else {

				// Same completion test as in the foreground branch, plus at least one success or
				// failure, before the final notification is posted.
				if ((isForce || !(uploadItems.containsValue(0)) || SafeBoxTask.getInstance().list() == null
						|| SafeBoxTask.getInstance().list().length == 0) && result[1] + result[2] > 0) {
					if (uploadItems != null && uploadItems.size() > 0 && !uploadItems.containsValue(2) && !uploadItems.containsValue(0)) {
						NotificationHelper.notifyNew(this.context, 13, this.context.getString(
								R.string.notify_file_upload_title),
								"上传成功" + uploadItems.size() + "个");
					} else {
						String toastMsg = getToastMsg(result);
						NotificationHelper.notifyNew(this.context, 13, this.context.getString(
								R.string.notify_file_upload_title),
								toastMsg);
					}
					MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.AlbumNewMessage.LOAD_ALBUM_ALL_SUCCESS);
					LocImagesAndVideosManager.getInstance().obtainMediaDataAll(true);
					SafeBoxTransferTaskManager.getInstance(this.context).removeUploadAll();
					if (contentId != null) {
						NewContentManager.getInstance(context, ConfigUtil.getPhoneNumber(context)).notifyCompleted(contentId);
					}
				} else {
					// While items are pending, the notification shows the running success count
					// result[1]. The final summary later replaces it under the same id.
					NotificationHelper.notifyNew(this.context, 13, this.context.getString(
							R.string.notify_file_upload_title), this.context.getString(R.string.notify_file_uploading_text, result[
									1]));
				}
			}
		} catch (Exception e) {
			// Any exception ends the summary without clearing the map. The entries remain for the
			// next call.
			e.printStackTrace();
		}
	}

	/**
	 * Sends the nodes gathered by finishTask and then clears them, so each broadcast carries only
	 * successes since the previous one.
	 */
	private void sendBroadcastToSafeBox() {
		ArrayList<TransNode> nodes = SafeBoxTaskInfoCenter.getInstance().getSucceedList();
		LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
		Intent intent2 = new Intent("safebox_trans_succ");
		intent2.putExtra("safebox_succ_item", nodes);
		localBroadcastManager.sendBroadcast(intent2);
		SafeBoxTaskInfoCenter.getInstance().clearSucceedList();
	}

	private void sendTaskCountToSafeBox() {
		int taskCount = SafeBoxTransferTaskManager.getInstance(context).getTaskList().size();
		// 控制最大长度，99+
		String taskCountStr = taskCount + "";
		// The count is capped for display: 42 tasks send "42", while 150 send "99+".
		if (taskCount > 99) {
			taskCountStr = "99+";
		}
		LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
		Intent intent = new Intent("transfer_task_list_show_dot");
		intent.putExtra("transfer_task_list_dot_count", taskCountStr);
		localBroadcastManager.sendBroadcast(intent);
	}

	public void startTask(TransferTaskInfo task) {
		SafeBoxTransferTaskManager.getInstance(this.context).sendMessage(GlobalMessageType.TransferActionMessage.TRANSFER_UPLOAD_START, task.getTaskKey());
	}

	public void failTask(TransferTaskInfo task) {

		// arg1 stays 0 unless one of the branches below sets it.
		Message message = new Message();
		message.what = GlobalMessageType.TransferActionMessage.TRANSFER_UPLOAD_FAIL;
		message.obj = task.getTaskKey();
		if (!StringUtils.isEmpty(task.getErrorCode())) {
			try {
				// A non-numeric error code throws here and is caught, which leaves arg1 at 0 and
				// skips both overrides below.
				message.arg1 = Integer.valueOf(task.getErrorCode());
				if (SafeBoxTransferUtils.hasUnChars(task.getFileName())) {
					message.arg1 = 1112346;
				}

				// With a non-empty id path, 9424 is rewritten to 99424. So the pause-all below
				// fires only for 9424 when the id path is empty.
				if (!StringUtils.isEmpty(task.getIdPath()) && message.arg1 == 9424) {
					message.arg1 = 99424;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (!FileUtil.isFileExist(task.getLocalPath())) {
			// A missing local file is reported with its own code only when the task carries no
			// error code.
			message.arg1 = 12345;
		}
		if (message.arg1 == 9424) {
			SafeBoxTransferTaskManager.getInstance(context).pauseAll(0);
		}

		MessageCenter.getInstance().sendMessage(message);
		// 添加保存错误的上传
		SafeBoxTransferTaskManager.getInstance(this.context).addUploadItems(task.getBase().getLocalPath(), 2);
		// Runs after the failure entry (value 2) is added, so the summary counts this task.
		this.finishMsg(false, task.getParentCatalogId());
	}

	public void pauseFail(TransferTaskInfo task) {

	}

	public void cancleTask(TransferTaskInfo task) {

	}

	public void finishTask(TransferTaskInfo task) {
		// A base whose from value is 3 gets an extra short success toast.
		if (task.getBase().getFrom() == 3) {
			ToastUtil.showDefaultToast(context, R.string.activity_quick_succeed, Toast.LENGTH_SHORT);
		}

		MessageCenter.getInstance().sendMessage(GlobalMessageType.TransferActionMessage.TRANSFER_TASK_LIST_HAVE_DATA, Integer.valueOf(0));

		File file = new File(task.getBase().getLocalPath());
		// For a compressed upload, the temp compressed copy is deleted. Success is then recorded
		// under the pre-compression path, not the uploaded file's path.
		if (task.getBase().getCompressQuality() != 0) {
			if (task.getNode().localPath.contains(DisplayConstants.TEMP_COMPRESS_IMAGE)) {
				if (!file.delete()) {
					LogUtil.e("UploadTaskManager", "delete file error");
				}
			}
			TransManagerUtil.removeQuality(context, task.getBase().getPrePath());
			file = new File(task.getBase().getPrePath());
			SafeBoxTransferTaskManager.getInstance(context).removeTaskCache(task.getBase().getPrePath());
		}

		// file.getPath() is the pre-compression path when quality is set, and the local path
		// otherwise.
		SafeBoxTransferTaskManager.getInstance(this.context).addSucessTask(file.getPath(), System.currentTimeMillis());

		// 添加保存成功的上传
		SafeBoxTransferTaskManager.getInstance(this.context).addUploadItems(file.getPath(), 1);

		// 成功添加到列表
		SafeBoxTaskInfoCenter.getInstance().addSucceedTasksToList(task.getNode());


		uploadSuuccedInsertCloudFileTable(this.context, task);



		// 发送清单更新数据
		sendTaskCountToSafeBox();
		// Called after the value-1 entry and the succeeded node are added, so both the count and
		// the broadcast include this task.
		finishMsg(false, task.getParentCatalogId());

		insertToFinishedTable(context, task);

		// 刷新传输完成列表
		int tmpTransType = task.getNode().type == TransNode.Type.safeBoxDownload ? 5 : 6;
		SafeBoxTransferTaskManager.getInstance(this.context).sendMessage(GlobalMessageType.TransferActionMessage.TRANSFER_TASK_UPDATE, Integer.valueOf(tmpTransType));
		// 删除md5缓存
		Md5Cache.getINSTANCE().removeMd5(task.getBase().getLocalPath());
	}

	/**
	 * Runs on a background thread, so the finished-table row may land after this callback returns.
	 * Failures are only printed.
	 */
	private void insertToFinishedTable(final Context mContext, final TransferTaskInfo task) {
		ThreadUtils.execute(new Runnable() {
			@Override
			public void run() {
				try {
					// Uses the application context and the current phone number.
					DBTransFinishedUtil.insert(mContext.getApplicationContext(), task, ConfigUtil.getPhoneNumber(context));

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void uploadSuuccedInsertCloudFileTable(final Context ctx, final TransferTaskInfo task) {

		ThreadUtils.execute(new Runnable() {

			@Override
			public void run() {
				try {
					IUploadMarkDao uploadMarkDao = UploadMarkDao.getInstance(context, ConfigUtil.getPhoneNumber(context));
					UploadFile uploadFile = new UploadFile();
					// A compressed task with a preview path is marked under that path, and the
					// task's file path is rewritten to it as well.
					if (task.getCompressQuality() != 0 && !StringUtils.isEmpty(task.getPreviewPath())) {
						uploadFile.setPath(task.getPreviewPath());
						task.setFilePath(task.getPreviewPath());
					} else {
						uploadFile.setPath(task.getLocalPath());
					}
					uploadFile.setParentId(task.getParentCatalogId());
					uploadFile.setId(task.getContentId());
					uploadFile.setTaskType(TransBeanUtil.convertTransType2Int(task.getNode().type));
					File file = new File(uploadFile.getPath());
					// File.lastModified returns 0 when the file does not exist, so a missing file
					// is saved with time 0.
					uploadFile.setModifytime(file.lastModified());
					uploadMarkDao.saveUploadMark(uploadFile);

					// The parent id is tested with endsWith against two fixed id strings. On a
					// match, an absent image or video path is inserted with state 1 under the
					// first id, and an existing row whose state is not 1 is updated to 1.
					if ("00019700101000000043".endsWith(uploadFile.getParentId()) || "00019700101000000044"
							.endsWith(uploadFile.getParentId())) {// 只保存自动同步上传成功的
						LocalFileInfo localFile = LocalFileTable.getLocalFile(context, uploadFile.getPath());
						if (localFile == null) {
							if (FileUtil.isImageType(uploadFile.getPath()) || FileUtil.isVideoType(uploadFile.getPath()))
								LocalFileTable.insertLocalFile(context, "00019700101000000043", uploadFile.getPath(), 1, file
										.lastModified());
						} else {
							if (localFile.getFileState() != 1) {
								LocalFileTable.updateFileState(ctx, uploadFile.getPath(), 1, 1);
							}
						}
					}
					// Narrower pass: images under the first id and videos under the second. The
					// row is inserted, or updated to state 1 without checking its current state.
					if (("00019700101000000043".endsWith(uploadFile.getParentId()) && FileUtil.isImageType(uploadFile.getPath())) || ("00019700101000000044"
							.endsWith(uploadFile.getParentId()) && FileUtil.isVideoType(uploadFile.getPath()))) {
						LocalFileInfo localFile1 = LocalFileTable.getLocalFile(context, uploadFile.getPath());
						if (localFile1 == null) {
							LocalFileTable.insertLocalFile(context, "00019700101000000043", uploadFile.getPath(), 1, file
									.lastModified());
						} else {
								LocalFileTable.updateFileState(ctx, uploadFile.getPath(), 1, 1);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Sits outside the try, so the success message and the media update still go out
				// after a database error.
				SafeBoxTransferTaskManager.getInstance(context).sendMessage(GlobalMessageType.TransferActionMessage.TRANSFER_FILE_MANAGER_UPLOAD_SUCCESS, task);


				LocImagesAndVideosManager.getInstance().updateFileUploadSuccess(task.getBase().getLocalPath());
			}
		});
	}

	public void waitTask(TransferTaskInfo task) {

	}

	/**
	 * Both branches of the type check are empty, so upload and download nodes are handled the same
	 * way.
	 */
	public void delete(TransferTaskInfo task, boolean isDeleteTask) {

		if (task.getNode().type == TransNode.Type.safeBoxDownload) {

		} else {

		}

		SafeBoxTransferTaskManager.getInstance(context).sendMessage(GlobalMessageType.TransferActionMessage.TRANSFER_UPLOAD_DEL, task.getTaskKey());
		// Like finishTask, removes the temp compressed copy and the quality and cache entries
		// keyed by the pre-compression path.
		if (task.getBase().getCompressQuality() != 0) {

			File file = new File(task.getBase().getLocalPath());
			if (task.getNode().localPath.contains(DisplayConstants.TEMP_COMPRESS_IMAGE)) {
				if (!file.delete()) {
					LogUtil.e("UploadTaskManager", "delete file error");
				}
			}
			TransManagerUtil.removeQuality(context, task.getBase().getPrePath());
			SafeBoxTransferTaskManager.getInstance(context).removeTaskCache(task.getBase().getPrePath());
		}

		// Removes the entry by the base's local path. A compressed task recorded under its
		// pre-compression path by finishTask may not match this key.
		SafeBoxTransferTaskManager.getInstance(this.context).removeUploadItem(task.getBase().getLocalPath());
		LogUtil.d("uploadItems", "delete uploadItems  path: " + task.getBase().getLocalPath());

		// isDeleteTask acts as the force flag, so a deleting caller can end the batch summary even
		// while other items are pending.
		this.finishMsg(isDeleteTask, task.getParentCatalogId());
	}
}
