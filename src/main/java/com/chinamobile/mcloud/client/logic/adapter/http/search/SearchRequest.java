/*
 * Abstract base for search requests: subclasses supply the request body and response handling,
 * while this class sends every request through the HTTPS client from McsClient to one fixed
 * relative endpoint path and keeps the inherited request headers unchanged.
 */
package com.chinamobile.mcloud.client.logic.adapter.http.search;

import com.huawei.mcs.transfer.OseRequest;
import com.huawei.mcs.transfer.api.patch.HttpClient;
import com.huawei.mcs.transfer.base.McsClient;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;

public abstract class SearchRequest extends OseRequest {

	public SearchRequest(Object token, McsCallback callback) {
		super(token, callback);
	}

	@Override
	protected HttpClient getHttpClient() throws McsException {
		return McsClient.getOseHttpsClient();
	}

	@Override
	protected void setRequestHead() throws McsException {
		super.setRequestHead();
	}

	@Override
	protected String getRequestUrl() throws McsException {
		return "/richlifeApp/devapp/bmsuite.ICharge";
	}
}
