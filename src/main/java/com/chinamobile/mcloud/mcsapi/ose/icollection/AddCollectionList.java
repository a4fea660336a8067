/*
 * Holds the collectionList element sent in add and delete requests: a length attribute plus
 * collectionInfo entries written directly inside it, with no extra wrapper element.
 */
package com.chinamobile.mcloud.mcsapi.ose.icollection;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="collectionList", strict=false)
public class AddCollectionList {
    /**
     * Not marked optional, so Simple XML rejects a collectionList that lacks this attribute.
     */
    @Attribute(name="length")
    public int length;
    @ElementList(entry="collectionInfo",inline=true, required=false)
    public List<AddCollectionInfo> collectionInfo;

    @Override
    public String toString() {
        return "CollectionList{" +
                "length=" + length +
                ", collectionInfo=" + collectionInfo +
                '}';
    }
}
