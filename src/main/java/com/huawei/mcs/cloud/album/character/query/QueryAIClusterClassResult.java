/*
 * Root mapping for the class-query reply. It reads the optional resultCode attribute and the
 * queryMcsClusterClassRes body, and ignores other content.
 */
package com.huawei.mcs.cloud.album.character.query;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class QueryAIClusterClassResult 
{
    @Attribute(required = false)
    public String resultCode;

    @Element(required = false, name = "queryMcsClusterClassRes")
    public QueryAIClusterClassRsp queryAIClusterClassRsp;
}
