/*
 * Holds the content and shareUrl children of an AdvertInfo XML element, filled by Simple XML.
 * strict = false ignores unknown children, and a missing child leaves its field null.
 */
package com.chinamobile.mcloud.client.logic.mission.getAdvertNet;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 邀友结构
 */
@Root(name = "AdvertInfo", strict = false)
public class AdvertInfo {
    /**
     * 邀请口令
     */
    @Element(name = "content", required = false)
    public String content;

    /**
     * 邀请短连接
     */
    @Element(name = "shareUrl", required = false)
    public String shareUrl;

    @Override
    public String toString() {
        return "MarketInviteInfo [content=" + content + ", shareUrl="
                + shareUrl + "]";
    }
}
