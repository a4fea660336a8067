/*
 * Posts one user-behaviour record to the uploadLogContent endpoint: the packed input is the body
 * and the JSON reply is parsed into output.
 */
package com.chinamobile.mcloud.client.logic.mission.uploadLogContent;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.google.gson.Gson;
import com.huawei.mcs.cloud.IsboRequest;
import com.huawei.mcs.transfer.api.patch.HttpClient;
import com.huawei.mcs.transfer.base.McsClient;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;

/**
 * 上传自定义用户行为类型
 */
public class UploadLogContent extends IsboRequest {
	UploadLogContentInput input;
	UploadLogContentOutput output;

	public UploadLogContent(Object base, McsCallback notify) {
		super(base, notify);
	}
	
	@Override
	protected int onSuccess() {
	    try {
	        // A parse failure is recorded in result rather than thrown, and 0 is returned either
	        // way.
	        output = new Gson().fromJson(mcsResponse, UploadLogContentOutput.class);
	    } catch (Exception isbo) {
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse json error";
	    }
	    return 0;
	}

	@Override
	protected String getRequestUrl() throws McsException {
		return ISBORequestURLPrefix + "/openApi/uploadLogContent";
	}

	@Override
	protected String getRequestBody() throws McsException {

		// input must already be set; UploadLogContentOperator.doRequest assigns it before calling
		// send().
		return input.pack();
	}

    @Override
    protected HttpClient getHttpClient() throws McsException {
        // The null check guards the Boolean unboxing; only a present, true flag picks the HTTPS
        // client.
        if (McsConfig.getObject("use_https_hicloud_file") != null && (Boolean)McsConfig.getObject("use_https_hicloud_file")) {
            return McsClient.getOseHttpsClient();
        }
        return McsClient.getOseClient();
    }
}
