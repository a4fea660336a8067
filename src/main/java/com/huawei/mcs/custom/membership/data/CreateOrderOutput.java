/*
 * Response wrapper holding the result code, its description and the createOrderResp body; each is
 * optional when parsed.
 */
package com.huawei.mcs.custom.membership.data;

import org.simpleframework.xml.Element;

public class CreateOrderOutput{

	
	@Element(name="createOrderResp", required=false)
	public CreateOrderResp createOrderResp;
	
	@Element(name="resultCode", required=false)
	public String resultCode;
	
	@Element(name="resultDesc",required=false)
	public String resultDesc;
	
}
