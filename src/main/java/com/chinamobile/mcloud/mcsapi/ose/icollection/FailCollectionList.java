/*
 * Reads the failure list of add and delete replies: a required length attribute and inline
 * FailCollectionInfo entries, each read from an element named failCollectionList.
 */
package com.chinamobile.mcloud.mcsapi.ose.icollection;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="failCollectionList", strict=false)
public class FailCollectionList {
    @Attribute(name="length")
    public int length;
    @ElementList(entry="failCollectionList",inline=true, required=false)
    public List<FailCollectionInfo> failCollectionInfo;
}
