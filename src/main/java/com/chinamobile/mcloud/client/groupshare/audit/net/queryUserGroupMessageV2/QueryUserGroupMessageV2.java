/*
 * Sends the group-message list query and parses its JSON reply into mOutput. It works like the
 * count request: the caller sets mInput before sending, the overrides supply the client, URL and
 * body, and onSuccess either fills mOutput or records a parse error in result. The request name is
 * fixed in the constructor rather than passed in by the caller.
 */
package com.chinamobile.mcloud.client.groupshare.audit.net.queryUserGroupMessageV2;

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
 * 查询用户群组消息
 */
@NBSInstrumented
public class QueryUserGroupMessageV2 extends IsboRequest {
	public static final String TAG = "AuditMember";

	public QueryUserGroupMessageV2Input mInput;
	public QueryUserGroupMessageV2Output mOutput;

	public QueryUserGroupMessageV2(McsCallback callback) {
		super("queryUserGroupMessageV2", callback);
	}

	@Override
	protected HttpClient getHttpClient() throws McsException {
		// Only a non-null true flag selects the HTTPS client; otherwise the plain client is used.
		Object obj = McsConfig.getObject("use_https_hicloud_file");
		if (obj != null && (boolean) obj) {
			return McsClient.getOseHttpsClient();
		} else {
			return McsClient.getOseClient();
		}
	}

	@Override
	protected String getRequestUrl() throws McsException {
		String url = ISBORequestURLPrefix + "/openApi/queryUserGroupMessageV2";
		return url;
	}

	@Override
	protected String getRequestBody() throws McsException {
		String packedData = mInput.pack();
		Logger.d(TAG, "input.pack, packedData = " + packedData);
		return packedData;
	}

	@Override
	protected int onSuccess() {
		try {
			mOutput = NBSGsonInstrumentation.fromJson(new Gson(), mcsResponse, QueryUserGroupMessageV2Output.class);
			Logger.d(TAG, "parse json output" + mOutput);
		} catch (Exception e) {
			// If parsing throws, mOutput keeps its earlier value and the error goes into result; 0
			// is returned in both cases.
			result.mcsError = McsError.IllegalOutputParam;
			result.mcsDesc = "parse json error";
			Logger.e(TAG, "parse(), exception = " + e);
		}
		return 0;
	}
}
