/*
 * A BaseFileOperation that deletes given content IDs from an album. The constructor stores the
 * account, album ID, album type, ID array and callback. doRequest copies them into a
 * DelTagContentReq and sends it through a DelTagContent request built with this operation as its
 * second argument.
 */
package com.chinamobile.mcloud.client.albumpage.component.personalalbum.tagcontent.logic;

import android.content.Context;

import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.huawei.mcs.cloud.album.request.DelTagContent;
import com.huawei.mcs.cloud.album.request.DelTagContentReq;

public class DelAlbumTagContentOperation extends BaseFileOperation {

	private final String TAG = DelAlbumTagContentOperation.class.getSimpleName();
	private DelTagContent delTagContent;
	private String account;
	private String tagId;
	private String tagType;
	private String[] cntList;

	public DelAlbumTagContentOperation(Context cxt, String account, String tagId, String tagType, String[] cntList, BaseFileCallBack callback) {
		super(cxt);
		this.account = account;
		this.tagId = tagId;
		this.tagType = tagType;
		this.cntList = cntList;
		this.callback = callback;
	}

	@Override
	public void doRequest() {
		LogUtil.i(TAG, "doRequest() running........");
		// The request object is created on the first call and reused. Each later doRequest
		// attaches a freshly built request and sends it again.
		if (delTagContent == null) {
			delTagContent = new DelTagContent(null, this);

		}
		DelTagContentReq req = new DelTagContentReq();
		req.account = account;
		req.tagID = tagId;
		req.tagType = tagType;
		req.cntList = cntList;
		// input must be assigned before send, because the same request object may still hold the
		// request built by an earlier call.
		delTagContent.input = req;
		delTagContent.send();
	}

}
