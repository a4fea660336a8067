/*
 * Reads the query reply: the total as text, and the collection entries inside a wrapping
 * collectionList element rather than inline.
 */
package com.chinamobile.mcloud.mcsapi.ose.icollection;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="qryCollectionRes", strict = false)
public class QryCollectionListRes {
    @Element(name = "totalNum", required = false)
    public String totalNum;	//总数

    @ElementList(name="collectionList", required = false)
    public List<CollectionInfo> collectionList;
}
