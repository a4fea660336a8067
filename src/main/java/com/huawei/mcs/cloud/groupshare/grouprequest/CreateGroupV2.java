/*
 * Creates a group through the V2 endpoint, /openApi/createGroupV2, under the prefix from
 * IsboRequest. The caller fills input before running; it is packed into the JSON body. The client
 * is chosen by the same config switch as the other requests, and a successful reply is parsed into
 * output.
 */
package com.huawei.mcs.cloud.groupshare.grouprequest;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.cloud.IsboRequest;
import com.huawei.mcs.transfer.api.patch.HttpClient;
import com.huawei.mcs.transfer.base.McsClient;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.GsonParser;
import com.huawei.tep.utils.Logger;

/*
 建群V2接口
 */
public class CreateGroupV2 extends IsboRequest {
	private static final String TAG = "CreateGroupV2";

	public CreateGroupV2(Object tag, McsCallback mcsCallback) {
		super(tag, mcsCallback);
	}

	@Override
	protected String getRequestUrl() throws McsException {
		return ISBORequestURLPrefix + "/openApi/createGroupV2";
	}

	@Override
	protected String getRequestBody() throws McsException {
		// Requires input to be set first; a null input throws NullPointerException here.
		String packedData = this.input.pack();
		Logger.i(TAG, "input.pack, packedData = " + packedData);
		return packedData;
	}

	public CreateGroupV2Req input;

	@Override
	protected HttpClient getHttpClient() throws McsException {
		// The HTTPS client is used only when the config value is present and true; it must be
		// stored as a Boolean.
		if (McsConfig.getObject("use_https_hicloud_file") != null
				&& (boolean) McsConfig.getObject("use_https_hicloud_file")) {
			return McsClient.getOseHttpsClient();
		}
		return McsClient.getOseClient();
	}

	public CreateGroupV2Rsp output;

	@Override
	protected int onSuccess() {
		try {
			output = new GsonParser().parseJson(mcsResponse, CreateGroupV2Rsp.class);
			Logger.i(TAG, "json output" + mcsResponse);
		} catch (Exception e) {
			// If parsing throws, output is left unchanged and result carries IllegalOutputParam; 0
			// is returned on both paths.
			result.mcsError = McsError.IllegalOutputParam;
			result.mcsDesc = "parse json error";
			Logger.e(TAG, "parse(), exception = " + e);
		}
		return 0;
	}

	@Override
	protected int onError() {
		return 0;
	}

}
