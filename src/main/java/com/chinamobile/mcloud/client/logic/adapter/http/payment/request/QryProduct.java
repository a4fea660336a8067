/*
 * Product query request: getRequestBody() packs the assigned QryProductReq, and onSuccess() parses
 * the response into a QryProductOutput, then returns the base class's success code.
 */
package com.chinamobile.mcloud.client.logic.adapter.http.payment.request;

import com.chinamobile.mcloud.client.logic.adapter.http.payment.PaymentRequest;
import com.chinamobile.mcloud.client.logic.adapter.http.payment.data.qryproduct.QryProductOutput;
import com.chinamobile.mcloud.client.logic.adapter.http.payment.data.qryproduct.QryProductReq;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;

import java.io.ByteArrayInputStream;

public class QryProduct extends PaymentRequest {

	private static final String TAG = QryProduct.class.getSimpleName();

	public QryProductReq input;

	public QryProductOutput output;

	public QryProduct(Object sender, McsCallback callback) {
		super(sender, callback);
	}

	@Override
	protected int onSuccess() {
		// output is replaced on every call; a parse exception leaves it partly filled and sets
		// result.mcsError to IllegalOutputParam without skipping super.onSuccess().
		try {
			output = new QryProductOutput();
			output.parse(new ByteArrayInputStream(mcsResponse.getBytes()));
		} catch (Exception e) {
			result.mcsError = McsError.IllegalOutputParam;
			result.mcsDesc = "parse response xml error";
		}
		return super.onSuccess();
	}

	/**
	 * Only delegates to the base error handling.
	 */
	protected int onError() {
		return super.onError();
	}

	@Override
	protected String getRequestBody() throws McsException {
		// A missing input raises IllegalInputParam before any body is built.
		if (input == null) {
			throw new McsException(McsError.IllegalInputParam, "QryProductReq is null", 0);
		}
		return input.pack();
	}
}
