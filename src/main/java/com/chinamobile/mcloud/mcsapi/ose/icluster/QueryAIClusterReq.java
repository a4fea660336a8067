/*
 * Request body for a paged listing of the items in one cluster class, written as queryAICluster
 * with all four fields nested under queryAIClusterReq.
 */
package com.chinamobile.mcloud.mcsapi.ose.icluster;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "queryAICluster",strict = false)
public class QueryAIClusterReq {

    @Element(name = "account" ,required = false)
    @Path("queryAIClusterReq")
    public String account;

    /**
     * A null account or classID is left out of the output because its element is optional.
     */
    @Element(name = "classID" ,required = false)
    @Path("queryAIClusterReq")
    public String classID;

    /**
     * The page bounds are primitives and are always written, as 0 when unset.
     */
    @Element(name = "startNumber" ,required = false)
    @Path("queryAIClusterReq")
    public int startNumber;

    @Element(name = "endNumber" ,required = false)
    @Path("queryAIClusterReq")
    public int endNumber;
}
