/*
 * Verification SMS request: getRequestBody() packs the assigned GetVerifySmsReq, and onSuccess()
 * parses the response text into a GetVerifySmsOutput before deferring to the base class.
 */
package com.chinamobile.mcloud.client.logic.adapter.http.payment.request;

import com.chinamobile.mcloud.client.logic.adapter.http.payment.PaymentRequest;
import com.chinamobile.mcloud.client.logic.adapter.http.payment.data.getverifysms.GetVerifySmsOutput;
import com.chinamobile.mcloud.client.logic.adapter.http.payment.data.getverifysms.GetVerifySmsReq;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;

import java.io.ByteArrayInputStream;

public class GetVerifySms extends PaymentRequest {

	public GetVerifySmsReq input;
	
	public GetVerifySmsOutput output;
	
	public GetVerifySms(Object sender, McsCallback callback) {
		super(sender, callback);
	}

	@Override
	protected int onSuccess() {
		// A parse exception does not abort success handling; it only marks result with
		// IllegalOutputParam and a description, and output keeps whatever was parsed.
		try {
			output= new GetVerifySmsOutput();
			output.parse(new ByteArrayInputStream(mcsResponse.getBytes()));
		} catch (Exception e) {
			result.mcsError = McsError.IllegalOutputParam;
			result.mcsDesc = "parse response xml error";
		}
		return super.onSuccess();
	}

	/**
	 * Adds nothing to the base error handling; this path does not fill output.
	 */
	protected int onError(){
		return super.onError();
	}
	
	@Override
	protected String getRequestBody() throws McsException {
		if (input == null) {
			throw new McsException(McsError.IllegalInputParam, "GetVerifySmsReq is null", 0);
		}
		return input.pack();
	}
}
