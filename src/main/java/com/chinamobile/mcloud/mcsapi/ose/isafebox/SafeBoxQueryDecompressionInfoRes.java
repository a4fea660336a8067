/*
 * Parsed body of the decompression info query: total record count, extraction path and the list of
 * entries.
 */
package com.chinamobile.mcloud.mcsapi.ose.isafebox;

import com.chinamobile.mcloud.mcsapi.ose.idecompression.DecompressionInfoList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * SafeBoxQueryDecompressionInfo Res
 * 
 */
@Root(strict = false,name="safeBoxQueryDecompressionInfoRes")
public class SafeBoxQueryDecompressionInfoRes {
	/**
	 * Stays 0 when totalNum is missing, so a zero cannot tell an empty result from an absent
	 * field.
	 */
	@Element(name="totalNum",required=false)
	public int totalNum;
	
	@Element(name="decompressionPath",required=false)
	public String decompressionPath;
	
	/**
	 * Null when the response carries no decompressionInfoList element.
	 */
	@Element(name="decompressionInfoList",required=false)
	public DecompressionInfoList decompressionInfoList;

	@Override
	public String toString() {
		return "SafeBoxQueryDecompressionInfoRes [totalNum=" + totalNum + ", "
				+ "decompressionPath=" + decompressionPath + ", "
				+ "decompressionInfoList=" + decompressionInfoList + "]";
	}
	
}
