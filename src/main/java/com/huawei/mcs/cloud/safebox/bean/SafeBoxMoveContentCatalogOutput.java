/*
 * Maps the result element of the move reply. It pairs the int resultCode attribute, which reads as
 * 0 when absent, with the optional safeBoxMoveContentCatalogRes body, which stays null if missing.
 */
package com.huawei.mcs.cloud.safebox.bean;

import com.huawei.mcs.transfer.file.data.moveContentCatalog.SafeBoxMoveContentCatalogRes;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "result", strict = false)
public class SafeBoxMoveContentCatalogOutput {

	@Attribute(name = "resultCode", required = false)
	public int resultCode;
	
	@Element(name = "safeBoxMoveContentCatalogRes", required = false)
	public SafeBoxMoveContentCatalogRes safeBoxMoveContentCatalogRes;

	@Override
	public String toString() {
		return "SafeBoxMoveContentCatalogOutput [resultCode=" + resultCode + ", safeBoxMoveContentCatalogRes="
				+ safeBoxMoveContentCatalogRes + "]";
	}
	
}
