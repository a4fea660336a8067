/*
 * Body of that reply holds totalNum and the thingsContentList wrapper; an absent totalNum leaves
 * the int at 0.
 */
package com.huawei.mcs.cloud.album.character.query;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "queryThingsContentRsp")
public class QueryThingsContentRsp {
    @Element(required = false)
    public int totalNum;
    @Element(required = false)
    public ThingsContentList thingsContentList;

}
