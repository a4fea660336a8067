/*
 * Request body for a paged query of an account's cluster classes, written as queryMcsClusterClass
 * with all four fields nested inside one queryMcsClusterClassReq child element.
 */
package com.chinamobile.mcloud.mcsapi.ose.icluster;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "queryMcsClusterClass",strict = false)
public class QueryAIClusterClassReq {

    @Path("queryMcsClusterClassReq")
    @Element(name = "account" ,required = false)
    public String account;

    /**
     * startNumber, endNumber and isHide are primitives, so they are always written, as 0 when
     * unset.
     */
    @Path("queryMcsClusterClassReq")
    @Element(name = "startNumber",required = false)
    public int startNumber;

    @Path("queryMcsClusterClassReq")
    @Element(name = "endNumber",required = false)
    public int endNumber;

    @Path("queryMcsClusterClassReq")
    @Element(name = "isHide",required = false)
    public int isHide;
}
