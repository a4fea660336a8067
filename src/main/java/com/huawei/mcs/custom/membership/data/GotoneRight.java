/*
 * One right entry: name and status must be present when parsing, failDesc is optional, and strict
 * false lets unknown elements through.
 */
package com.huawei.mcs.custom.membership.data;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "gotoneRight", strict = false)
public class GotoneRight {

	@Element(name="name")
	public String			name;

	@Element(name="status")
	public String			status;
	
	@Element(name="failDesc",required=false )
	public String			failDesc;
	
}
