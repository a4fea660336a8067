/*
 * Binds the base SIM-sign request to SIMSignAbilityReq input and SIMSignAbilityResp output.
 * getSubClass is the class onSuccess hands to the XML parser.
 */
package com.huawei.mcs.cloud.simsign.request;

import com.huawei.mcs.cloud.simsign.AbsSIMSignRequest;
import com.huawei.mcs.cloud.simsign.bean.SIMSignAbilityReq;
import com.huawei.mcs.cloud.simsign.bean.SIMSignAbilityResp;
import com.huawei.mcs.transfer.base.request.McsCallback;

public class GetSIMSignAbility extends AbsSIMSignRequest<SIMSignAbilityReq, SIMSignAbilityResp> {
	public GetSIMSignAbility(Object caller, McsCallback requestCallback) {
		super(caller, requestCallback);
	}

	@Override
	protected Class<SIMSignAbilityResp> getSubClass() {
		return SIMSignAbilityResp.class;
	}
}
