/*
 * Renames a cloud catalog. doRequest builds an update request with the account, catalog id and new
 * name, adds the stored login device id as an X-DeviceId header, and sends it, passing this
 * operation to the request.
 */
package com.chinamobile.mcloud.client.logic.fileManager.file.observer;

import android.content.Context;

import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.huawei.mcs.transfer.file.data.updatecatalog.UpdateCatalogInfoReq;
import com.huawei.mcs.transfer.file.request.UpdateCatalogInfo;

import java.util.HashMap;
import java.util.Map;

public class UpdateCatalogInfoOperation extends BaseFileOperation {

	private String msisdn;
	private String catalogId;
	private String newFileName;
	public UpdateCatalogInfoOperation(Context context,String msisdn, String catalogId, String newFileName,
			BaseFileCallBack baseFileCallBack) {
		super(context);
		this.msisdn = msisdn;
		this.catalogId = catalogId;
		this.newFileName = newFileName;
		callback =baseFileCallBack;
	}

	@Override
	public void doRequest() {
		UpdateCatalogInfo update = new UpdateCatalogInfo("", this);
		update.input = new UpdateCatalogInfoReq();
		update.input.msisdn = msisdn;
		update.input.catalogID = catalogId;
		update.input.catalogType = -2;
		update.input.catalogName = newFileName;
		// Read at send time rather than in the constructor, so the id stored when doRequest runs
		// is the one sent.
		String	deviceId = ConfigUtil.LocalConfigUtil.getString(mContext, "login_device_id");
		Map<String, String> headParams = new HashMap<String, String>();
		headParams.put("X-DeviceId", deviceId);
		update.addRequestHead(headParams);
		update.send();
	}

}
