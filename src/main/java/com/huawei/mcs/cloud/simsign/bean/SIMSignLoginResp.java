/*
 * Top-level reply to a sign application; applySignRes must be present for parsing to succeed.
 */
package com.huawei.mcs.cloud.simsign.bean;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class SIMSignLoginResp {
    @Attribute(name = "resultCode", required = false)
    public String resultCode;

    @Element(name = "applySignRes", required = true)
    public SIMSignLoginData applySignRes;
    
	/**
	 * Reports only the resultCode attribute, not the nested applySignRes fields.
	 */
	@Override
	public String toString() {
		return "SIMSignLoginResp [resultCode=" + resultCode + "]";
	}
}
