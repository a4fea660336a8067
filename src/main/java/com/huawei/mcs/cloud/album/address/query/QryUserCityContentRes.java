/*
 * Maps the qryUserCityContentRes element: msisdn, totalNum and the nested cityContentList. All are
 * optional, so missing elements leave null or 0.
 */
package com.huawei.mcs.cloud.album.address.query;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "qryUserCityContentRes", strict = false)
public class QryUserCityContentRes
{
    @Element(name = "msisdn", required = false)
    public String msisdn;

    @Element(name = "totalNum", required = false)
    public int totalNum;

    @Element(name = "cityContentList", required = false)
    public CityContentList cityContentList;

}
