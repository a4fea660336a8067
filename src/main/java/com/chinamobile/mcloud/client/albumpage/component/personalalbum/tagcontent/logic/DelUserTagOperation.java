/*
 * A BaseFileOperation that deletes one album by ID. The constructor stores the account, album ID
 * and callback. doRequest copies them into a DelUserTagReq and sends it through a DelUserTag
 * request built with this operation as its second argument.
 */
package com.chinamobile.mcloud.client.albumpage.component.personalalbum.tagcontent.logic;

import android.content.Context;

import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.huawei.mcs.cloud.album.request.DelUserTag;
import com.huawei.mcs.cloud.album.request.DelUserTagReq;

public class DelUserTagOperation extends BaseFileOperation {

	private final String TAG = DelUserTagOperation.class.getSimpleName();
	private DelUserTag delUserTag;
	private String account;
	private String tagId;

	public DelUserTagOperation(Context cxt, String account, String tagId, BaseFileCallBack callback) {
		super(cxt);
		this.account = account;
		this.tagId = tagId;
		this.callback = callback;
	}

	@Override
	public void doRequest() {
		LogUtil.i(TAG, "doRequest() running........");
		// The request object is created on the first call and reused, and each doRequest gives it
		// a new request before sending.
		if (delUserTag == null) {
			delUserTag = new DelUserTag(null, this);

		}
		DelUserTagReq req = new DelUserTagReq();
		req.account = account;
		req.tagID = tagId;
		delUserTag.input = req;
		delUserTag.send();
	}

}
