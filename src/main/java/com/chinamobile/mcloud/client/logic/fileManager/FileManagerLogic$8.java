/*
 * Starts a content info request for one content id, sending the given path unchanged. The response
 * goes to a callback that stores the file and notifies the caller's BaseFileCallBack. Unlike the
 * upload task, it does not append the content id to the path and builds no thumbnail.
 */
package com.chinamobile.mcloud.client.logic.fileManager;

import android.content.Context;

import com.chinamobile.mcloud.client.logic.fileManager.file.FileApi;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;

class FileManagerLogic$8 implements Runnable {
	final Context		context;
	final String		contentId;
	final String		msisdn;
	final String		path;
	final FileManagerLogic fileManagerLogic;
	final BaseFileOperation.BaseFileCallBack	callback;

	FileManagerLogic$8(FileManagerLogic fileManagerLogic, String path, Context context, String msisdn, BaseFileOperation.BaseFileCallBack baseFileCallBack,
			String contentId) {
		this.fileManagerLogic = fileManagerLogic;
		this.path = path;
		this.context = context;
		this.msisdn = msisdn;
		this.callback = baseFileCallBack;
		this.contentId = contentId;
	}

	public void run() {
		FileManagerLogic$8$1 task = new FileManagerLogic$8$1(this);
		FileApi.getContentInfo(this.msisdn, this.contentId, this.path, task);
	}
}
