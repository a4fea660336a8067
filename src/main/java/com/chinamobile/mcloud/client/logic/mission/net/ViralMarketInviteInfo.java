/*
 * Simple XML mapping for a "viralMarketInviteInfo" element carrying an invite code, its URL and
 * content. Every element is optional, so missing ones leave the field null.
 */
package com.chinamobile.mcloud.client.logic.mission.net;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 互动营销具体信息描述
 */
@Root(name = "viralMarketInviteInfo", strict = false)
public class ViralMarketInviteInfo {
	@Element(name = "inviteCode", required = false)
    public String inviteCode;
	@Element(name = "inviteUrl", required = false)
	public String inviteUrl;
	@Element(name = "content", required = false)
	public String content;
	/**
	 * Prints the three fields for logging.
	 */
	@Override
	public String toString() {
		return "viralMarketInviteInfo [inviteCode = " + inviteCode + ", inviteUrl = " + inviteUrl
				+ ", content = " + content + "]";
		
	}
	
	}
