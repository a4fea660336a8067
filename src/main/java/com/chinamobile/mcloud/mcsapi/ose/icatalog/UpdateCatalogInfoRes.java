/*
 * Response to the catalog update: the inherited resultCode plus the optional updateCatalogInfoRes
 * element, parsed into UpdateCatalogInfoResult.
 */
package com.chinamobile.mcloud.mcsapi.ose.icatalog;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 
 * 修改目录信息应答
 * 
 *
 */
@Root(strict = false)
public class UpdateCatalogInfoRes extends BaseOseOutput {

	/**
	 * Stays null when the response omits updateCatalogInfoRes, so check it before reading dirEtag
	 * or catalogName.
	 */
	@Element(name="updateCatalogInfoRes", required = false)
	public UpdateCatalogInfoResult result;
	
	@Override
	public String toString() {
		return "UpdateCatalogInfoRes [resultCode=" + resultCode + ", result="
				+ result + "]";
	}

}
