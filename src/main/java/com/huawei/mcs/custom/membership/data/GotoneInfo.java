/*
 * Parse target for gotone status: prompt and active flags as strings, order and product IDs, an
 * int isFreeFlow that reads 0 when absent, and an extInfo map.
 */
package com.huawei.mcs.custom.membership.data;

import java.util.Map;

import org.simpleframework.xml.Element;

public class GotoneInfo{
	
	@Element(name="isPrompt", required=false)
	public String isPrompt;
	
	@Element(name="isActive", required=false)
	public String isActive;
	
	@Element(name="orderID", required=false)
	public String orderID;
	
	@Element(name="productID", required=false)
	public String productID;
	
	@Element(name="isFreeFlow", required=false)
	public int isFreeFlow;
	
	@Element(name="extInfo",required=false)
	public Map<String, String> extInfo;
}
