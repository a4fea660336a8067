/*
 * One advert from the data list of GetSspAdvertOutput, read by Simple XML with every element
 * optional. Numeric fields stay 0 and strings stay null when their elements are absent.
 */
package com.huawei.mcs.custom.market.data.getsspadvert;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "SspAdvert", strict = false)
public class SspAdvert {

	@Element(name = "impId", required = false)
	public String impId;

	@Element(name = "adm", required = false)
	public String adm;

	@Element(name = "effectedAt", required = false)
	public String effectedAt;

	@Element(name = "expiredAt", required = false)
	public String expiredAt;

	@Element(name = "showMonitorUrl", required = false)
	public String showMonitorUrl;

	/**
	 * price is a float, so decimal prices may not be held exactly.
	 */
	@Element(name = "price", required = false)
	public float price;

	@Element(name = "buyerid", required = false)
	public String buyerid;

	@Element(name = "noticeTarget", required = false)
	public String noticeTarget;
	
	@Element(name = "content", required = false)
	public String content;
	
	@Element(name = "title", required = false)
	public String title;
	
	@Element(name = "enableShares", required = false)
	public int enableShares;
	
	@Element(name = "clickMonitorUrl", required = false)
	public String clickMonitorUrl;
	
	/**
	 * This per-advert code is separate from the response-level code in GetSspAdvertOutput, and it
	 * is an int here rather than a string.
	 */
	@Element(name = "code", required = false)
	public int code;
	
	@Element(name = "clickUrl", required = false)
	public String clickUrl;
}
