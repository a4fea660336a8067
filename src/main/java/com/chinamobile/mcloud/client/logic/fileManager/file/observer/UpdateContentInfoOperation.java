/*
 * Renames a cloud file. doRequest builds an update request with the content id, new name and
 * account, adds the stored login device id as an X-DeviceId header, and sends it, passing this
 * operation to the request.
 */
package com.chinamobile.mcloud.client.logic.fileManager.file.observer;

import android.content.Context;

import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.huawei.mcs.transfer.file.data.updatecontentinfo.UpdateContentInfoReq;
import com.huawei.mcs.transfer.file.request.UpdateContentInfo;

import java.util.HashMap;
import java.util.Map;

public class UpdateContentInfoOperation extends BaseFileOperation {
	private String msisdn;
	private String contentId;
	private String newFileName;
	public UpdateContentInfoOperation(Context context, String mMsisdn,
			String contentId, String newFileName,
			BaseFileCallBack baseFileCallBack) {
		super(context);
		msisdn = mMsisdn;
		this.contentId = contentId;
		this.newFileName = newFileName;
		callback = baseFileCallBack;
	}

	@Override
	public void doRequest() {
		UpdateContentInfo update = new UpdateContentInfo("", this);
		update.input = new UpdateContentInfoReq();
		update.input.contentID = contentId;
		update.input.contentName = newFileName;
		update.input.msisdn = msisdn;
		// Description and tag list go out empty on every rename, not just the name.
		update.input.desc = "";
		update.input.tagList = new String[] {};
		// Read at send time, so the id stored when doRequest runs is the one sent.
		String deviceId = ConfigUtil.LocalConfigUtil.getString(mContext, "login_device_id");
		Map<String, String> headParams = new HashMap<String, String>();
		headParams.put("X-DeviceId", deviceId);
		update.addRequestHead(headParams);
		update.send();

	}

}
