/*
 * Runs one upload of a local file into a group share. runTask first saves a folder preset for the
 * remote parent directory, and the preset's success callback, setPresetSuccess, builds or
 * re-initialises a GroupShareUploadOperation, adds a photo creation time and executes it. Whether
 * the operation resumes or starts fresh depends on a stored upload record for the same parent and
 * local path. Events come back through mTransCallback, which drops events from other operations,
 * turns progress events into cancel or pause when the task status asks for it, and forwards the
 * rest to the invoker. cancelTask, pauseTask and pendingTask act only once the operation exists.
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
import com.huawei.mcs.transfer.trans.operation.GroupShareUploadOperation;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class GroupShareUploadTask extends BaseTask implements SetFolderPreset.SetFolderPresetListener {
	private final static String TAG = "GroupShareUploadTask";
	/**
	 * Receives every event that mTransCallback lets through; while it is null, every callback
	 * returns -1 and nothing is forwarded.
	 */
	private TransCallback callbackToInvoker;
	/**
	 * Stays null until the first preset success runs initPutFile, then is reused on later runs so
	 * the callback's identity check keeps matching.
	 */
	private GroupShareUploadOperation shareUploadOperation;

	public GroupShareUploadTask(TransNode taskInfo, TransCallback callbackToInvoker) {
		super();
		this.taskInfo = taskInfo;
		this.callbackToInvoker = callbackToInvoker;
	}

	/**
	 * Gives a 14-digit yyyyMMddHHmmss string for photo files and null for any other type or a
	 * missing file node.
	 */
	private String getPhotoCreateTime() {
		if (taskInfo.file != null && taskInfo.file.type == FileNode.Type.photo) {
			String createTime = null;
			try {
				ExifInterface exifInterface = new ExifInterface(taskInfo.localPath);
				createTime = exifInterface.getAttribute(ExifInterface.TAG_DATETIME);
				if (!StringUtil.isNullOrEmpty(createTime)) {
					// Dropping the colons and the space turns the EXIF form "YYYY:MM:DD HH:MM:SS"
					// into the same 14-digit shape that the fallback pattern produces.
					createTime = createTime.replace(":", "");
					createTime = createTime.replace(" ", "");
				}
			} catch (IOException e) {
				// An unreadable EXIF is not fatal: createTime stays null and the modification-time
				// fallback below is used.
				e.printStackTrace();
			}
			// Missing or empty EXIF falls back to the file's modification time. A missing file
			// reports 0, which formats as the epoch in the default time zone.
			if (createTime == null || "".equals(createTime)) {
				File file = new File(this.taskInfo.localPath);
				createTime = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(file.lastModified());
			}
			return createTime;
		}

		return null;
	}

	/**
	 * Adds ExifCreateTime only when it is absent, so a value already in fields wins. When fields
	 * is null, a map is created only if a time was found, so non-photo tasks keep a null map.
	 */
	private void initCreateTime() {
		if (taskInfo.fields != null) {
			if (!taskInfo.fields.containsKey("ExifCreateTime")) {
				String createTime = getPhotoCreateTime();
				if (!StringUtil.isNullOrEmpty(createTime)) {
					taskInfo.fields.put("ExifCreateTime", createTime);
				}
			}
		} else {
			String createTime = getPhotoCreateTime();
			if (!StringUtil.isNullOrEmpty(createTime)) {
				Map<String, String> fields = new HashMap<String, String>();
				fields.put("ExifCreateTime", createTime);
				taskInfo.fields = fields;
			}
		}
	}

	private void initPutFile() {
		// 上传续传几种情况判断处理

		String parentPath = this.taskInfo.file.parentID;
		String localPath = this.taskInfo.localPath;

		// Keeps everything up to and including the last slash, so "/a/b/c" gives "/a/b/". With no
		// slash, lastIndexOf gives -1 and the result is empty.
		String fullPath = parentPath.substring(0, parentPath.lastIndexOf("/") + 1); // 得到父目录路径

		// The cached node for that directory supplies the ID under which an earlier upload record
		// of this local file is looked up.
		FileNode fileParentNode = CacheDbUtil.getFileNodeByRemotePath(fullPath, true);
		boolean isTranfer = false;
		if (fileParentNode != null) {
			HiCloudSdkUploadTaskModel uploadTaskDao = HiCloudSdkUploadTaskDb.queryByIDIgnoreRemove(
					McsRuntime.getContext(), fileParentNode.id, localPath);
			if (uploadTaskDao != null) {
				// A record in state 10000 is deleted, not resumed, so the upload goes down the
				// fresh path. Any other state resumes only if the stored local path equals this
				// one.
				if (uploadTaskDao.state == 10000) {
					HiCloudSdkUploadTaskDb.deleteByRemotePath(McsRuntime.getContext(),
							uploadTaskDao.remotePath, uploadTaskDao.localPath);
				} else if (uploadTaskDao.localPath != null && uploadTaskDao.localPath.equals(localPath)) {
					isTranfer = true;
				}
			}
		}

		if (isTranfer) {
			if (shareUploadOperation != null) {
				// Re-initialising keeps the same object, so mTransCallback still recognises its
				// events. The upload name, event ID and share ID are set only when the object is
				// first built.
				shareUploadOperation.init(taskInfo.id, mTransCallback, parentPath, localPath, taskInfo,
						TransNode.Oper.RESUME);
			} else {
				shareUploadOperation = new GroupShareUploadOperation(taskInfo.id, mTransCallback, parentPath, localPath, taskInfo,
						TransNode.Oper.RESUME);
				shareUploadOperation.setUploadName(taskInfo.file.name);
				// Batched tasks get IGNORE_EVENT. Otherwise a non-empty EventID from fields is
				// passed on, and none is set if fields lack it.
				if (taskInfo.batchID != null)
					shareUploadOperation.setEventID("IGNORE_EVENT");
				else if (taskInfo.fields != null) {
					String eventID = taskInfo.fields.get("EventID");
					if (!StringUtil.isNullOrEmpty(eventID))
						shareUploadOperation.setEventID(eventID);
				}
				shareUploadOperation.setShareID(taskInfo.file.fullPathInID);
			}
		} else {
			TransNode.Oper setting = null;
			// A config value of 0 selects NEW and 1 selects OVER_WRITE. Any other number leaves
			// setting null, and a non-numeric value makes parseInt throw NumberFormatException.
			int isupdate = Integer.parseInt(McsConfig.get("HiCloud_FileTask_Overwrite"));
			if (isupdate == 0) {
				setting = TransNode.Oper.NEW;
			} else if (1 == isupdate) {
				setting = TransNode.Oper.OVER_WRITE;
			}

			if (shareUploadOperation != null) {
				shareUploadOperation.init(taskInfo.id, mTransCallback, parentPath, localPath, taskInfo, setting);
			} else {
				shareUploadOperation = new GroupShareUploadOperation(taskInfo.id, mTransCallback, parentPath, localPath, taskInfo,
						setting);
				shareUploadOperation.setUploadName(taskInfo.file.name);
				if (taskInfo.batchID != null)
					shareUploadOperation.setEventID("IGNORE_EVENT");
				else if (taskInfo.fields != null) {
					String eventID = taskInfo.fields.get("EventID");
					if (!StringUtil.isNullOrEmpty(eventID)) {
						shareUploadOperation.setEventID(eventID);
					}
				}

				shareUploadOperation.setShareID(taskInfo.file.fullPathInID);
			}
		}
	}

	/**
	 * Wraps the invoker's callback so that only events of this task's current operation reach it.
	 * It returns -1 only when there is no invoker, and 0 in every other case.
	 */
	private TransCallback mTransCallback = new TransCallback() {
		@Override
		public int transCallback(Object invoker, McsOperation operation, McsEvent event,
								 McsParam param, TransNode[] nodes) {
			if (callbackToInvoker == null) {
				Logger.e(TAG, "transCallback, callbackToInvoker is null");
				return -1;
			}

			// only events of the current operation are handled
			if (operation == null || shareUploadOperation == null || operation != shareUploadOperation) {
				Logger.w(TAG, "transCallback, event = " + event + ", operation =  " + operation
						+ ", shareUploadOperation = "
						+ String.valueOf(shareUploadOperation));
				return 0;
			}

			// Error events carrying stateError are logged and swallowed; they are never forwarded.
			if (event == McsEvent.error && operation.result.mcsError == McsError.stateError) {
				Logger.e(TAG, "transCallback, event = error, mcsError = stateError");
				return 0;
			}

			// A cancel or pause set through the task status takes effect at the next progress
			// event, which is consumed instead of forwarded.
			if (taskInfo.status == McsStatus.canceled && event == McsEvent.progress) {
				((McsOperation) operation).cancel();
				return 0;
			}

			if (taskInfo.status == McsStatus.paused
					&& event == McsEvent.progress) {
				((McsOperation) operation).pause();
				return 0;
			}

			callbackToInvoker.transCallback(invoker, operation, event, param, nodes);
			return 0;
		}
	};

	/**
	 * Order matters: initPutFile creates or re-initialises the operation, the create time is added
	 * to fields before option hands them over, and exec runs last.
	 */
	private void runTaskContinue() {
		initPutFile();
		if (taskInfo != null) {
			initCreateTime();
			shareUploadOperation.option(taskInfo.fields);
		}
		shareUploadOperation.exec();
	}

	/**
	 * Before any preset success there is no operation, so this method and the two below only log
	 * and return.
	 */
	@Override
	public void cancelTask() {
		Logger.i(TAG, "transTask, cancelTask");
		if (shareUploadOperation == null) {
			Logger.i(TAG, "transTask, cancelTask, shareUploadOperation is null");
			return;
		}

		shareUploadOperation.cancel();
	}

	@Override
	public void pauseTask() {
		Logger.i(TAG, "transTask, pauseTask");
		if (shareUploadOperation == null) {
			Logger.i(TAG, "transTask, pauseTask, shareUploadOperation is null");
			return;
		}

		shareUploadOperation.pause();
	}

	@Override
	public void pendingTask() {
		Logger.i(TAG, "transTask, pauseTask");
		if (shareUploadOperation == null) {
			Logger.i(TAG, "transTask, pauseTask, shareUploadOperation is null");
			return;
		}

		shareUploadOperation.pending();
	}

	@Override
	public synchronized McsOperation runTask() {
		if (taskInfo == null) {
			Logger.e(TAG, "transTask, runTask, uploadTaskInfo is null");
			return null;
		}

		// Every listed non-succeed status restarts the same way, through the preset. A succeed
		// status only logs.
		switch (this.taskInfo.status) {
			case canceled:
			case paused:
			case failed:
			case waitting:
			case running:
				Logger.d(TAG, "transTask, runTask, transNode state is " + taskInfo.status + ", transID is "
						+ taskInfo.id);
				// SF && runTaskContinue
				String cloudPathString = taskInfo.file.parentID;
				String cloudFullPath = cloudPathString.substring(0, cloudPathString.lastIndexOf("/") + 1); // 得到父目录路径

				String[] parentPathStrings = new String[1];
				parentPathStrings[0] = cloudFullPath;
				SetFolderPreset setFolderPreset = new SetFolderPreset();
				// Passing this task as the listener is what makes setPresetSuccess continue the
				// upload once the preset is saved.
				setFolderPreset.saveFolderPreset(parentPathStrings, this);
				break;
			case succeed:
				Logger.w(TAG, "transTask, runTask, transNode state is succeed");
				break;
		}

		return shareUploadOperation;
	}

	@Override
	public void setPresetSuccess() {
		runTaskContinue();
	}
}
