/*
 * Request body for a paged query of an account's things classes, written as queryThingsClass with
 * all three fields nested in queryThingsClassReq.
 */
package com.chinamobile.mcloud.mcsapi.ose.icluster;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "queryThingsClass",strict = false)
public class QueryThingsClassReq {

    @Element(name = "account",required = false)
    @Path("queryThingsClassReq")
    public String account;

    /**
     * startNumber and endNumber are primitives, so they are always written, as 0 when unset.
     */
    @Element(name = "startNumber",required = false)
    @Path("queryThingsClassReq")
    public int startNumber;

    @Element(name = "endNumber",required = false)
    @Path("queryThingsClassReq")
    public int endNumber;
}
