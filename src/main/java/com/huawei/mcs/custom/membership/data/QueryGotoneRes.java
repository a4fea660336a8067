/*
 * Binds a reply with bizCode and bizDes strings and a nested gotoneInfo element parsed as
 * GotoneInfo; any absent element stays null.
 */
package com.huawei.mcs.custom.membership.data;

import org.simpleframework.xml.Element;

public class QueryGotoneRes  {
	@Element(name = "bizCode", required = false)
	public String bizCode;
	
	@Element(name = "bizDes", required = false)
    public String bizDes;
    
	@Element(name = "gotoneInfo", required = false)
    public GotoneInfo gotoneInfo;
}
