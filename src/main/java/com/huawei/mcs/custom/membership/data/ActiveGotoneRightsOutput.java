/*
 * Top-level response wrapper holding the result code, its description and the optional
 * activeGotoneRightsRes body; each is optional during parsing.
 */
package com.huawei.mcs.custom.membership.data;

import org.simpleframework.xml.Element;

public class ActiveGotoneRightsOutput{

	@Element(name="activeGotoneRightsRes", required=false)
	public ActiveGotoneRightsRes activeGotoneRightsRes;
	
	@Element(name="resultCode", required=false)
	public String resultCode;
	
	@Element(name="resultDesc", required=false)
	public String resultDesc;
}
