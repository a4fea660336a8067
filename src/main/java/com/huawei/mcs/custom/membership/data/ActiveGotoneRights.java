/*
 * Simple XML parse target for one active-rights record: account, status, start and end times,
 * order, product and subscription IDs, and an extInfo map. Every element is optional, so absent
 * fields stay null, and status stays 0.
 */
package com.huawei.mcs.custom.membership.data;

import java.util.Map;

import org.simpleframework.xml.Element;

public class ActiveGotoneRights{

	@Element(name="account", required=false)
	public String account;
	
	@Element(name="status",required=false)
	public int status;
	
	@Element(name="startTime", required=false)
	public String startTime;
	
	@Element(name="endTime", required=false)
	public String endTime;
	
	@Element(name="orderID", required=false)
	public String orderID;
	
	@Element(name="productID", required=false)
	public String productID;
	
	@Element(name="productName", required=false)
	public String productName;
	
	@Element(name="extInfo",required=false)
	public Map<String, String> extInfo;

	@Element(name="subscriptionID", required=false)
	public String subscriptionID;
}
