/*
 * Result of a create-catalog call, filled by Simple XML with unknown content skipped; a missing
 * catalogInfo element leaves the field null.
 */
package com.huawei.mcs.transfer.file.data.createcatalogext;

import com.chinamobile.mcloud.mcsapi.ose.common.CatalogInfo;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class CreatCatalogOutput {
    @Element(name = "catalogInfo", required = false)
    public CatalogInfo catalogInfo;

	/**
	 * When the resultCode attribute is missing, the int keeps its default of 0.
	 */
	@Attribute(name = "resultCode",required = false)
	public int resultCode;

	@Override
	public String toString() {
		return "CreatCatalogOutput [resultCode=" + resultCode + ", " +
				"CatalogInfo=" +catalogInfo+"]";
	}

}
