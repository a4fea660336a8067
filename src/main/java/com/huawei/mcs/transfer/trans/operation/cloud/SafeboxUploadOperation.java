/*
 * Uploads a file to the safebox area in two phases on top of CloudUploadBaseOperation.
 * createPcUploadFirstRequest sends an MD5-keyed first request, and createSyncUploadFirstRequest
 * sends a task-list request. On success, either one calls uploadSecondPhase, which reads
 * transNode.url to choose sliced or plain transfer. The callbacks share transNode, model and
 * status with the base class, writing status, completeSize and isSlice.
 */
package com.huawei.mcs.transfer.trans.operation.cloud;

import android.text.TextUtils;

import com.chinamobile.mcloud.mcsapi.ose.upload.LiteTaskInfo;
import com.chinamobile.mcloud.mcsapi.ose.upload.SyncUploadTaskInfoInput;
import com.chinamobile.mcloud.mcsapi.ose.upload.UploadTaskInfo;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.constant.McsStatus;
import com.huawei.mcs.transfer.base.request.McsRequest;
import com.huawei.mcs.transfer.trans.TransCallback;
import com.huawei.mcs.transfer.trans.base.framework.CloudUploadBaseOperation;
import com.huawei.mcs.transfer.trans.node.TransNode;
import com.huawei.mcs.transfer.trans.operation.callback.IUploadFileCallback;
import com.huawei.mcs.transfer.trans.operation.callback.IUploadFileRequestCallback;
import com.huawei.tep.utils.Logger;

public class SafeboxUploadOperation extends CloudUploadBaseOperation {
	/**
	 * Built in a field initializer, so it runs only after the super constructor and takes the
	 * model as it stands then.
	 */
	UploadFileRequestService reqService=new UploadFileRequestService(this.model);

	public SafeboxUploadOperation(Object invoker, TransCallback callback, TransNode transNode, TransNode.Oper oper) {
		super(invoker, callback, transNode, oper);
	}

	@Override
	protected void uploadSecondPhase(String pgs) {
		// For example, a URL containing uploadObjectSliceServlet sets isSlice to true. An empty or
		// null URL sets it to false, so every call overwrites the flag.
		if(!TextUtils.isEmpty(transNode.url) && transNode.url.contains("uploadObjectSliceServlet")){
			transNode.isSlice = true;
		} else {
			transNode.isSlice = false;
		}
		if(transNode.isSlice){
			logI("走新的对象储存方案");
			createPcUploadMultiRequest(true);
		} else {
			logI("老的上传逻辑");
			createPcUploadSecondRequest(pgs);
		}
	}

	private void createPcUploadSecondRequest(String pgs) {
		// The pgs argument reaches the request unchanged and may be null.
		reqService.uploadFile(transNode, transOper, 0,
				0, "1", pgs, new IUploadFileCallback(){

					@Override
					public void onProgress(long size) {
						// completeSize takes the bytes reported so far; file.size keeps the file's
						// total size.
						transNode.status = McsStatus.running;
						// Each progress report also forces the status back to running before the
						// event is raised.
						transNode.completeSize = size;
						SafeboxUploadOperation.this.callback(McsEvent.progress,null, null, null);
					}

					@Override
					public void onSuccess(Object data) {

					}

					@Override
					public void onError(String msg) {

					}
				}
		);
		Logger.i(TAG, "文件上传第二阶段上传发送");
	}

	@Override
	protected void createPcUploadMultiRequest(boolean isSlice) {

	}

	@Override
	protected void reUploadGetOffsetPhase() {
	}

	@Override
	public int mcsCallback(Object invoker, McsRequest request, McsEvent event, McsParam param) {
		// Passes each event straight to the transfer callback with its param; the request object
		// is not used, and the result is always 0.
		callback(event, null, null, param);
		return 0;
	}

	@Override
	protected void createPcUploadFirstRequest(){
		logI("createSafeboxUploadFirstRequest");
		String contentID =null;
		String etag= null;
		// Both identifiers stay null when no model is present.
		if (model != null) {
			contentID = model.contentID;
			etag = model.etag;
		}
		String md5 =getMD5FileAndReportProgress(localPath);
		// An empty digest stops here and only logs; no failure status is set.
		if(TextUtils.isEmpty(md5)){
			Logger.i(TAG, "organizeRequestInput md5 null return");
			return ;
		}
		reqService.safeBoxFirstUploadFileRequest(transNode, transOper, fullPathInID, remoteName, contentID,
				etag, md5, mInvoker.toString(), new UploadFileRequestService.IUploadFileServiceCallback<String>() {
					@Override
					public boolean isNeedInterception() {
						// Any status other than running counts as a reason to intercept.
						return transNode.status != McsStatus.running;
					}
					@Override
					public void onSuccess(String pgs) {
						// Only the exact string "0" skips the second phase. Every other value,
						// null included, calls uploadSecondPhase with null.
						if(!"0".equals(pgs)){
							uploadSecondPhase(null);
						}
					}
					@Override
					public void onError(String msg) {
						setStatus(McsStatus.failed);
					}
					@Override
					public void updateStatus(McsEvent event, McsParam param) {

					}
				});

	}

	@Override
	protected void createSyncUploadFirstRequest() {
		Logger.i(TAG, "createSyncUploadFirstRequest");
		LiteTaskInfo[] taskList = new LiteTaskInfo[1];
		// A missing model leaves taskList[0] null while still sending a one-element list.
		if (model != null) {
			taskList[0]= new LiteTaskInfo();
			taskList[0].taskID=model.taskID;
			taskList[0].contentID=model.contentID;
			taskList[0].path=fullPathInID;
		}
		SyncUploadTaskInfoInput taskInfoInput= new SyncUploadTaskInfoInput();
		taskInfoInput.taskList=taskList;
		// The account is read from configuration on each call, not cached.
		taskInfoInput.account= McsConfig.get("user_account");
		reqService.syncUploadRequest(transNode, remoteName, taskInfoInput, new IUploadFileRequestCallback<UploadTaskInfo[]>() {
			@Override
			public void onSuccess(UploadTaskInfo[] data) {
				if(data!=null ){
					// Failure is set only when data is present but the URL is null or no file info
					// exists; a null data array changes nothing.
					if (transNode.url != null && data.length > 0 && data[0].fileUploadInfos != null &&
							data[0].fileUploadInfos.length > 0 ) {
						// Only the first file info of the first task supplies pgs; any further
						// entries are skipped.
						String pgs = data[0].fileUploadInfos[0].pgs;
						uploadSecondPhase(pgs);
						Logger.i(TAG, "文件上传第二阶段上传发送");
					} else {
						setStatus(McsStatus.failed);
						Logger.i(TAG, "文件上传第二阶段上传 URL 为空");
					}
				}
			}

			@Override
			public void onError(String msg) {
				setStatus(McsStatus.failed);
			}
		});

	}
}
