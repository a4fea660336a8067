/*
 * Response wrapper holding the result code, its description and the optional
 * queryFlowPreconditionResp body.
 */
package com.huawei.mcs.custom.membership.data;

import org.simpleframework.xml.Element;

public class FlowPreconditionOutput {

	@Element(name="queryFlowPreconditionResp", required=false)
	public QueryFlowPreconditionResp queryFlowPreconditionResp;
	
	@Element(name="resultCode", required=false)
	public String resultCode;
	
	@Element(name="resultDesc",required=false)
	public String resultDesc;
	
}
