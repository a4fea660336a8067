/*
 * Simple XML mapping of a delete reply with root result. The child is matched by the capitalised
 * element name SafeBoxDelCatalogContentExtRes.
 */
package com.huawei.mcs.cloud.safebox.bean;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "result", strict = false)
public class SafeBoxDelCatalogContentExtOutput {
	
	/**
	 * As an int, this stays 0 when the attribute is absent.
	 */
	@Attribute(required = false)
    public int resultCode;

	@Element(name = "SafeBoxDelCatalogContentExtRes", required = false)
	public SafeBoxDelCatalogContentExtRes safeBoxDelCatalogContentExtRes;
}
