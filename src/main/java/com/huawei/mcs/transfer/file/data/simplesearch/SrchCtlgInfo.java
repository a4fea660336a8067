/*
 * One catalog hit of a simple search, pairing the CatalogInfo read from catalogInfo with its
 * ShareInfo. Either is null when its element is missing from the srchCtlgInfo entry.
 */
package com.huawei.mcs.transfer.file.data.simplesearch;

import com.chinamobile.mcloud.mcsapi.ose.common.CatalogInfo;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="srchCtlgInfo", strict = false)
public class SrchCtlgInfo 
{
	@Element(name="catalogInfo", required=false)
	public CatalogInfo catalogInfo;
	
	@Element(name="shareInfo", required=false)
	public ShareInfo shareInfo;

	@Override
	public String toString() 
	{
		return "SrchCtlgInfo [catalogInfo=" + catalogInfo + ", shareInfo=" + shareInfo + "]";
	}
}
