/*
 * Base class for share requests. It chooses the OSE HTTP client from a config flag and gives
 * default success and error hooks that return 0.
 */
package com.huawei.mcs.cloud.share;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.transfer.OseRequest;
import com.huawei.mcs.transfer.api.patch.HttpClient;
import com.huawei.mcs.transfer.base.McsClient;
import com.huawei.mcs.transfer.base.request.McsCallback;

public abstract class ShareRequest extends OseRequest {

	public ShareRequest(Object ctx, McsCallback callback) {
		super(ctx, callback);
	}
   
	@Override
	protected HttpClient getHttpClient() {
		// HTTPS is used only when the config entry exists and is Boolean true; a missing or false
		// entry falls back to the plain OSE client.
		if(McsConfig.getObject("use_https_hicloud_share") != null
				&& (Boolean) McsConfig.getObject("use_https_hicloud_share")) {
			return McsClient.getOseHttpsClient();
		} else {
			return McsClient.getOseClient();
		}
	}

	/**
	 * Subclasses override this when they need to read the response.
	 */
	@Override
	protected int onSuccess() {
		return 0;
	}

	@Override
	protected int onError() {
		return 0;
	}
}
