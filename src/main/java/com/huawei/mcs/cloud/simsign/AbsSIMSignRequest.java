/*
 * Shared base for the SIM-sign requests, all sent to one fixed URL. A subclass names its response
 * class through getSubClass, and the caller must call setInput before the request runs.
 * getRequestBody turns that input into the body with pack. onSuccess parses the XML reply into
 * output. A parse failure is recorded on result and is not thrown, and both callbacks return 0.
 */
package com.huawei.mcs.cloud.simsign;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.transfer.OseRequest;
import com.huawei.mcs.transfer.api.patch.HttpClient;
import com.huawei.mcs.transfer.base.McsClient;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

public abstract class AbsSIMSignRequest<I extends McsInput, O> extends OseRequest {
	private static final String TAG = "AbsSIMSignRequest";
	private static final String REQUEST_URL = "richlifeApp/devapp/saes_sim.ISim";
	
	protected I input;
	public O output;

	public AbsSIMSignRequest(Object caller, McsCallback requestCallback) {
		super(caller, requestCallback);
	}
	
	@Override
	protected HttpClient getHttpClient() throws McsException {
		// HTTPS is used only when the key exists and holds true. The null check keeps a missing
		// key from failing when the cast value is unboxed.
		if (McsConfig.getObject("use_https_hicloud_file") != null) {
			if ((Boolean) McsConfig.getObject("use_https_hicloud_file")) {
				return McsClient.getOseHttpsClient();
			}
		}
		return McsClient.getOseClient();
	}
	
	protected abstract Class<O> getSubClass();

	@Override
	protected String getRequestBody() throws McsException {
		if (null == this.input) {
			throw new McsException(McsError.IllegalInputParam, "input is null.", 0);
		}
		try {
			// Any McsException from pack is swallowed here only for logging; the call below runs
			// pack again and lets it throw.
			Logger.i(TAG, "request body:"+this.input.pack());
		} catch (McsException e) {
			e.printStackTrace();
		}
		return this.input.pack();
	}

	@Override
	protected String getRequestUrl() throws McsException {
		return REQUEST_URL;
	}
	

	@Override
	protected int onError() {
		try {
			Logger.i(TAG, "onerror result:"+this.mcsResponse);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	@Override
	protected int onSuccess() {
		try {			
			// If parsing throws, output keeps its earlier value and result carries
			// IllegalOutputParam with a fixed description.
			this.output = new XmlParser().parseXmlString(getSubClass(), this.mcsResponse);
			Logger.i("Request", "result:"+this.mcsResponse);
			Logger.i(TAG, "onsuccess result:"+this.mcsResponse);
		} catch (Exception e) {
			this.result.mcsError = McsError.IllegalOutputParam;
			this.result.mcsDesc = "Parsing xml failed";
			Logger.i(TAG, "onsuccess exception:"+this.mcsResponse);
		}
		return 0;
	}
	
	public void setInput(I input) {
		this.input = input;
	}


}
