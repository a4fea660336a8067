/*
 * Simple XML mapping for one "marketAdvertInfo" entry in GetAdvertOutput's marketAdvertInfos list.
 * It carries display fields, link data, timing and sort order. Missing elements leave strings null
 * and ints 0. This type maps more elements than the getAdvertNet bean of the same name, including
 * ssotoken, advertType and linkType.
 */
package com.chinamobile.mcloud.client.logic.mission.net.advert;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 互动营销具体信息描述
 */
@Root(name = "marketAdvertInfo", strict = false)
public class MarketAdvertInfo {

	@Element(name = "id", required = false)
	public int id;
	@Element(name = "imgUrl", required = false)
	public String imgUrl;
	@Element(name = "title", required = false)
	public String title;
	@Element(name = "ssotoken", required = false)
	public String ssotoken;
	@Element(name = "advertType", required = false)
	public int advertType;
	/**
	 * Has no Element annotation, so the parser never fills it. It stays 0 unless other code
	 * assigns it.
	 */
	public int isNew;

	@Element(name = "imgDigest", required = false)
	public String imgDigest;

	@Element(name = "linkUrl", required = false)
	public String linkUrl;
	@Element(name = "linkType", required = false)
	public String linkType;
	@Element(name = "tips", required = false)
	public String tips;
	@Element(name = "content", required = false)
	public String content;
	@Element(name = "isEnd", required = false)
	public int isEnd;
	@Element(name = "playCount", required = false)
	public int playCount;
	/**
	 * enableShare and enableShares are mapped from two different element names and are filled
	 * independently.
	 */
	@Element(name = "enableShare", required = false)
	public int enableShare;
	@Element(name = "enableShares", required = false)
	public int enableShares;
	@Element(name = "activeTime", required = false)
	public String activeTime;
	@Element(name = "endTime", required = false)
	public String endTime;
	@Element(name = "sort", required = false)
	public int sort;


	@Override
	public String toString() {
		// The first "enableShare=" label prints the enableShares field. The later "enableShare = "
		// label prints the enableShare field.
		return "MarketAdvertInfo [id=" + id + ", title=" + title + ", imgUrl=" + imgUrl + ", imgDigest=" + imgDigest
				+ ", linkUrl=" + linkUrl + ", tips=" + tips + ", content=" + content + ", isEnd=" + isEnd
				+ ", playCount=" + playCount + ", enableShare=" + enableShares + ", activeTime=" + activeTime
				+ ", endTime=" + endTime + ", sort=" + sort + ", ssotoken=" + ssotoken + ", advertType=" + advertType + ", isNew=" + isNew + ",enableShare = " + enableShare + ", linkType = " + linkType +"]";
	
	}
	
}
