/*
 * Disk-service subscription query: getRequestBody() packs the assigned QrySubDiskSvcReq, and
 * onSuccess() parses the response text into a new QrySubDiskSvcOutput before returning the base
 * class's result.
 */
package com.chinamobile.mcloud.client.logic.adapter.http.payment.request;

import com.chinamobile.mcloud.client.logic.adapter.http.payment.PaymentRequest;
import com.chinamobile.mcloud.client.logic.adapter.http.payment.data.qrysubdisksvc.QrySubDiskSvcOutput;
import com.chinamobile.mcloud.client.logic.adapter.http.payment.data.qrysubdisksvc.QrySubDiskSvcReq;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;

import java.io.ByteArrayInputStream;

public class QrySubDiskSvc extends PaymentRequest {

	private static final String TAG = QrySubDiskSvc.class.getSimpleName();

	public QrySubDiskSvcReq input;

	public QrySubDiskSvcOutput output;

	public QrySubDiskSvc(Object sender, McsCallback callback) {
		super(sender, callback);
	}

	@Override
	protected int onSuccess() {
		// Exceptions from parsing are turned into an IllegalOutputParam entry in result rather
		// than thrown, so callers must check result as well as output.
		try {
			output = new QrySubDiskSvcOutput();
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
		// input has to be assigned before the body is requested; a null input raises
		// IllegalInputParam.
		if (input == null) {
			throw new McsException(McsError.IllegalInputParam, "QrySubDiskSvcReq is null", 0);
		}
		return input.pack();
	}
}
