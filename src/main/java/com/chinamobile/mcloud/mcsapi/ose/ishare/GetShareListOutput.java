/*
 * Reads the reply to a share list query: a resultCode attribute on the root plus an optional
 * getShareListRsp body.
 */
package com.chinamobile.mcloud.mcsapi.ose.ishare;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class GetShareListOutput {
	/**
	 * Taken from an attribute of the root element; it reads as 0 when missing.
	 */
	@Attribute(name="resultCode", required=false)
	public int resultCode;
	
	@Element(name="getShareListRsp", required=false)
	public GetShareListRsp getShareListRsp;

	@Override
	public String toString() {
		return "GetShareListOutput [resultCode=" + resultCode + ", getShareListRsp=" + getShareListRsp + "]";
	}
	
	
}
