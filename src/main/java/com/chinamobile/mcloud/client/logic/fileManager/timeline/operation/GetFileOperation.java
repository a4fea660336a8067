/*
 * Fetches one cloud file's details with a GetContentInfo request and delivers a CloudFileInfoModel
 * to a BaseCallback. exec sends the request, and mcsCallback stores the invoker in results[0]. On
 * any failure, mcsCallback puts an ErrorInfo in results[1] for doError. A zero resultCode moves
 * conversion onto a ThreadRunner thread, where parseEventInfos fills results[1] with the model and
 * calls doProcess. Whether a path was given decides both what the request carries and whether the
 * result is cached.
 */
package com.chinamobile.mcloud.client.logic.fileManager.timeline.operation;

import android.content.Context;

import com.chinamobile.mcloud.client.common.CommonMcsCallback;
import com.chinamobile.mcloud.client.logic.BeanUtils;
import com.chinamobile.mcloud.client.logic.basic.BaseCallback;
import com.chinamobile.mcloud.client.logic.basic.ErrorInfo;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.store.db.cloudFile.CloudFileDao;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.mcsapi.ose.common.ContentInfo;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.constant.McsResult;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.base.request.McsRequest;
import com.huawei.mcs.transfer.file.data.getcontentinfo.GetContentInfoInput;
import com.huawei.mcs.transfer.file.data.getcontentinfo.GetContentInfoOutput;
import com.huawei.mcs.transfer.file.request.GetContentInfo;

public class GetFileOperation implements McsCallback {
	protected final static String TAG = "GetFileOperation";

	private Context mContext;
	private Object mInvoker;
	private BaseCallback callBack;
	private String mMsisdn;
	private String mContentId;
	private String mPath;

	/**
	 * [0] invoker, [1] CloudFileInfoModel on success or ErrorInfo on failure.
	 */
	Object[] results = new Object[2];

	public GetFileOperation(Object invoker, Context context, final String msisdn, final String contentId,
			BaseCallback call, String path, boolean isMainThread) {
		mInvoker = invoker;
		mContext = context;
		mMsisdn = msisdn;
		mContentId = contentId;
		mPath = path;
		callBack = call;
	}

	private void parseEventInfos(ContentInfo contentInfo) {
		CloudFileInfoModel fileInfoModel = BeanUtils.turnContentInfoToCloudFile(contentInfo);
		// With a path, the model is tagged with that idPath, marked recShare and not saved.
		// Without one, it is saved through CloudFileDao for this msisdn.
		if(mPath != null){
			fileInfoModel.setIdPath(mPath);
			fileInfoModel.setRecShare(true);
		} else {
			CloudFileDao.getInstance(mContext, mMsisdn).saveCloudFileInfo(fileInfoModel);
		}
		// The delivered model's fileID is always the requested content ID, whatever the conversion
		// produced.
		fileInfoModel.setFileID(mContentId);
		results[1] = fileInfoModel;
		callBack.doProcess(results);
	}

	public void exec() {
		LogUtil.d(TAG, "GetFileOperation: exec()");
		GetContentInfo getContentInfoRequest = new GetContentInfo(mContext, new CommonMcsCallback(this));
		GetContentInfoInput getContentInfoInput = new GetContentInfoInput();
		getContentInfoInput.ownerMSISDN = mMsisdn;
		getContentInfoInput.contentID = mContentId;
		// entryShareCatalogID is always empty, and path is set only when one was given.
		getContentInfoInput.entryShareCatalogID = "";
		if(mPath != null)
			getContentInfoInput.path = mPath;
		LogUtil.d(TAG, "GetFileOperation: path = " + mPath);
		getContentInfoRequest.input = getContentInfoInput;
		getContentInfoRequest.send();
	}

	@Override
	public int mcsCallback(Object sender, McsRequest req, McsEvent event, McsParam param) {
		LogUtil.d(TAG, "GetFileOperation: mcsCallback()-" + "Event = " + event.name() + ", McsCode = "
				+ req.result.mcsCode + ", McsDesc = " + req.result.mcsDesc);
		// Without a callback, the reply is only logged.
		if (callBack == null) {
			LogUtil.e(TAG, "callback is null");
			return 0;
		}
		results[0] = mInvoker;
		if (!(req instanceof GetContentInfo) || req == null) {
			LogUtil.e(TAG, "GetContentInfo request error");
			results[1] = new ErrorInfo("GetContentInfo request error", "0");
			callBack.doError(results);
			return 0;
		}
		GetContentInfo getContentInfo = (GetContentInfo) req;
		switch (event) {
		case success:
			GetContentInfoOutput output = getContentInfo.output;
			if (output == null || output.contentInfo == null) {
				results[1] = new ErrorInfo("GetContentInfo resp error", "0");
				callBack.doError(results);
				return 0;
			}
			ContentInfo contentInfo = output.contentInfo;
			int result = output.resultCode;
			if (result == 0) {
				// Conversion, the optional DAO save and doProcess run on a ThreadRunner thread.
				ThreadRunner.runInThread(new Runnable() {
					@Override
					public void run() {
						parseEventInfos(contentInfo);
					}
				});
			} else {
				results[1] = new ErrorInfo("GetContentInfo resp error", "0");
				callBack.doError(results);
			}
			break;
		case error:
			McsResult mcsResult = req.result;
			// Socket failures map to code "1" and other errors keep mcsCode; unknown events map to
			// "0" below.
			ErrorInfo errorInfo = new ErrorInfo(mcsResult.mcsDesc,
					mcsResult.mcsError == McsError.SocketError ? "1" : mcsResult.mcsCode);
			results[1] = errorInfo;
			callBack.doError(results);
			break;
		default:
			results[1] = new ErrorInfo(req.result.mcsDesc, "0");
			callBack.doError(results);
			break;
		}
		return 0;
	}
}
