/*
 * Product purchase request: getRequestBody() sends the packed BuyProductReq, and onSuccess() turns
 * the response text into a BuyProductOutput before handing control back to the base class.
 */
package com.chinamobile.mcloud.client.logic.adapter.http.payment.request;

import com.chinamobile.mcloud.client.logic.adapter.http.payment.PaymentRequest;
import com.chinamobile.mcloud.client.logic.adapter.http.payment.data.buyproduct.BuyProductOutput;
import com.chinamobile.mcloud.client.logic.adapter.http.payment.data.buyproduct.BuyProductReq;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;

import java.io.ByteArrayInputStream;

public class BuyProduct extends PaymentRequest {

	public BuyProductReq input;

	public BuyProductOutput output;

	public BuyProduct(Object sender, McsCallback callback) {
		super(sender, callback);
	}

	/**
	 * Any parse failure is recorded in result as IllegalOutputParam, yet super.onSuccess() still
	 * runs, so output may hold partly parsed data.
	 */
	protected int onSuccess() {
		try {
			output = new BuyProductOutput();
			output.parse(new ByteArrayInputStream(mcsResponse.getBytes()));
		} catch (Exception e) {
			result.mcsError = McsError.IllegalOutputParam;
			result.mcsDesc = "parse response xml error";
		}
		return super.onSuccess();
	}

	@Override
	protected String getRequestBody() throws McsException {
		// input must be set before the request builds its body.
		if (input == null) {
			throw new McsException(McsError.IllegalInputParam, "BuyProductReq is null", 0);
		}
		return input.pack();
	}
}
