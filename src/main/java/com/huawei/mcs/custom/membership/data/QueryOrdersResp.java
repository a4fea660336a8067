/*
 * Binds the list of orders, each <order> inside <orders> read as OrderNormal, plus queryCount,
 * which is 0 when absent.
 */
package com.huawei.mcs.custom.membership.data;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

public class QueryOrdersResp {

	@ElementList(entry="order",name="orders",required=false)
	public List<OrderNormal> orders;
	
	@Element(name = "queryCount", required = false)
	public long queryCount;
}
