/*
 * Builds the add-collection request, nesting both the account and the collection list under one
 * addCollectionReq element inside the addCollection root.
 */
package com.chinamobile.mcloud.mcsapi.ose.icollection;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name="addCollection", strict=false)
public class AddCollectionListReq {
    @Element(name="account", required=false)
    @Path("addCollectionReq")
    public String  account;
    @Element(name="collectionList", required=false)
    @Path("addCollectionReq")
    public AddCollectionList collectionList;

}
