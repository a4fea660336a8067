/*
 * Maps the getAdvert response XML to resultCode, desc, totalCount and a marketAdvertInfos list of
 * marketAdvertInfo entries. strict = false skips unknown elements, and every field is optional.
 */
package com.chinamobile.mcloud.client.logic.mission.getAdvertNet;

import com.chinamobile.mcloud.client.logic.mission.net.advert.MarketAdvertInfo;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 解析服务器返回
 */
@Root(strict = false)
public class GetAdvertInfoOutput {

    /**
     * 错误码
     */
    @Element(name = "resultCode", required = false)
    public String resultCode;

    /**
     * 错误描述
     */
    @Element(name = "desc", required = false)
    public String desc;

    /**
     * 总共广告数
     */
    @Element(name = "totalCount", required = false)
    public int totalCount;

    /**
     * When the list element is absent this field stays null rather than empty, and totalCount
     * stays 0 if its element is missing.
     */
    @ElementList(entry = "marketAdvertInfo", name = "marketAdvertInfos", required = false)
    public List<MarketAdvertInfo> marketAdvertInfos;

}
