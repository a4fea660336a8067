/*
 * Response wrapper holding the result code, its description and the optional queryGotoneRes body.
 */
package com.huawei.mcs.custom.membership.data;

import org.simpleframework.xml.Element;

public class GotoneOutput{
	
	@Element(name="queryGotoneRes", required=false)
	public QueryGotoneRes queryGotoneRes;
	
	@Element(name="resultCode", required=false)
	public String resultCode;
	
	@Element(name="resultDesc", required=false)
	public String resultDesc;
}
