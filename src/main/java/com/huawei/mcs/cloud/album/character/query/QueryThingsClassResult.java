/*
 * Root mapping for the things-class reply. It reads the optional resultCode attribute and a child
 * element named queryThingsClassRsp, and ignores anything else.
 */
package com.huawei.mcs.cloud.album.character.query;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class QueryThingsClassResult 
{
    @Attribute(required = false)
    public String resultCode;

    @Element(required = false, name = "queryThingsClassRsp")
    public QueryThingsClassRsp queryThingsClassRsp;
}
