/*
 * Maps one adPosInfo XML element of the getAdverts result: position id, name, count and its
 * advertInfo entries, all optional.
 */
package com.chinamobile.mcloud.client.market.getAdverts;

import org.simpleframework.xml.Root;
import com.huawei.mcs.custom.market.data.getadvert.AdvertInfo;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

/**
 * strict = false lets unknown child elements pass without failing the parse.
 */
@Root(name = "adPosInfo", strict = false)
public class AdPosInfo {
    @Element(name = "adPosId", required = false)
    public String adPosId;

    @Element(name = "adPosName", required = false)
    public String adPosName;

    @Element(name = "totalCount", required = false)
    public String totalCount;

    @ElementList(entry = "advertInfo", name = "advertInfos",required = false)
    public List<AdvertInfo> advertInfos;
}
