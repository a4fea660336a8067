/*
 * Request body for a paged listing of the repetitive contents of one class, written as
 * queryRepetitiveContent with all fields under queryRepetitiveContentReq.
 */
package com.chinamobile.mcloud.mcsapi.ose.icluster;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "queryRepetitiveContent",strict = false)
public class QueryRepetitiveContentReq {

    @Element(name = "account" ,required = false)
    @Path("queryRepetitiveContentReq")
    public String account;

    /**
     * A null account or classID is left out of the output because its element is optional.
     */
    @Element(name = "classID" ,required = false)
    @Path("queryRepetitiveContentReq")
    public String classID;

    /**
     * The page bounds are primitives and are always written, as 0 when unset.
     */
    @Element(name = "startNumber" ,required = false)
    @Path("queryRepetitiveContentReq")
    public int startNumber;

    @Element(name = "endNumber" ,required = false)
    @Path("queryRepetitiveContentReq")
    public int endNumber;

}
