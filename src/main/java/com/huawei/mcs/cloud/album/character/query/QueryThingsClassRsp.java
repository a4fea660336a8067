/*
 * Maps queryThingsClassRsp to totalNum, which is 0 when absent, and the thingsClassList. Unknown
 * children are ignored.
 */
package com.huawei.mcs.cloud.album.character.query;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false, name = "queryThingsClassRsp")
public class QueryThingsClassRsp
{
    @Element(required = false, name = "totalNum")
    public int totalNum;
    
    @Element(required = false, name = "thingsClassList")
    public ThingsClassList thingsClassList;
}
