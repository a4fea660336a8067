/*
 * Uploads one file through MusicPutFile. runTask saves a folder preset for the remote parent
 * directory, and setPresetSuccess then builds or re-initialises the MusicPutFile, adds a photo
 * creation time where one applies and executes it. A stored upload record for the same parent and
 * local path decides between resuming and a fresh start. A fresh start picks NEW or OVER_WRITE
 * from a config key that depends on the task type. mTransCallback keeps only events of the current
 * MusicPutFile, applies status-driven cancel or pause on progress events, and forwards everything
 * else to the invoker.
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
import com.huawei.mcs.transfer.trans.operation.MusicPutFile;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class MusicTask extends BaseTask implements SetFolderPreset.SetFolderPresetListener {
	
	private static final String TAG = "MusicTask";
	/**
	 * While this is null, every callback returns -1 and no event reaches the invoker.
	 */
	private TransCallback callbackToInvoker;
	/**
	 * Null until the first preset success runs initPutFile; it is reused afterwards so the
	 * callback's identity check keeps matching.
	 */
	private MusicPutFile mPutFile;
	
	public MusicTask(TransNode taskInfo, TransCallback callbackToInvoker) {
		super();
		this.taskInfo = taskInfo;
		this.callbackToInvoker = callbackToInvoker;
	}
	
	/**
	 * Any file type other than photo returns null, so initCreateTime adds nothing for such tasks.
	 */
	private String getPhotoCreateTime() {
		if (taskInfo.file != null && taskInfo.file.type == FileNode.Type.photo) {
			String createTime = null;
			try {
				ExifInterface exifInterface = new ExifInterface(taskInfo.localPath);
				createTime = exifInterface.getAttribute(ExifInterface.TAG_DATETIME);
				if (!StringUtil.isNullOrEmpty(createTime)) {
					createTime = createTime.replace(":", "");
					createTime = createTime.replace(" ", "");
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			// With no usable EXIF time, the file's modification time is formatted in the same
			// 14-digit form. A missing file reports 0, which formats as the epoch.
			if (createTime == null || "".equals(createTime)) {
				File file = new File(taskInfo.localPath);
				createTime = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(file.lastModified());
			}
			return createTime;
		}
		return null;
	}
	
	/**
	 * Keeps an ExifCreateTime that is already present. A null fields map is replaced only when a
	 * time was found.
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
		String parentPath = taskInfo.file.parentID;
		String localPath = taskInfo.localPath;
		// Cuts after the last slash, so "/a/b/c" gives "/a/b/". With no slash the result is empty.
		String fullPath = parentPath.substring(0, parentPath.lastIndexOf("/") + 1); // 得到父目录路径
		FileNode fileParentNode = CacheDbUtil.getFileNodeByRemotePath(fullPath, true);
		boolean isTranfer = false;
		if (fileParentNode != null) {
			HiCloudSdkUploadTaskModel uploadTaskDao = HiCloudSdkUploadTaskDb.queryByIDIgnoreRemove(McsRuntime.getContext(), fileParentNode.id, localPath);
			if (uploadTaskDao != null) {
				// State 10000 removes the stored record and forces a fresh upload. Any other state
				// resumes only when the stored local path matches.
				if (uploadTaskDao.state == 10000) {
					HiCloudSdkUploadTaskDb.deleteByRemotePath(McsRuntime.getContext(), uploadTaskDao.remotePath, uploadTaskDao.localPath);
				} else if (uploadTaskDao.localPath != null && uploadTaskDao.localPath.equals(localPath)) {
					isTranfer = true;
				}
			}
		}
		if (isTranfer) {
			if (mPutFile != null) {
				// Re-initialising keeps the same object; the name, event ID and share ID below are
				// applied only at first construction.
				mPutFile.init(taskInfo.id, mTransCallback, taskInfo, TransNode.Oper.RESUME);
			} else {
				// MusicPutFile receives only the ID, the callback, the task node and the mode,
				// with no separate path arguments.
				mPutFile = new MusicPutFile(taskInfo.id, mTransCallback, taskInfo, TransNode.Oper.RESUME);
				mPutFile.setUploadName(taskInfo.file.name);
				// Batched tasks get IGNORE_EVENT. Otherwise a non-empty EventID from fields is
				// used, if there is one.
				if (taskInfo.batchID != null)
					mPutFile.setEventID("IGNORE_EVENT");
				else if (taskInfo.fields != null) {
					String eventID = taskInfo.fields.get("EventID");
					if (!StringUtil.isNullOrEmpty(eventID))
						mPutFile.setEventID(eventID);
				}
				mPutFile.setShareID(taskInfo.file.fullPathInID);
			}
		} else {
			TransNode.Oper setting = null;
			// Starting at 0 means a task type other than backup or upload uploads as NEW without
			// reading any config.
			int isupdate = 0;
			if (TransNode.Type.backup == taskInfo.type) {
				isupdate = Integer.parseInt(McsConfig.get("HiCloud_BakTask_Overwrite"));
			} else if (TransNode.Type.upload == taskInfo.type) {
				isupdate = Integer.parseInt(McsConfig.get("HiCloud_FileTask_Overwrite"));
			}
			// A config value other than 0 or 1 leaves setting null, and a non-numeric value makes
			// parseInt throw.
			if (isupdate == 0) {
				setting = TransNode.Oper.NEW;
			} else if (1 == isupdate) {
				setting = TransNode.Oper.OVER_WRITE;
			}
			if (mPutFile != null) {
				mPutFile.init(taskInfo.id, mTransCallback, taskInfo, setting);
			} else {
				mPutFile = new MusicPutFile(taskInfo.id, mTransCallback, taskInfo, setting);
				mPutFile.setUploadName(taskInfo.file.name);
				if (taskInfo.batchID != null)
					mPutFile.setEventID("IGNORE_EVENT");
				else if (taskInfo.fields != null) {
					String eventID = taskInfo.fields.get("EventID");
					if (!StringUtil.isNullOrEmpty(eventID)) {
						mPutFile.setEventID(eventID);
					}
				}
				mPutFile.setShareID(taskInfo.file.fullPathInID);
			}
		}
	}
	
	/**
	 * Returns -1 only when there is no invoker. Filtered, swallowed and forwarded events all
	 * return 0.
	 */
	private TransCallback mTransCallback = new TransCallback() {
		@Override
		public int transCallback(Object invoker, McsOperation operation, McsEvent event,
								 McsParam param, TransNode[] nodes) {
			if (callbackToInvoker == null) {
				Logger.e(TAG, "music transCallback, callbackToInvoker is null");
				return -1;
			}
			// only events of the current operation are handled
			if (operation == null || mPutFile == null || operation != mPutFile) {
				Logger.w(TAG, "music transCallback, event = " + event + ", operation =  " + operation
						+ ", mPutFile = "
						+ String.valueOf(mPutFile));
				return 0;
			}
			// stateError errors are logged but never reach the invoker.
			if (event == McsEvent.error && operation.result.mcsError == McsError.stateError) {
				Logger.e(TAG, "music transCallback, event = error, mcsError = stateError");
				return 0;
			}
			// A status-driven cancel or pause is applied at the next progress event, and that
			// event is not forwarded.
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
	 * initPutFile must run first because it creates or re-initialises mPutFile, which option and
	 * exec then use.
	 */
	private void runTaskContinue() {
		initPutFile();
		if (taskInfo != null) {
			initCreateTime();
			mPutFile.option(taskInfo.fields);
		}
		mPutFile.exec();
	}
	
	/**
	 * Before any preset success there is no MusicPutFile, so this method, pauseTask and
	 * pendingTask only log and return.
	 */
	@Override
	public void cancelTask() {
		Logger.i(TAG, "transTask, cancelTask");
		if (mPutFile == null) {
			Logger.i(TAG, "transTask, cancelTask, mPutFile is null");
			return;
		}
		mPutFile.cancel();
	}
	
	@Override
	public void pauseTask() {
		Logger.i(TAG, "transTask, pauseTask");
		if (mPutFile == null) {
			Logger.i(TAG, "transTask, pauseTask, mPutFile is null");
			return;
		}
		mPutFile.pause();
	}
	
	@Override
	public void pendingTask() {
		Logger.i(TAG, "transTask, pauseTask");
		if (mPutFile == null) {
			Logger.i(TAG, "transTask, pauseTask, mPutFile is null");
			return;
		}
		mPutFile.pending();
	}
	
	@Override
	public synchronized McsOperation runTask() {
		if (taskInfo == null) {
			Logger.e(TAG, "transTask, runTask, uploadTaskInfo is null");
			return null;
		}
		switch (this.taskInfo.status)
		{
		case canceled:
		case paused:
		case failed:
		case waitting:
		case running:
			Logger.d(TAG, "music transTask, runTask, transNode state is " + taskInfo.status + ", transID is "
					+ taskInfo.id);
			// SF && runTaskContinue
			String cloudPathString = taskInfo.file.parentID;
			String cloudFullPath	= cloudPathString.substring(0,cloudPathString.lastIndexOf("/")+1); // 得到父目录路径
			
			String[] parentPathStrings = new String[1];
			parentPathStrings[0] = cloudFullPath;
			SetFolderPreset setFolderPreset = new SetFolderPreset();
			// This task is the listener, so a saved preset leads to setPresetSuccess and then the
			// upload.
			setFolderPreset.saveFolderPreset(parentPathStrings, this);
			break;
		case succeed:
			Logger.w(TAG, "transTask, runTask, transNode state is succeed");
			break;
		}
		return mPutFile;
	}
	
	@Override
	public void setPresetSuccess()
	{
		runTaskContinue();
	}
}
