/*
 * Sends a linkId to the market platform path /marketPlat/api/urltransform.action and reads back a
 * code, a description and a url. The caller must set input before the request runs, because
 * getRequestBody throws an illegal-input error when it is null. On success the response text is
 * parsed with Gson into output. A parse failure marks the result with an illegal-output error,
 * leaves output unset and still returns 0.
 */
package com.chinamobile.mcloud.client.logic.scheme.urltransform;

import com.chinamobile.mcloud.client.utils.LogUtil;
import com.google.gson.Gson;
import com.huawei.mcs.custom.market.MarketRequest;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class UrlTransform extends MarketRequest {
	public UrlTransform(McsCallback callback) {
		super(null, callback);
	}

	public UrltransformInput input;

	public UrltransformOutput output;

	@Override
	protected String getRequestBody() throws McsException {
		if (input == null) {
	          throw new McsException(McsError.IllegalInputParam, "GetAdvert pack() input is null.", 0);
	      }
	      return input.pack();
	}

	@Override
	protected int onError() {
		return 0;
	}

	@Override
	protected int onSuccess() {
		try {
			output = NBSGsonInstrumentation.fromJson(new Gson(), mcsResponse, UrltransformOutput.class);
		} catch (Exception e) {
			this.result.mcsError = McsError.IllegalOutputParam;
			this.result.mcsDesc = "parse xml error";
			LogUtil.e("ShareToActivity", "ShareToActivity parse(), exception = " + e);
		}
		
		return 0;
	}

	@Override
	protected String getRequestUrl() throws McsException {
		return "/marketPlat/api/urltransform.action";
	}
	
}
