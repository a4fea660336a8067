/*
 * Discount information query: the caller assigns input, getRequestBody() packs it into the request
 * body, and onSuccess() builds a fresh QryDiscountInfoOutput from the response text each time it
 * runs.
 */
package com.chinamobile.mcloud.client.logic.adapter.http.payment.request;

import com.chinamobile.mcloud.client.logic.adapter.http.payment.PaymentRequest;
import com.chinamobile.mcloud.client.logic.adapter.http.payment.data.qrydiscountinfo.QryDiscountInfoOutput;
import com.chinamobile.mcloud.client.logic.adapter.http.payment.data.qrydiscountinfo.QryDiscountInfoReq;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;

import java.io.ByteArrayInputStream;

public class QryDiscountInfo extends PaymentRequest {

	private static final String TAG = QryDiscountInfo.class.getSimpleName();

	public QryDiscountInfoReq input;

	public QryDiscountInfoOutput output;

	public QryDiscountInfo(Object sender, McsCallback callback) {
		super(sender, callback);
	}

	@Override
	protected int onSuccess() {
		// Parsing errors of any type are caught here and reported through result as
		// IllegalOutputParam with "parse response xml error", after which super.onSuccess() still
		// decides the return value.
		try {
			output = new QryDiscountInfoOutput();
			output.parse(new ByteArrayInputStream(mcsResponse.getBytes()));
		} catch (Exception e) {
			result.mcsError = McsError.IllegalOutputParam;
			result.mcsDesc = "parse response xml error";
		}
		return super.onSuccess();
	}

	protected int onError() {
		return super.onError();
	}

	@Override
	protected String getRequestBody() throws McsException {
		// A null input fails with IllegalInputParam instead of sending an empty body.
		if (input == null) {
			throw new McsException(McsError.IllegalInputParam, "QryDiscountInfoReq is null", 0);
		}
		return input.pack();
	}
}
