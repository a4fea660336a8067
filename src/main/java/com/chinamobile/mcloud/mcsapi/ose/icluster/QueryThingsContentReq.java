/*
 * Request body for a paged listing of the contents of one things class, written as
 * queryThingsContent with all fields under queryThingsContentReq.
 */
package com.chinamobile.mcloud.mcsapi.ose.icluster;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "queryThingsContent",strict = false)
public class QueryThingsContentReq {

    @Element(name = "account" ,required = false)
    @Path("queryThingsContentReq")
        public String account;

    /**
     * A null account or classID is left out of the output because its element is optional.
     */
    @Element(name = "classID" ,required = false)
    @Path("queryThingsContentReq")
    public String classID;

    /**
     * The page bounds are primitives and are always written, as 0 when unset.
     */
    @Element(name = "startNumber" ,required = false)
    @Path("queryThingsContentReq")
    public int startNumber;

    @Element(name = "endNumber" ,required = false)
    @Path("queryThingsContentReq")
    public  int endNumber;
}
