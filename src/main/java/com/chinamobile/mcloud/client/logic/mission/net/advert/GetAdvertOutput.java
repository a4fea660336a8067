/*
 * Target of GetAdvert's reply parse. It holds three optional lists of adverts, a total count, a
 * result code and a description. Unknown elements are ignored.
 */
package com.chinamobile.mcloud.client.logic.mission.net.advert;

import com.huawei.mcs.custom.market.data.getadvert.AdvertInfo;
import com.huawei.mcs.custom.market.data.getadvert.WebHPAdvertInfo;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class GetAdvertOutput {
	/**
	 * A list is null, not empty, when its wrapper element is absent, so check it before iterating.
	 */
	@ElementList(name = "advertInfos", entry = "advertInfo", required = false)
    public List<AdvertInfo> advertInfos;

	@ElementList(name = "webHPAdvertInfos", entry = "webHPAdvertInfo", required = false)
    public List<WebHPAdvertInfo> webHPAdvertInfos;

	@ElementList(name = "marketAdvertInfos", entry = "marketAdvertInfo", required = false)
    public List<MarketAdvertInfo> marketAdvertInfos;

	/**
	 * totalCount stays 0 when it is absent.
	 */
	@Element(name="totalCount",required=false)
	public int totalCount;
	
	@Element(name="resultCode",required=false)
	public String resultCode;
	
	@Element(name="desc",required=false)
	public String desc;
}
