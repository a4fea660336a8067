/*
 * Binds the base SIM-sign request to SIMSignLoginReq input and SIMSignLoginResp output.
 * getSubClass tells onSuccess which class to parse the reply into.
 */
package com.huawei.mcs.cloud.simsign.request;

import com.huawei.mcs.cloud.simsign.AbsSIMSignRequest;
import com.huawei.mcs.cloud.simsign.bean.SIMSignLoginReq;
import com.huawei.mcs.cloud.simsign.bean.SIMSignLoginResp;
import com.huawei.mcs.transfer.base.request.McsCallback;

public class ApplySIMSignLogin extends AbsSIMSignRequest<SIMSignLoginReq, SIMSignLoginResp> {
	public ApplySIMSignLogin(Object caller, McsCallback requestCallback) {
		super(caller, requestCallback);
	}

	@Override
	protected Class<SIMSignLoginResp> getSubClass() {
		return SIMSignLoginResp.class;
	}
}
