/*
 * Reads the reply to a share invitation: a resultCode attribute and an optional inviteShareRes
 * body.
 */
package com.chinamobile.mcloud.mcsapi.ose.ishare;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 邀请好友共享output
 *
 */
@Root(strict = false)
public class InviteShareOutput {
	/**
	 * Read from an attribute of the root; it reads as 0 when absent.
	 */
	@Attribute(name = "resultCode", required = false)
	public int resultCode;

	@Element(name = "inviteShareRes", required = false)
	public InviteShareRes inviteShareRes;

	@Override
	public String toString() {
		return "InviteShareOutput [resultCode=" + resultCode + ", inviteShareRes=" + inviteShareRes + "]";
	}
}
