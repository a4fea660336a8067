/*
 * Data holder that the Simple XML library fills from a "marketAdvertInfo" element. Because the
 * root is not strict, child elements that have no matching field are ignored. Every mapped element
 * is optional, so a string field stays null when its element is missing. Each int field then stays
 * 0.
 */
package com.chinamobile.mcloud.client.logic.mission.getAdvertNet.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 互动营销具体信息描述
 */

@Root(name = "marketAdvertInfo", strict = false)
public class MarketAdvertInfo {

	/**
	 * When "id" is missing, id stays 0, so 0 cannot be told apart from an explicit zero id.
	 */
	@Element(name = "id", required = false)
	public int id;
	@Element(name = "title", required = false)
	public String title;
	@Element(name = "imgUrl", required = false)
	public String imgUrl;
	@Element(name = "imgDigest", required = false)
	public String imgDigest;

	@Element(name="linkUrl", required = false)
	public String linkUrl;
	@Element(name="tips", required = false)
	public String tips;
	@Element(name="content", required = false)
	public String content;
	@Element(name = "isEnd", required = false)
	public int isEnd;
	@Element(name = "playCount", required = false)
	public int playCount;
	@Element(name = "enableShares", required = false)
	public int enableShares;
	@Element(name = "activeTime", required = false)
	public String activeTime;
	@Element(name = "endTime", required = false)
	public String endTime;
	@Element(name = "sort", required = false)
	public int sort;
	@Element(name = "shareUrl", required = false)
	public String shareUrl;
	
	@Override
	public String toString() {
		// Builds a single-line dump of every mapped field for logging, printing null for strings
		// that were never set.
		return "MarketAdvertInfo [id=" + id + ", title=" + title
				+ ", imgUrl=" + imgUrl + ", imgDigest=" + imgDigest
				+ ", linkUrl=" + linkUrl + ", tips=" + tips + ", content="
				+ content + ", isEnd=" + isEnd + ", playCount=" + playCount
				+ ", enableShares=" + enableShares + ", activeTime="
				+ activeTime + ", endTime=" + endTime + ", sort=" + sort
				+ ", shareUrl=" + shareUrl + "]";
	}
	
	}
