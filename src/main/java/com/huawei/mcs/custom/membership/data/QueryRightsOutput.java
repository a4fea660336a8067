/*
 * Holds a parsed rights query reply: a result code, a description and the nested reply with the
 * rights map. Every element is optional, so any that are absent stay null.
 */
package com.huawei.mcs.custom.membership.data;

import org.simpleframework.xml.Element;

public class QueryRightsOutput {
    @Element(name = "resultCode", required = false)
    public String resultCode;

    @Element(name = "resultDesc", required = false)
    public String resultDesc;

    @Element(name = "queryRightsResp", required = false)
    public QueryRightsResp queryRightsResp;

}
