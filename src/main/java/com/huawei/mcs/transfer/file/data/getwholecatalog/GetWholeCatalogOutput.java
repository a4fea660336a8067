/*
 * Reply to the whole-catalog request: an optional resultCode attribute and one optional root
 * CatalogNode.
 */
package com.huawei.mcs.transfer.file.data.getwholecatalog;

import com.huawei.mcs.transfer.file.data.CatalogNode;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class GetWholeCatalogOutput
{
	@Attribute(name = "resultCode", required = false)
	public int resultCode;

	@Element(name = "catalogNode", required = false)
	public CatalogNode catalogNode;

	/**
	 * The label reads GetWholeCataOutput, not the class name, so search logs for that text.
	 */
	@Override
	public String toString()
	{
		return "GetWholeCataOutput [resultCode=" + resultCode + ", catalogNode=" + catalogNode + "]";
	}

}
