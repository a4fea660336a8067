/*
 * Root mapping for the cluster-query reply. It reads the optional resultCode attribute and the
 * queryMcsClusterRes body, and skips other content.
 */
package com.huawei.mcs.cloud.album.character.query;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class QueryAIClusterResult 
{
    @Attribute(required = false)
    public String resultCode;

    @Element(required = false, name = "queryMcsClusterRes")
    public QueryAIClusterRsp queryAIClusterRsp;
}
