/*
 * Body of the city content query response, with the phone number, the total count and a nested
 * CityContentList; every element is optional, and a missing totalNum reads as zero.
 */
package com.chinamobile.mcloud.mcsapi.ose.iaddress;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "qryUserCityContentRes", strict = false)
public class QryUserCityContentRes {

    /**
     * 手机号
     */
    @Element(name = "msisdn", required = false)
    public String msisdn;

    /**
     * 总数
     */
    @Element(name = "totalNum", required = false)
    public int totalNum;

    /**
     * 城市内容列表
     */
    @Element(name = "cityContentList", required = false)
    public CityContentList cityContentList;

}
