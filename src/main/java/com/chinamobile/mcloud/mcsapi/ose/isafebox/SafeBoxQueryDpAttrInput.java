/*
 * Request for the archive attributes of one safe-box file; owner number and file ID are nested
 * inside a safeBoxQueryDpAttrReq element under the safeBoxQueryDpAttr root.
 */
package com.chinamobile.mcloud.mcsapi.ose.isafebox;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * 
 * 安全保险箱
 * 
 */
@Root(strict = false, name = "safeBoxQueryDpAttr")
public class SafeBoxQueryDpAttrInput {
	@Path("safeBoxQueryDpAttrReq")
	@Element(required = false, name = "ownerMSISDN")
	public String ownerMSISDN;

	@Path("safeBoxQueryDpAttrReq")
	@Element(required = false, name = "contentID")
	public String contentID;

}
