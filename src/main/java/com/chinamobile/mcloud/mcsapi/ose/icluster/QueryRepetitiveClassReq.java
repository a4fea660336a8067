/*
 * Request body for a paged query of an account's repetitive classes, written as
 * queryRepetitiveClass with all fields nested in queryRepetitiveClassReq.
 */
package com.chinamobile.mcloud.mcsapi.ose.icluster;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "queryRepetitiveClass",strict = false)
public class QueryRepetitiveClassReq {

    @Element(name = "account" ,required = false)
    @Path("queryRepetitiveClassReq")
    public String account;
    /**
     * startNumber and endNumber are primitives, so they are always written, as 0 when unset.
     */
    @Element(name = "startNumber" ,required = false)
    @Path("queryRepetitiveClassReq")
    public int startNumber;

    @Element(name = "endNumber" ,required = false)
    @Path("queryRepetitiveClassReq")
    public int endNumber;

}
