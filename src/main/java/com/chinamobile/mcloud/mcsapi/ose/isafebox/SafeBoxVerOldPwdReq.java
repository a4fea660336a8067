/*
 * XML body for checking a safe box's old password: a safeBoxVerOldPwdReq element carrying
 * ownerMSISDN and pwd, both of which must be present when read.
 */
package com.chinamobile.mcloud.mcsapi.ose.isafebox;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="safeBoxVerOldPwdReq",strict=false)
public class SafeBoxVerOldPwdReq {
	@Element(name = "ownerMSISDN", required = true)
	public String ownerMSISDN;
	@Element(name = "pwd", required = true)
	public String pwd;
}
