/*
 * Builds the delete-collection request from an account and the same list type used for adding,
 * both nested under a delCollectionReq element in the delCollection root.
 */
package com.chinamobile.mcloud.mcsapi.ose.icollection;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name="delCollection", strict=false)
public class CancelCollectionListReq {

    @Element(name="account", required=false)
    @Path("delCollectionReq")
    public String account;
    @Element(name="collectionList", required=false)
    @Path("delCollectionReq")
    public AddCollectionList collectionList;



}
