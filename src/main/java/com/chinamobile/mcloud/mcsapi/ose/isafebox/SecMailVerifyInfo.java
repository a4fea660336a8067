/*
 * Security mail address with an optional password. Reading fails if secMail is missing, while a
 * missing secMailPwd just leaves that field null.
 */
package com.chinamobile.mcloud.mcsapi.ose.isafebox;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "secMailVerifyInfo",strict=false)
public class SecMailVerifyInfo {
	@Element(name = "secMail", required = true)
	public String secMail;

	@Element(name = "secMailPwd", required = false)
	public String secMailPwd;
}
