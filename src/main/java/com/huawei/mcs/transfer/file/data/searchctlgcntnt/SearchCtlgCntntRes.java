/*
 * Parsed reply of the catalog-content search. resultCode is read from an attribute and stays 0
 * when absent, and the searchCtlgCntntRes element fills result.
 */
package com.huawei.mcs.transfer.file.data.searchctlgcntnt;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class SearchCtlgCntntRes {
	@Attribute(name = "resultCode", required = false)
	public int resultCode;
	@Element(name = "searchCtlgCntntRes", required = false)
	public SearchCtlgCntntResult result;
	
	@Override
	public String toString() {
		return "SearchCtlgCntntRes [resultCode=" + resultCode + ", result=" + result + "]";
	}
}
