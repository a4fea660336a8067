/*
 * Wraps CollectionInfo entries with a required length attribute; the list is inline, so each
 * collectionInfo element sits directly in collectionList with no extra wrapper.
 */
package com.chinamobile.mcloud.mcsapi.ose.icollection;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="collectionList", strict=false)
public class CollectionList {
    @Attribute(name="length")
    public int length;
    @ElementList(entry="collectionInfo",inline=true, required=false)
    public List<CollectionInfo> collectionInfo;

    @Override
    public String toString() {
        return "CollectionList{" +
                "length=" + length +
                ", collectionInfo=" + collectionInfo +
                '}';
    }
}
