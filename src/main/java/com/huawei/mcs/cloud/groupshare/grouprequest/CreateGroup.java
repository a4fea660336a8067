/*
 * Creates a group through the inherited request flow. The caller fills input, and the request
 * packs it as the JSON body for /openApi/createGroup under the prefix from IsboRequest. It picks
 * an HTTPS or plain client from config, then parses the reply into output on success.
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
 建群接口
 */
public class CreateGroup extends IsboRequest {
	private static final String TAG = "CreateGroup";

	public CreateGroup(Object tag, McsCallback mcsCallback) {
		super(tag, mcsCallback);
	}

	@Override
	protected String getRequestUrl() throws McsException {
		return ISBORequestURLPrefix + "/openApi/createGroup";
	}

	@Override
	protected String getRequestBody() throws McsException {
		// Requires input to be set before the request runs; with a null input this line throws
		// NullPointerException.
		String packedData = this.input.pack();
		Logger.i(TAG, "input.pack, packedData = " + packedData);
		return packedData;
	}

	public CreateGroupReq input;

	@Override
	protected HttpClient getHttpClient() throws McsException {
		// The HTTPS client is chosen only when the key exists and holds true, so the stored value
		// must be a Boolean for the cast to succeed.
		if (McsConfig.getObject("use_https_hicloud_file") != null
				&& (boolean) McsConfig.getObject("use_https_hicloud_file")) {
			return McsClient.getOseHttpsClient();
		}
		return McsClient.getOseClient();
	}

	public CreateGroupRsp output;

	@Override
	protected int onSuccess() {
		try {
			output = new GsonParser().parseJson(mcsResponse, CreateGroupRsp.class);
			Logger.i(TAG, "parse json output" + mcsResponse);
		} catch (Exception e) {
			// On a parse failure output keeps its earlier value, null if never set, and the
			// failure is reported through result.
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
