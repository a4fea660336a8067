/*
 * Body of a create-order response, carrying the optional resulting Order.
 */
package com.huawei.mcs.custom.membership.data;

import org.simpleframework.xml.Element;

public class CreateOrderResp{

	@Element(name="order", required=false)
	public Order order;
	
}
