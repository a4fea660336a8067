/*
 * Holds the parsed reply to the safe-box extraction request; strict = false makes the Simple XML
 * parser skip elements and attributes that are not mapped here.
 */
package com.huawei.mcs.cloud.safebox.bean;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class SafeBoxDlDecompressionFileOutput {

	/**
	 * Kept as a String, so it is null when the attribute is absent.
	 */
	@Attribute(name = "resultCode", required = false)
	public String resultCode;
	
	@Element(name = "safeBoxDlDecompressionFileRes", required = false)
	public SafeBoxDlDecompressionFileRes safeBoxDlDecompressionFileRes;
	

	@Override
	public String toString() {
		return "SafeBoxDlDecompressionFileOutput [resultCode=" + resultCode + ", safeBoxDlDecompressionFileRes="
				+ safeBoxDlDecompressionFileRes + "]";
	}
	
}
