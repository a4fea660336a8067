/*
 * Inner element of the app password check, holding the owner number and security info.
 */
package com.chinamobile.mcloud.mcsapi.ose.isafebox;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false, name = "safeBoxVerAppPwdReq")
public class SafeBoxVerAppPwdReq {

	/**
	 * Both elements are required, so each must be non-null when written and present when read.
	 */
	@Element(required = true, name = "ownerMSISDN")
	public String ownerMSISDN;

	@Element(required = true, name = "secinfo")
	public String secinfo;

}
