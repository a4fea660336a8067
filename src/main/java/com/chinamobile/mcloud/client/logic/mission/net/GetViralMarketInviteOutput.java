/*
 * Receives the parsed invite-code reply: a result code, a description, the invite code, its URL
 * and text content. All elements are optional, and unknown ones are skipped.
 */
package com.chinamobile.mcloud.client.logic.mission.net;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class GetViralMarketInviteOutput {
    
    /**
     * Null when the reply carries no resultCode element.
     */
    @Element(name = "resultCode", required = false)
    public String resultCode;
    
    @Element(name = "desc", required = false)
    public String desc;
    
   @Element(name = "inviteCode", required = false)
   public String inviteCode;
   @Element(name = "inviteUrl", required = false)
   public String inviteUrl;
   @Element(name = "content", required = false)
   public String content;
	
}
