/*
 * Sends a request for the number of group-share messages and parses the JSON reply. The caller
 * sets mInput before sending, the overrides supply the HTTP client, URL and body, and onSuccess
 * either fills mOutput or records a parse error in result.
 */
package com.chinamobile.mcloud.client.groupshare.audit.net.queryMessageCnt;

import com.chinamobile.mcloud.mcsapi.isbo.groupmessage.QueryMessageCntOutput;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.google.gson.Gson;
import com.huawei.mcs.cloud.IsboRequest;
import com.huawei.mcs.transfer.api.patch.HttpClient;
import com.huawei.mcs.transfer.base.McsClient;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.tep.utils.Logger;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 统计群组共享消息数目
 */
@NBSInstrumented
public class QueryMessageCnt extends IsboRequest {
	public static final String TAG = "AuditMember";

	public QueryMessageCntInput mInput;
	public QueryMessageCntOutput mOutput;

	public QueryMessageCnt(Object caller, McsCallback callback) {
		super(caller, callback);
	}

	@Override
	protected HttpClient getHttpClient() throws McsException {
		// The flag is read as an Object, and only a non-null true selects the HTTPS client, so a
		// missing key or false falls back to the plain client.
		Object obj = McsConfig.getObject("use_https_hicloud_file");
		if (obj != null && (boolean) obj) {
			return McsClient.getOseHttpsClient();
		} else {
			return McsClient.getOseClient();
		}
	}

	@Override
	protected String getRequestUrl() throws McsException {
		String url = ISBORequestURLPrefix + "/openApi/queryUserGroupMessageCnt";
		return url;
	}

	@Override
	protected String getRequestBody() throws McsException {
		// mInput must be set before this runs, because its JSON is the whole body.
		String packedData = mInput.pack();
		Logger.i(TAG, "input.pack, packedData = " + packedData);
		return packedData;
	}

	@Override
	protected int onSuccess() {
		try {
			mOutput = NBSGsonInstrumentation.fromJson(new Gson(), mcsResponse, QueryMessageCntOutput.class);
			Logger.i(TAG, "parse json output" + mcsResponse);
		} catch (Exception e) {
			// If parsing throws, mOutput is left unassigned and the error is reported through
			// result; 0 is returned either way.
			result.mcsError = McsError.IllegalOutputParam;
			result.mcsDesc = "parse json error";
			Logger.e(TAG, "parse(), exception = " + e);
		}
		return 0;
	}
}
