/*
 * Wraps the rights map of a rights query reply, read from its rightMap element.
 */
package com.huawei.mcs.custom.membership.data;

import org.simpleframework.xml.Element;

public class QueryRightsResp {
    @Element(name = "rightMap", required = false)
    public QueryRightMap queryRightMap;
}
