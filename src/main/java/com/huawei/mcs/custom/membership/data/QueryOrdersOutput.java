/*
 * Binds the query-orders reply: a result code, a description, and an optional queryOrdersResp body
 * holding the matched orders.
 */
package com.huawei.mcs.custom.membership.data;

import org.simpleframework.xml.Element;

public class QueryOrdersOutput {

	@Element(name = "resultCode", required = false)
	public String resultCode;

	@Element(name = "resultDesc", required = false)
	public String resultDesc;

	@Element(name = "queryOrdersResp", required = false)
	public QueryOrdersResp queryOrdersResp;

}
