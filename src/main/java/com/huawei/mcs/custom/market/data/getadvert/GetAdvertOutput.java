package com.huawei.mcs.custom.market.data.getadvert;

import java.util.List;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/** Reply of IAdvert getAdvert: the adverts of the asked position. */
@Root(strict = false)
public class GetAdvertOutput {
    @ElementList(name = "advertInfos", entry = "advertInfo", required = false)
    public List<AdvertInfo> advertInfos;

    @ElementList(name = "webHPAdvertInfos", entry = "webHPAdvertInfo", required = false)
    public List<WebHPAdvertInfo> webHPAdvertInfos;

    @Element(name = "totalCount", required = false)
    public int totalCount;

    @Element(name = "resultCode", required = false)
    public String resultCode;

    @Element(name = "desc", required = false)
    public String desc;
}
