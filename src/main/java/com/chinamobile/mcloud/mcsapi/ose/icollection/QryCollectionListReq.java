/*
 * Builds the collection query request, placing the account, the paging bounds and the sort
 * settings under one qryCollectionReq element.
 */
package com.chinamobile.mcloud.mcsapi.ose.icollection;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name="qryCollection", strict=false)
public class QryCollectionListReq {
    @Element(name="account", required=false)
    @Path("qryCollectionReq")
    public String account;
    /**
     * These fields are int primitives, so they are always written, as 0 when unset, whereas a null
     * account is left out.
     */
    @Element(name="startNumber", required=false)
    @Path("qryCollectionReq")
    public int startNumber;
    @Element(name="endNumber", required=false)
    @Path("qryCollectionReq")
    public  int endNumber ;
    @Element(name="sortType", required=false)
    @Path("qryCollectionReq")
    public int sortType;
    @Element(name="sortDirection", required=false)
    @Path("qryCollectionReq")
    public int sortDirection;
}
