/*
 * Queries the detail of one cloud change subtask. getRequestBody packs input to JSON and logs it,
 * and the request URL appends the endpoint path to the shared ISBO prefix. onSuccess parses the
 * reply into output. A parse failure is not thrown: it is recorded on result as IllegalOutputParam
 * and 0 is still returned, so callers must check result before reading output.
 */
package com.chinamobile.mcloud.client.cloudmigrate.logic.syncPolling;

import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.cloud.IsboRequest;
import com.huawei.mcs.transfer.api.patch.HttpClient;
import com.huawei.mcs.transfer.base.McsClient;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.GsonParser;

public class QryCloudChangDetailTask extends IsboRequest {
	private static final String TAG = "QryCloudChangDetailTask";
	public QryCloudChangDetailTaskReq input;
	public QryCloudChangDetailTaskRsp output;

	public QryCloudChangDetailTask(Object sourceRef, McsCallback callback) {
		super(sourceRef, callback);
	}

	@Override
	protected String getRequestUrl() throws McsException {
		return ISBORequestURLPrefix + "/openApi/qryCloudChangTaskDetail";
	}

	@Override
	protected String getRequestBody() throws McsException {
		String packedData = input.pack();
		LogUtil.i(TAG, "input.pack, packedData = " + packedData);
		return packedData;
	}

	@Override
	protected int onSuccess() {
		try {
			this.output = new GsonParser().parseJson(mcsResponse, QryCloudChangDetailTaskRsp.class);
			LogUtil.i(TAG, "mcsResponse：" + mcsResponse);
			LogUtil.i(TAG, "parse json output" + output);
		} catch (Exception e) {
			result.mcsError = McsError.IllegalOutputParam;
			result.mcsDesc = "parse json error";
			LogUtil.e(TAG, "parse(), exception = " + e);
		}
		return 0;
	}

	@Override
	protected HttpClient getHttpClient() throws McsException {
		// Uses the HTTPS client only when the use_https_hicloud_file config entry exists and is
		// true, and a missing entry falls back to the plain client. The value is cast to Boolean,
		// so it must be stored as one.
		if (McsConfig.getObject("use_https_hicloud_file") != null && (Boolean) McsConfig.getObject("use_https_hicloud_file"))
			return McsClient.getOseHttpsClient();
		else
			return McsClient.getOseClient();
	}

}
