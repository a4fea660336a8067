/*
 * Binds the base SIM-sign request to SIMSignLoginResultReq input and SIMSignLoginResultResp
 * output. onSuccess parses the reply into the class getSubClass returns.
 */
package com.huawei.mcs.cloud.simsign.request;

import com.huawei.mcs.cloud.simsign.AbsSIMSignRequest;
import com.huawei.mcs.cloud.simsign.bean.SIMSignLoginResultReq;
import com.huawei.mcs.cloud.simsign.bean.SIMSignLoginResultResp;
import com.huawei.mcs.transfer.base.request.McsCallback;

public class QuerySIMSignLoginResult extends AbsSIMSignRequest<SIMSignLoginResultReq, SIMSignLoginResultResp> {
	public QuerySIMSignLoginResult(Object caller, McsCallback requestCallback) {
		super(caller, requestCallback);
	}

	@Override
	protected Class<SIMSignLoginResultResp> getSubClass() {
		return SIMSignLoginResultResp.class;
	}
}
