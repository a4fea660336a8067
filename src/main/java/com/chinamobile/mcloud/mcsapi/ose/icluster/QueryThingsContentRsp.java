/*
 * Payload of the things-content query: the content list wrapper and a total count.
 */
package com.chinamobile.mcloud.mcsapi.ose.icluster;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Strict by default, so an unexpected child element aborts deserialization.
 */
@Root(name = "queryThingsContentRsp")
public class QueryThingsContentRsp {

    @Element(name = "thingsContentList" ,required = false)
    public ThingsContentList thingsContentList;

    @Element(name = "totalNum" ,required = false)
    public int totalNum;

}
