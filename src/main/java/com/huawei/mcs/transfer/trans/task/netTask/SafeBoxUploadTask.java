/*
 * Runs one safe-box upload in two stages. runTask first asks SetFolderPreset to prepare the remote
 * parent directory. Only when that reports success through setPresetSuccess is the
 * SafeBoxUploadOperation built or re-initialised, given the node's fields and executed. Building
 * it checks cached upload records to choose between resuming, a fresh upload and an overwrite, and
 * a photo's creation time is added to the fields before execution. Operation events pass through
 * an internal callback that ignores other operations and stateError failures and applies a pending
 * cancel or pause on progress events before forwarding to the invoker.
 */
package com.huawei.mcs.transfer.trans.task.netTask;

import android.media.ExifInterface;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.chinamobile.mcloud.transfer.upload.model.HiCloudSdkUploadTaskModel;
import com.huawei.mcs.transfer.base.McsRuntime;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.constant.McsStatus;
import com.huawei.mcs.transfer.base.operation.McsOperation;
import com.huawei.mcs.transfer.file.base.CacheDbUtil;
import com.huawei.mcs.transfer.file.node.FileNode;
import com.huawei.mcs.transfer.file.operation.SetFolderPreset;
import com.huawei.mcs.transfer.trans.TransCallback;
import com.huawei.mcs.transfer.trans.base.db.HiCloudSdkUploadTaskDb;
import com.huawei.mcs.transfer.trans.node.TransNode;
import com.huawei.mcs.transfer.trans.operation.SafeBoxUploadOperation;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SafeBoxUploadTask extends BaseTask implements SetFolderPreset.SetFolderPresetListener {
	private static final String TAG = "SafeBoxUploadTask";

	/**
	 * Assigned only in initSafeBoxUploadTask and reused by later runs; the callback matches events
	 * to it by identity.
	 */
	private SafeBoxUploadOperation safeBoxUploadOperation = null;
	private TransCallback callbackToInvoker;

	public SafeBoxUploadTask(TransNode transNode, TransCallback transCallback) {
		this.taskInfo = transNode;
		this.callbackToInvoker = transCallback;
	}

	private TransCallback mTransCallback = new TransCallback() {

		@Override
		public int transCallback(Object userdata, McsOperation operation, McsEvent event, McsParam result,
								 TransNode[] nodes) {
			if (callbackToInvoker == null) {
				Logger.e(TAG, "transCallback, callbackToInvoker is null");
				return -1;
			}
			if (null == operation || null == safeBoxUploadOperation || operation != safeBoxUploadOperation) {
				Logger.w(TAG, "transCallback, event = " + event + ", operation =  " + operation
						+ ", safeBoxUploadOperation = " + safeBoxUploadOperation);
				return 0;
			}
			if (event == McsEvent.error) {
				if (operation.result.mcsError == McsError.stateError) {
					Logger.e(TAG, "transCallback, event = error, mcsError = stateError");
					return 0;
				}
			}
			// A status set on the node during the upload is enforced at the next progress event,
			// which is consumed instead of forwarded.
			if (taskInfo.status == McsStatus.canceled && event == McsEvent.progress) {
				safeBoxUploadOperation.cancel();
				return 0;
			} else if (taskInfo.status == McsStatus.paused && event == McsEvent.progress) {
				safeBoxUploadOperation.pause();
				return 0;
			}

			callbackToInvoker.transCallback(userdata, operation, event, result, nodes);
			return 0;
		}
	};

	@Override
	public void cancelTask() {
		Logger.i(TAG, "transTask, cancelTask");
		if (null == safeBoxUploadOperation) {
			Logger.i(TAG, "transTask, cancelTask, safeBoxUploadOperation is null");
			return;
		}
		safeBoxUploadOperation.cancel();
	}

	@Override
	public void pauseTask() {
		Logger.i(TAG, "transTask, pauseTask");
		if (null == safeBoxUploadOperation) {
			Logger.i(TAG, "transTask, pauseTask, safeBoxUploadOperation is null");
			return;
		}
		safeBoxUploadOperation.pause();
	}

	@Override
	public void pendingTask() {
		Logger.i(TAG, "transTask, pendingTask");
		if (null == safeBoxUploadOperation) {
			Logger.i(TAG, "transTask, pendingTask, safeBoxUploadOperation is null");
			return;
		}

		safeBoxUploadOperation.pending();
	}

	@Override
	public synchronized McsOperation runTask() {
		if (null == taskInfo) {
			Logger.e(TAG, "transTask, runTask, uploadTaskInfo is null");
			return null;
		}
		switch (taskInfo.status) {
		case waitting:
		case paused:
		case canceled:
		case running:
		case failed:
			Logger.d(TAG, "transTask, runTask, transNode state is " + taskInfo.status + ", transID is " + taskInfo.id);
			String parentDir = taskInfo.file.parentID;
			// Keeps the path up to and including its last slash, so "/a/b/photo" gives "/a/b/".
			// With no slash, lastIndexOf is -1 and the result is empty.
			String remoteDir = parentDir.substring(0, parentDir.lastIndexOf("/") + 1);
			SetFolderPreset setFolderPreset = new SetFolderPreset();
			// Passing this as the listener ties the upload to the preset result: the upload itself
			// starts only from setPresetSuccess.
			setFolderPreset.saveFolderPreset(new String[] {remoteDir}, this);
			break;
		case succeed:
			Logger.w(TAG, "transTask, runTask, transNode state is succeed");
			break;
		default:
			break;
		}
		return safeBoxUploadOperation;
	}

	private void runTaskContinue() {
		initSafeBoxUploadTask();

		if (taskInfo != null) {
			// The create time is added to the fields before option() so it reaches the operation
			// together with the rest of the node's fields. Those fields may still be null.
			initCreateTime();
			Map<String, String> param = taskInfo.fields;
			safeBoxUploadOperation.option(param);
		}
		safeBoxUploadOperation.exec();
	}

	/**
	 * Returns null for anything that is not a photo. EXIF DateTime, stored as "YYYY:MM:DD
	 * HH:MM:SS", loses its colons and space to become fourteen digits. That matches the
	 * yyyyMMddHHmmss shape of the fallback, which formats the file's last-modified time when EXIF
	 * gives nothing or cannot be read.
	 */
	private String getPhotoCreateTime() {
		String fileCreateTime = null;
		if (null != taskInfo.file && taskInfo.file.type == FileNode.Type.photo) {

			try {
				ExifInterface exifInterface = new ExifInterface(taskInfo.localPath);
				fileCreateTime = exifInterface.getAttribute(ExifInterface.TAG_DATETIME);
				if (!StringUtil.isNullOrEmpty(fileCreateTime)) {
					fileCreateTime = fileCreateTime.replace(":", "");
					fileCreateTime = fileCreateTime.replace(" ", "");
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (null == fileCreateTime || "".equals(fileCreateTime)) {
				File file = new File(taskInfo.localPath);
				// File.lastModified returns 0 for a missing file, so the fallback then yields the
				// epoch in the default time zone.
				long createdDate = file.lastModified();
				SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
				fileCreateTime = format.format(createdDate);
			}
		}

		return fileCreateTime;
	}

	/**
	 * An ExifCreateTime already present in the fields is never replaced. A null fields map is
	 * created only when a time was found.
	 */
	private void initCreateTime() {
		Map<String, String> param = taskInfo.fields;
		if (null != param) {
			if (!param.containsKey("ExifCreateTime")) {
				String fileCreateTime = getPhotoCreateTime();
				if (!StringUtil.isNullOrEmpty(fileCreateTime)) {
					taskInfo.fields.put("ExifCreateTime", fileCreateTime);
				}
			}
		} else {
			String fileCreateTime = getPhotoCreateTime();
			if (!StringUtil.isNullOrEmpty(fileCreateTime)) {
				param = new HashMap<String, String>();
				param.put("ExifCreateTime", fileCreateTime);
				taskInfo.fields = param;
			}
		}

	}

	private void initSafeBoxUploadTask() {

		String parentDir = taskInfo.file.parentID;
		String localPath = taskInfo.localPath;
		String parentPath = parentDir.substring(0, parentDir.lastIndexOf("/") + 1);
		// Resume only when an unfinished upload record exists for the same local file
		boolean isContinue = false;
		FileNode fileNode = CacheDbUtil.getFileNodeByRemotePath(parentPath, true);
		if (fileNode != null) {
			HiCloudSdkUploadTaskModel tmp = HiCloudSdkUploadTaskDb.queryByIDIgnoreRemove(McsRuntime.getContext(),
					fileNode.id, localPath);
			if (tmp != null) {
				// A record in state 10000 is deleted so this run starts afresh. A record in any
				// other state resumes only if its local path matches the current one.
				if (tmp.state == 10000) {
					HiCloudSdkUploadTaskDb.deleteByRemotePath(McsRuntime.getContext(), tmp.remotePath, tmp.localPath);
				} else {
					if (tmp.localPath != null && tmp.localPath.equals(localPath)) {
						isContinue = true;
					}
				}
			}
		}

		if (isContinue) {

			// Upload name, event ID and share ID are set only when the operation is first
			// constructed; a reused operation receives just init().
			if (safeBoxUploadOperation != null) {
				safeBoxUploadOperation.init(taskInfo.id, mTransCallback, taskInfo, TransNode.Oper.RESUME);
			} else {
				safeBoxUploadOperation = new SafeBoxUploadOperation(taskInfo.id, mTransCallback, taskInfo,
						TransNode.Oper.RESUME);
				safeBoxUploadOperation.setUploadName(taskInfo.file.name);
				if (taskInfo.batchID != null) {
					safeBoxUploadOperation.setEventID("IGNORE_EVENT");
				} else {
					if (taskInfo.fields != null) {
						String eventID = taskInfo.fields.get("EventID");
						if (!StringUtil.isNullOrEmpty(eventID)) {
							safeBoxUploadOperation.setEventID(eventID);
						}
					}
				}
				safeBoxUploadOperation.setShareID(taskInfo.file.fullPathInID);
			}
		} else {
			// The overwrite switch is read only for safeBoxUpload nodes. An unparsable setting
			// leaves 0, which gives NEW, and 1 gives OVER_WRITE. Any other number leaves operType
			// null.
			int overWrite = 0;
			if (TransNode.Type.safeBoxUpload == taskInfo.type) {
				try {
					overWrite = Integer.parseInt(McsConfig.get("hicloud_safeboxtask_overwrite"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			TransNode.Oper operType = null;
			if (0 == overWrite) {
				operType = TransNode.Oper.NEW;
			} else if (1 == overWrite) {
				operType = TransNode.Oper.OVER_WRITE;
			}
			if (safeBoxUploadOperation != null) {
				safeBoxUploadOperation.init(taskInfo.id, mTransCallback, taskInfo, operType);
			} else {
				safeBoxUploadOperation = new SafeBoxUploadOperation(taskInfo.id, mTransCallback, taskInfo, operType);
				safeBoxUploadOperation.setUploadName(taskInfo.file.name);
				if (taskInfo.batchID != null) {
					safeBoxUploadOperation.setEventID("IGNORE_EVENT");
				} else {
					if (taskInfo.fields != null) {
						String eventID = taskInfo.fields.get("EventID");
						if (!StringUtil.isNullOrEmpty(eventID)) {
							safeBoxUploadOperation.setEventID(eventID);
						}
					}
				}
				safeBoxUploadOperation.setShareID(taskInfo.file.fullPathInID);
			}
		}
	}

	@Override
	public void setPresetSuccess() {
		runTaskContinue();
	}

}
