/*
 * Maps the result element of the content listing reply. resultCode is an int, so it reads as 0
 * when the attribute is absent, and the body element stays null if it is missing.
 */
package com.huawei.mcs.cloud.safebox.bean;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "result", strict = false)
public class SafeBoxGetIndividualContentOutput {

	@Attribute(name = "resultCode", required = false)
	public int resultCode;
	
	@Element(name = "safeBoxGetIndividualContentRes", required = false)
	public SafeBoxGetIndividualContentRes safeBoxGetIndividualContentRes;

	@Override
	public String toString() {
		return "SafeBoxGetIndividualContentOutput [resultCode=" + resultCode + ", safeBoxGetIndividualContentRes="
				+ safeBoxGetIndividualContentRes + "]";
	}
	
}
