/*
 * Outer wrapper that QryUserCityContent parses the whole reply into, holding the resultCode
 * attribute and the nested qryUserCityContentRes. resultCode is kept as a string and
 * QryUserCityContent does not read it.
 */
package com.huawei.mcs.cloud.album.address.query;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class QryUserCityContentResult
{
    @Attribute(name = "resultCode", required = false)
    public String resultCode;

    @Element(name = "qryUserCityContentRes", required = false)
    public QryUserCityContentRes qryUserCityContentRes;
}
