/*
 * Maps the query reply XML: the result code, the description and the nested phone-type response,
 * each of which may be absent.
 */
package com.huawei.mcs.custom.echannel;

import org.simpleframework.xml.Element;

public class QueryBrandLevelOutput {
    @Element(name = "resultCode",required = false)
    public String resultCode;
    @Element(name = "resultDesc",required = false)
    public String resultDesc;
    @Element(name = "queryPhoneTypeResp",required = false)
    public QueryBrandLevelRsp queryPhoneTypeResp;

}
