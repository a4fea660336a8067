/*
 * Maps the result element of the safe-box login reply. Unlike resultCode, appLoginRspInfo is
 * required, so parsing fails when that element is missing.
 */
package com.huawei.mcs.cloud.safebox.bean;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "result", strict = false)
public class SafeBoxLoginOutput {

	@Attribute(name = "resultCode", required = false)
	public int resultCode;

	@Element(name = "appLoginRspInfo", required = true)
	public AppLoginRspInfo appLoginRspInfo;

}
