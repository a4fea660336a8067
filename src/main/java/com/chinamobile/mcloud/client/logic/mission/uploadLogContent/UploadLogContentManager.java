/*
 * Gives one shared entry point for reporting user-behaviour codes: uploadLog starts a fresh
 * UploadLogContentOperator on each call with this manager as its callback, and the callbacks only
 * log. It also keeps a stored preview-file counter through SPUtil.
 */
package com.chinamobile.mcloud.client.logic.mission.uploadLogContent;

import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.albumpage.component.smartalbum.util.SPUtil;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;

/**
 * 封装上传操作行为类class，对外提供一个接口
 * 
 *
 */
public class UploadLogContentManager implements BaseFileOperation.BaseFileCallBack {
	public static final String TAG = "UploadLogContentManager";
	private static UploadLogContentManager mInstance;
	/**
	 * The instance is created on the first call and the same object is returned afterwards.
	 */
	public static UploadLogContentManager getInstance() {
		if (null == mInstance)
			mInstance = new UploadLogContentManager();
		return mInstance;
	}

	@Override
	public void onSuccess(Object result) {
		LogUtil.d(TAG, "onSuccess");
	}

	@Override
	public void onError(Object result) {
		LogUtil.d(TAG, "onError");
	}

	@Override
	public void onWeakNetError(Object result) {
		LogUtil.d(TAG, "onWeakNetError");
	}

	/**
	 * 上报操作类型
	 */
	public void uploadLog(String type) {

		LogUtil.d(TAG, "uploadLog,type:" + type);
		// A new operator per call gives each report its own request object and input.
		UploadLogContentOperator uploadLogContentOperator = new UploadLogContentOperator(this);
		uploadLogContentOperator.setSubActionType(type);
		uploadLogContentOperator.doRequest();

	}

	private UploadLogContentManager() {
		// 单例模式 防止外部创建对象
	}

	public int getPreviewFileCount(){
		// The key is built on each call from the current phone number, so each account keeps its own count.
		return SPUtil.getInt(ConfigUtil.mixKeyWithNumber(CCloudApplication.getContext(), "PREVIEW_FILE_COUNT"));
	}

	public void increatPreviewFileCount(){
		// Read-then-write under the same per-number key as getPreviewFileCount, so a stored count
		// of 2 becomes 3.
		int count = getPreviewFileCount();
		SPUtil.putInt(ConfigUtil.mixKeyWithNumber(CCloudApplication.getContext(), "PREVIEW_FILE_COUNT"),count + 1);
	}
}
