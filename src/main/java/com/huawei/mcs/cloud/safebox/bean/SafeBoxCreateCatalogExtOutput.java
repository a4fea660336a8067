/*
 * Simple XML mapping of a create-folder reply with root result: a numeric resultCode attribute and
 * the created folder's CatalogInfo, both optional.
 */
package com.huawei.mcs.cloud.safebox.bean;

import com.chinamobile.mcloud.mcsapi.ose.common.CatalogInfo;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "result", strict = false)

public class SafeBoxCreateCatalogExtOutput {
	/**
	 * As an int, this stays 0 when the attribute is absent.
	 */
	@Attribute(required = false)
    public int resultCode;
	
	@Element(required = false)
    public CatalogInfo catalogInfo;

	@Override
	public String toString() {
		return "SafeBoxCreateCatalogExtOutput [resultCode=" + resultCode + ", CatalogInfo=" + catalogInfo + "]";
	}

}
