/*
 * Reads resultCode as an attribute of the reply's root element, 0 when absent, beside a
 * getPubAccRspList body holding the matching accounts.
 */
package com.chinamobile.mcloud.mcsapi.ose.ipubacc;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class GetPubAccOutput {
	
	@Element(name = "getPubAccRspList", required = false)
	public GetPubAccRspList getPubAccRspList;
	
	@Attribute(name = "resultCode", required = false)
	public int resultCode;

	@Override
	public String toString() {
		return "GetPubAccOutput [GetPubAccRspList=" + getPubAccRspList + "]";
	}
	
	
	
}
