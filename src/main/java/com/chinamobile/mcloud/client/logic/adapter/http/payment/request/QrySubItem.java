/*
 * Subscribed-item query request: getRequestBody() packs the assigned QrySubItemReq, onSuccess()
 * parses the response into a QrySubItemOutput, and getRequestUrl() fixes the endpoint path.
 */
package com.chinamobile.mcloud.client.logic.adapter.http.payment.request;

import com.chinamobile.mcloud.client.logic.adapter.http.payment.PaymentRequest;
import com.chinamobile.mcloud.client.logic.adapter.http.payment.data.qrysubitem.QrySubItemOutput;
import com.chinamobile.mcloud.client.logic.adapter.http.payment.data.qrysubitem.QrySubItemReq;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;

import java.io.ByteArrayInputStream;

public class QrySubItem extends PaymentRequest {

	private static final String TAG = QrySubItem.class.getSimpleName();

	public QrySubItemReq input;

	public QrySubItemOutput output;

	public QrySubItem(Object sender, McsCallback callback) {
		super(sender, callback);
	}

	@Override
	protected int onSuccess() {
		// A parse exception only sets result to IllegalOutputParam with a description;
		// super.onSuccess() still runs with whatever output holds.
		try {
			output = new QrySubItemOutput();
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
		// Without input, packing cannot run, so IllegalInputParam is thrown; packing itself also
		// throws when the account is empty.
		if (input == null) {
			throw new McsException(McsError.IllegalInputParam, "QrySubItemReq is null", 0);
		}
		return input.pack();
	}
	@Override
	protected String getRequestUrl() throws McsException {
		return "/richlifeApp/devapp/saes_share.ICharge";
	}

}
