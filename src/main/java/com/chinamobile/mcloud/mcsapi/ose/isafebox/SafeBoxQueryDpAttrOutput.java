/*
 * Response wrapper for the archive attribute query, on top of the base output fields.
 */
package com.chinamobile.mcloud.mcsapi.ose.isafebox;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class SafeBoxQueryDpAttrOutput extends BaseOseOutput {

	/**
	 * Null if the response has no safeBoxQueryDpAttrRes element, so check it before reading the
	 * flags.
	 */
	@Element(required = false, name = "safeBoxQueryDpAttrRes")
	public SafeBoxQueryDpAttrRes safeBoxQueryDpAttrRes;

	@Override
	public String toString() {
		return "SafeBoxQueryDpAttrOutput [resultCode=" + resultCode + ", safeBoxQueryDpAttrRes=" + safeBoxQueryDpAttrRes
				+ "]";
	}

}
