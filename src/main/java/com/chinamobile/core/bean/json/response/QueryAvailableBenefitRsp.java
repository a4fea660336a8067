/*
 * Reply holding a string-to-string map of member benefits; its setter returns this, so calls can
 * be chained.
 */
package com.chinamobile.core.bean.json.response;

import java.util.Map;

public class QueryAvailableBenefitRsp extends BaseRsp{

	private Map<String,String> memberBenefitMap;

	public Map<String, String> getMemberBenefitMap() {
		return memberBenefitMap;
	}

	public QueryAvailableBenefitRsp setMemberBenefitMap(
			Map<String, String> memberBenefitMap) {
		this.memberBenefitMap = memberBenefitMap;
		return this;
	}
	
}
