/*
 * Response to a query for archive attributes: the BaseOseOutput fields plus the optional
 * queryDecompressAttrRes, which stays null when absent.
 */
package com.chinamobile.mcloud.mcsapi.ose.idecompression;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class QueryDecompressAttrOutput extends BaseOseOutput{
	@Element(name = "queryDecompressAttrRes", required = false)
	public QueryDecompressAttrRes queryDecompressAttrRes;

	@Override
	public String toString() {
		// The nested part comes from QueryDecompressAttrRes.toString.
		return "QueryDecompressAttrOutput [resultCode=" + resultCode + ", queryDecompressAttrRes="
				+ queryDecompressAttrRes + "]";
	}
	
}
